/*
 * Registers shadows for TabHost and TabHost.TabSpec that declare no @Implementation methods, so
 * every call on either goes through to the framework's own code, while ShadowViewGroup keeps
 * Robolectric's usual handling of the view group.
 */
package com.fennetor.merchant2;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's tabs as on a device: Robolectric's own TabHost keeps added tabs in a list and puts
 * no indicator into the TabWidget, so the order tabs had no title to tap. These shadows replace
 * it and shadow nothing, so the framework's TabHost and TabSpec run.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowRealTabSpec {
    }
}
