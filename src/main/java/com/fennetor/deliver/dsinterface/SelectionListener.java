/*
 * Callback interface that receives an item together with its new checked state.
 */
package com.fennetor.deliver.dsinterface;

public interface SelectionListener<E> {
    public void onSelectionChanged(E item, boolean check);
}
