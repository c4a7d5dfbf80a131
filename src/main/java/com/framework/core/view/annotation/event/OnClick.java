/*
 * Kept at runtime for reflection. ViewUtils binds the method once for each id in value, so one
 * method can serve several views.
 */
package com.framework.core.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ViewUtils.inject makes the annotated method, taking the clicked View, the click handler of the
 * views of these ids.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
