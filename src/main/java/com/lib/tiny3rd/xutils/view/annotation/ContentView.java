/*
 * Runtime-retained class-level annotation holding one int, which reflection can read from the
 * annotated type.
 */
package com.lib.tiny3rd.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类说明：用于注入Activity的ContentView
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    int value();
}
