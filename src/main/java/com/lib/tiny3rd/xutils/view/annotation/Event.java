package com.lib.tiny3rd.xutils.view.annotation;

import android.view.View;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事件注入: the annotated method handles the event of each view whose id is listed.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Event {

    /**
     * Ids of the views whose event the annotated method handles.
     */
    int[] value();

    /**
     * Listener type of the event; a click unless named.
     */
    Class<?> type() default View.OnClickListener.class;
}
