/*
 * Walks the handler's class chain by reflection. It recurses first to the topmost non-platform
 * superclass and then binds on the way back down, so superclass fields and click methods are bound
 * before the subclass's own. Each @ViewInject field, and each id of each @OnClick method, is
 * handed to ViewInjector with a ViewFinder over either the activity or the given root view.
 */
package com.framework.core;

import android.app.Activity;
import android.view.View;

import com.framework.core.view.annotation.ViewInject;
import com.framework.core.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.ViewFinder;
import unnamed.ViewInjector;

/**
 * Fills the framework's @ViewInject fields and binds its @OnClick methods, for the handler's class
 * and its own superclasses. The binding itself is ViewInjector's.
 */
public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getClass(), new ViewFinder(activity));
    }

    public static void inject(Object handler, View root) {
        inject(handler, handler.getClass(), new ViewFinder(root));
    }

    private static void inject(Object handler, Class<?> type, ViewFinder finder) {
        // The walk stops past Object (a null type) or at a platform class, whose members are never
        // scanned.
        if (type == null || ViewInjector.isPlatformClass(type)) {
            return;
        }
        inject(handler, type.getSuperclass(), finder);

        for (Field field : type.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject != null) {
                ViewInjector.injectView(handler, field, finder, viewInject.value(), 0);
            }
        }
        for (Method method : type.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick != null) {
                // A method that lists several ids is bound once for each id.
                for (int viewId : onClick.value()) {
                    ViewInjector.injectClick(handler, method, finder, viewId, 0);
                }
            }
        }
    }
}
