/*
 * Exposes one shared ViewManager through view(). Each inject overload passes straight to the
 * matching ViewInjector.inject: for an activity, for a handler over an existing view, or for a
 * fragment, where the inflated view is returned.
 */
package com.lib.tiny3rd.xutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ViewInjector;

/**
 * Entry point of the view injection: x.view().inject(...).
 */
public final class x {
    private static final ViewManager VIEW = new ViewManager();

    private x() {
    }

    public static ViewManager view() {
        return VIEW;
    }

    public static final class ViewManager {
        private ViewManager() {
        }

        public void inject(Activity activity) {
            ViewInjector.inject(activity);
        }

        public void inject(Object handler, View view) {
            ViewInjector.inject(handler, view);
        }

        public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
            return ViewInjector.inject(fragment, inflater, container);
        }
    }
}
