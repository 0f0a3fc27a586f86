/*
 * Calls methods by name through reflection, making each one accessible first so private or hidden
 * methods can be invoked.
 */
package cn.com.cyvonex.libs.hybooster;

import java.lang.reflect.Method;

/**
 * Reflection helpers for calling hidden framework methods.
 */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object invokeStaticMethod(Class<?> clazz, String methodName) throws Exception {
        Method method = clazz.getDeclaredMethod(methodName);
        method.setAccessible(true);
        // The null receiver means the named method must be static and take no arguments.
        return method.invoke(null);
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Class<?> clazz = target.getClass();
        // Walks up from the runtime class, because getDeclaredMethod sees only a class's own
        // methods. The first match wins, and an exception thrown by the method comes back wrapped
        // in InvocationTargetException.
        while (clazz != null) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
