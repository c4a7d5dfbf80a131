/*
 * Called from CheckButton.setChecked after the new state is stored and the drawable state is
 * refreshed.
 */
package com.taltalor.checkbutton;

/**
 * Told when a CheckButton's checked state changes.
 */
public interface OnCheckedChangeListener {
    void onCheckedChanged(CheckButton button, boolean isChecked);
}
