/*
 * Contract for objects that carry a boolean selected flag, with a getter and a setter.
 */
package com.fennetor.deliver.dsinterface;

public interface Selectionable {
    public boolean getSelection();
    public void setSelection(boolean selection);
}
