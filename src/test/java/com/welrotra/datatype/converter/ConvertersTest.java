/*
 * Uses reflection to check every public one-argument method of the two converters. Each is called
 * with null and must return null. It is then called with an instance whose setters all received
 * distinct values. Every getter of the source that the result also has, with the same name and
 * exact return type, must return the same value there. Only simple types are compared, so nested
 * objects and collections are not checked.
 */
package com.welrotra.datatype.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;

import org.junit.Test;

/** Each convert(...) copies every field that both of its sides hold, and maps null to null. */
public class ConvertersTest {

    @Test
    public void everyConverterCopiesEachSharedField() throws Exception {
        for (Class<?> converter : new Class<?>[] {CommerceDataConverter.class, UserDataConverter.class}) {
            for (Method convert : converter.getDeclaredMethods()) {
                // invoke(null, ...) below treats these as static methods; a public one-argument
                // instance method would fail there with a NullPointerException.
                if (!Modifier.isPublic(convert.getModifiers()) || convert.getParameterTypes().length != 1) {
                    continue;
                }
                Class<?> from = convert.getParameterTypes()[0];
                // The explicit array passes one null argument. A bare null would be read as the
                // varargs array itself, meaning no arguments at all.
                assertNull(convert + " of null", convert.invoke(null, new Object[] {null}));
                Object source = filled(from);
                Object target = convert.invoke(null, source);
                for (Method getter : from.getMethods()) {
                    Method other = getterOf(target.getClass(), getter.getName());
                    if (!isGetter(getter) || other == null || !simple(getter.getReturnType())
                            || other.getReturnType() != getter.getReturnType()) {
                        continue;
                    }
                    assertEquals(convert + ": " + getter.getName(), getter.invoke(source), other.invoke(target));
                }
            }
        }
    }

    private static boolean isGetter(Method m) {
        // The Object check leaves out getClass, which would always differ between source and
        // target.
        return m.getParameterTypes().length == 0 && m.getDeclaringClass() != Object.class
                && (m.getName().startsWith("get") || m.getName().startsWith("is"));
    }

    private static Method getterOf(Class<?> c, String name) {
        try {
            return c.getMethod(name);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static boolean simple(Class<?> t) {
        return t == String.class || t == Date.class || Number.class.isAssignableFrom(t) || t == Boolean.class
                || t.isPrimitive() || t.isEnum();
    }

    /** An instance with each simple settable field set to a value of its own. */
    private static Object filled(Class<?> c) throws Exception {
        // Needs a public no-argument constructor; otherwise the test fails with the reflection
        // exception.
        Object o = c.newInstance();
        int n = 1;
        for (Method setter : c.getMethods()) {
            if (!setter.getName().startsWith("set") || setter.getParameterTypes().length != 1) {
                continue;
            }
            // n advances for every one-argument setter, even one whose type gets no value. The
            // third setter, if it takes a String, gets "v3", so values of the same type differ
            // between fields.
            Object value = value(setter.getParameterTypes()[0], n++);
            if (value != null) {
                setter.invoke(o, value);
            }
        }
        return o;
    }

    private static Object value(Class<?> t, int n) {
        if (t == String.class) return "v" + n;
        if (t == Long.class || t == long.class) return (long) n;
        if (t == Integer.class || t == int.class) return n;
        if (t == Double.class || t == double.class) return n + 0.5;
        if (t == Float.class || t == float.class) return n + 0.25f;
        if (t == Short.class || t == short.class) return (short) n;
        if (t == Byte.class || t == byte.class) return (byte) n;
        // A boolean has only two values, so boolean fields can share a value. A mismatch between
        // them could then go unseen.
        if (t == Boolean.class || t == boolean.class) return n % 2 == 0;
        // Dates are n seconds after the epoch, so each setter's date differs too.
        if (t == Date.class) return new Date(1000L * n);
        // Cycles through the constants: for a three-constant enum, n = 4 picks index 1.
        if (t.isEnum()) return t.getEnumConstants()[n % t.getEnumConstants().length];
        return null;
    }
}
