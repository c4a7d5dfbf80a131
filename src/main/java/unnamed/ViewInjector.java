/*
 * Binds views by reflection: each public inject entry point picks or inflates a root, wraps it in
 * a ViewFinder and hands off to a recursive walk over the handler's class hierarchy. That walk
 * looks up the id of each @ViewInject field and each @Event method through the finder, then sets
 * the field or attaches a click listener that invokes the method. A failed lookup is logged and
 * skipped, so injection carries on with the remaining members.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills @ViewInject fields with the views of their ids and binds @Event methods as click
 * handlers. Fields and methods of the handler's class and of its own superclasses are handled;
 * those of the platform classes (java., android.) are not looked at.
 */
public final class ViewInjector {
    private static final String TAG = "ViewInjector";

    private ViewInjector() {
    }

    /**
     * Sets the layout named by the activity's @ContentView, if it has one, then injects from the
     * activity's views.
     */
    public static void inject(Activity activity) {
        // getContentViewId searches up the superclasses, so an activity inherits a parent's
        // @ContentView; 0 means none was found.
        int layoutId = getContentViewId(activity.getClass());
        if (layoutId != 0) {
            activity.setContentView(layoutId);
        }
        // The content view is set first so the views the finder looks up already exist.
        inject(activity, activity.getClass(), new ViewFinder(activity));
    }

    public static void inject(Object handler, View root) {
        inject(handler, handler.getClass(), new ViewFinder(root));
    }

    /**
     * Inflates the layout named by the handler's @ContentView (not attached to container) and
     * injects from it. Returns null when the handler has no @ContentView.
     */
    public static View inject(Object handler, LayoutInflater inflater, ViewGroup container) {
        int layoutId = getContentViewId(handler.getClass());
        if (layoutId == 0) {
            return null;
        }
        // Passing the container with attachToRoot false gives the root layout params from it
        // without adding it, leaving attachment to the caller.
        View view = inflater.inflate(layoutId, container, false);
        inject(handler, view);
        return view;
    }

    /**
     * Superclasses first, so a subclass's binding of the same id is the one that stays.
     */
    private static void inject(Object handler, Class<?> type, ViewFinder finder) {
        // Stops at the first java. or android. class, so framework members are never scanned; the
        // null check covers a type with no superclass.
        if (type == null || isPlatformClass(type)) {
            return;
        }
        inject(handler, type.getSuperclass(), finder);

        for (Field field : type.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject != null) {
                injectView(handler, field, finder, viewInject.value(), viewInject.parentId());
            }
        }
        for (Method method : type.getDeclaredMethods()) {
            Event event = method.getAnnotation(Event.class);
            if (event == null) {
                continue;
            }
            // Any other listener type named in @Event is skipped after logging, so such a method
            // is never bound.
            if (event.type() != View.OnClickListener.class) {
                Log.e(TAG, "unsupported listener " + event.type().getName() + " for " + type.getSimpleName() + "." + method.getName());
                continue;
            }
            // One method can serve several views: each id in value() gets its own listener calling
            // the same method, and parentId is always 0 on this path.
            for (int viewId : event.value()) {
                injectClick(handler, method, finder, viewId, 0);
            }
        }
    }

    private static int getContentViewId(Class<?> type) {
        // Walks upward and returns the nearest annotation, so a subclass's @ContentView wins over
        // one declared higher up.
        while (type != null && !isPlatformClass(type)) {
            ContentView contentView = type.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView.value();
            }
            type = type.getSuperclass();
        }
        return 0;
    }

    public static boolean isPlatformClass(Class<?> type) {
        String name = type.getName();
        // Decided by the prefix of the class name alone.
        return name.startsWith("java.") || name.startsWith("android.");
    }

    /**
     * A view missing from the layout is logged and leaves the field as it was.
     */
    public static void injectView(Object handler, Field field, ViewFinder finder, int viewId, int parentId) {
        ViewId id = new ViewId();
        id.viewId = viewId;
        id.parentId = parentId;
        // The two ids travel to the finder in a ViewId, and the finder does the lookup.
        View view = finder.findView(id);
        if (view == null) {
            Log.e(TAG, "no view for " + handler.getClass().getSimpleName() + "." + field.getName());
            return;
        }
        try {
            // setAccessible lets private fields be filled; an IllegalAccessException is only
            // logged, leaving the field unset.
            field.setAccessible(true);
            field.set(handler, view);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "cannot set " + field.getName(), e);
        }
    }

    /**
     * A click on the view calls the method with the view. An exception thrown by the method is
     * thrown on from the click.
     */
    public static void injectClick(final Object handler, final Method method, ViewFinder finder, int viewId, int parentId) {
        ViewId id = new ViewId();
        id.viewId = viewId;
        id.parentId = parentId;
        View view = finder.findView(id);
        if (view == null) {
            Log.e(TAG, "no view for " + handler.getClass().getSimpleName() + "." + method.getName());
            return;
        }
        // Made accessible once here, so a private handler method can still be invoked when the
        // click comes later.
        method.setAccessible(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The clicked view is the only argument, so the method must take exactly one
                    // parameter that a View fits; any other signature throws at click time, not at
                    // injection.
                    method.invoke(handler, v);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so the click rethrows the method's own
                    // RuntimeException or Error unchanged; a checked exception is wrapped in a
                    // RuntimeException because onClick cannot declare it.
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
