/*
 * Kept at runtime so ViewUtils can read it by reflection; value is the id looked up through the
 * handler's ViewFinder.
 */
package com.framework.core.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * ViewUtils.inject sets the annotated field to the view of this id.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
}
