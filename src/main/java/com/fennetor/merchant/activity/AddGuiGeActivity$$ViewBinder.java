/*
 * Wires the add-spec screen's views into AddGuiGeActivity when ButterKnife.bind runs from its
 * onCreate. bind looks up three required views by id and casts them into the activity's fields. It
 * also attaches a click handler to the add-row text that calls addAnotherGuige. unbind clears the
 * same three fields.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennetor.merchant2.R;

/**
 * A class calling methods in the target depending of id of View
 */
public class AddGuiGeActivity$$ViewBinder<T extends com.fennetor.merchant.activity.AddGuiGeActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.llGuigeBg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_guige_bg, "field 'llGuigeBg'"), R.id.ll_guige_bg, "field 'llGuigeBg'");
        // The add-row text is both a field and a click target, so it is looked up once and the
        // same view also receives the listener.
        View view = (View) finder.findRequiredView(source, R.id.tv_add_guige, "field 'addAvailableTime' and method 'addAnotherGuige'");
        target.addAvailableTime = (TextView) finder.castView(view, R.id.tv_add_guige, "field 'addAvailableTime'");
        // ButterKnife's debouncing listener drops a click that arrives before the main thread has
        // run again after the previous one, so a fast double tap adds one row.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(
                    View v
            ) {
                target.addAnotherGuige();
            }
        });

        target.etGuigeName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_guige_name, "field 'etGuigeName'"), R.id.et_guige_name, "field 'etGuigeName'");
    }

    /**
     * Nulls exactly the fields bind assigned; the click listener stays on the view itself.
     */
    @Override
    public void unbind(T target) {
        target.llGuigeBg = null;
        target.addAvailableTime = null;
        target.etGuigeName = null;
    }
}
