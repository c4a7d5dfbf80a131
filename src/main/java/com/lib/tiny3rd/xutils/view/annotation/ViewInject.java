/*
 * Runtime-retained field annotation holding an int value and an optional parentId, which
 * reflection can read.
 */
package com.lib.tiny3rd.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View注入
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

    int value();

    /**
     * Zero when omitted.
     */
    int parentId() default 0;

}
