/*
 * Keeps the checked flag itself. The constructor's click listener calls toggle, which goes through
 * setChecked, so taps and code share one path. setChecked acts only on a real change: it refreshes
 * the drawable state, which onCreateDrawableState extends with state_checked, and then tells the
 * listener.
 */
package com.taltalor.checkbutton;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;

/**
 * A button that is checked or not; a tap toggles it. The checked state is also a drawable state,
 * so a selector background can show it. The listener hears every change, from taps and from
 * setChecked alike.
 */
public class CheckButton extends Button implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean checked;
    private OnCheckedChangeListener listener;

    public CheckButton(Context context) {
        super(context);
        // A later setOnClickListener call replaces this listener, and taps then no longer toggle
        // the button.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again neither redraws nor calls the listener.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (listener != null) {
                listener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that mergeDrawableStates has room for state_checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
