package com.ixrotix.palace.tool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectTool {

    /**
     * Creates an instance with the public no-argument constructor; null when it can't be made.
     */
    public static Object regInstance(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Calls the public method of that name that takes these arguments; an instance without one is
     * skipped and null is returned.
     */
    public static Object invokeMethodWithInstance(Object instance, String methodName, Object... params) {
        // getMethods lists public methods, inherited ones included, in no set order. Among
        // same-arity overloads that all accept the arguments, which one runs is not defined.
        for (Method method : instance.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterTypes().length != params.length) {
                continue;
            }
            try {
                // A void method also yields null, as does one whose body throws.
                return method.invoke(instance, params);
            } catch (IllegalArgumentException e) {
                // the arguments don't fit this overload
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
