package com.veltezo.app.processor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the response type a task was declared with: the second type argument that its class, or
 * the nearest superclass that has one, gives to RestAsyncTaskV2 (ProcessorTask passes its own
 * through).
 */
final class ResponseTypeReference {

    static Type getType(Object task) {
        Class<?> c = task.getClass();
        while (c != null && c != Object.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                if (args.length == 2 && !(args[1] instanceof java.lang.reflect.TypeVariable)) {
                    return args[1];
                }
            }
            c = c.getSuperclass();
        }
        throw new IllegalArgumentException("No response type on " + task.getClass().getName());
    }
}
