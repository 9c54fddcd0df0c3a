/*
 * Wraps a class and an optional instance so that reflective construction and calls can chain, each
 * step returning a new wrapper around its result. newInstance and method take the first declared
 * constructor or method whose parameters match by count and type. When two overloads both match,
 * the order of the getDeclared* arrays decides. method searches the class, then each superclass.
 * Every reflective failure surfaces as the unchecked ReflectException.
 */
package com.quadania.mobileappsdk.utils;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Chained reflection: reflect a class (static calls) or an object, then newInstance, method and
 * get. Arguments match parameters by type, boxed values matching primitive ones; a null argument
 * matches any object parameter. A void method chains on the same object.
 */
public class ReflectUtils {
    private final Class<?> type;
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return reflect(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new ReflectException(e);
        }
    }

    public static ReflectUtils reflect(Class<?> clazz) {
        return new ReflectUtils(clazz, null);
    }

    public static ReflectUtils reflect(Object object) {
        // A null object wraps Object.class with no instance, so get returns null and method finds
        // only Object's methods.
        return new ReflectUtils(object == null ? Object.class : object.getClass(), object);
    }

    public ReflectUtils newInstance(Object... args) {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), args)) {
                try {
                    // setAccessible lets private constructors be used as well.
                    constructor.setAccessible(true);
                    return reflect(constructor.newInstance(args));
                } catch (Exception e) {
                    throw new ReflectException(e);
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(type.getName() + " constructor"));
    }

    public ReflectUtils method(String name, Object... args) {
        // A wrapper made from a class has a null object, so only static methods can be invoked. An
        // instance method there fails inside invoke and comes back as ReflectException.
        for (Class<?> t = type; t != null; t = t.getSuperclass()) {
            for (Method method : t.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), args)) {
                    try {
                        method.setAccessible(true);
                        Object result = method.invoke(object, args);
                        // A null return goes through reflect(Object) and wraps Object.class, so
                        // later calls lose the declared return type.
                        return method.getReturnType() == void.class ? this : reflect(result);
                    } catch (Exception e) {
                        throw new ReflectException(e);
                    }
                }
            }
        }
        throw new ReflectException(new NoSuchMethodException(type.getName() + "." + name));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        // Counts must match first, so no arguments matches only a no-argument constructor or
        // method.
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            // Primitive parameters are boxed through MethodType.wrap, so int becomes Integer and
            // an Integer argument 5 matches int. There is no widening: an Integer does not match a
            // long parameter, since Long.isInstance rejects it.
            Class<?> param = params[i].isPrimitive() ? MethodType.methodType(params[i]).wrap().returnType() : params[i];
            if (args[i] == null ? params[i].isPrimitive() : !param.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    public static class ReflectException extends RuntimeException {
        public ReflectException(Throwable cause) {
            super(cause);
        }
    }
}
