/*
 * Reflection helpers: makeAccessible may switch on access for a reflected member, isPublicMember
 * tests for a public non-synthetic member, and two static maps pair primitive classes with their
 * wrappers in both directions.
 */
package app.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Member;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUtils {

    public static boolean makeAccessible(AccessibleObject ao) {
        // Null or already-accessible objects return false untouched, so true means this call
        // changed the flag.
        if ((ao == null || ao.isAccessible())) {
            return false;
        }
        Member member = (Member) ao;
        // Only public members of a class with no public, private or protected modifier are opened:
        // a public method of a package-private class returns true, while one of a public class
        // returns false.
        if (!ao.isAccessible() && Modifier.isPublic(member.getModifiers())
                && isPublicModifier(member.getDeclaringClass().getModifiers())) {
            try {
                ao.setAccessible(true);
                return true;
            } catch (SecurityException e) {
                // A refused setAccessible is reported as false rather than thrown.
                return false;
            }
        }
        return false;
    }

    public static boolean isPublicMember(Member m) {
        return m != null && Modifier.isPublic(m.getModifiers()) && !m.isSynthetic();
    }

    // true when none of public, private or protected is set
    public static boolean isPublicModifier(int modifier) {
        return (modifier & (Modifier.PUBLIC | Modifier.PRIVATE | Modifier.PROTECTED)) == 0;
    }

    /**
     * Covers byte, char and the numeric primitives; boolean and void are not listed.
     */
    public static final Class<?>[] PRIMITIVE_TYPES = {
        byte.class, short.class, char.class, int.class, long.class, float.class, double.class
    };

    public static final Map<Class<?>, Class<?>> PRIMITIVE_TO_WRAPPER;

    static {
        PRIMITIVE_TO_WRAPPER = new HashMap<Class<?>, Class<?>>();
        PRIMITIVE_TO_WRAPPER.put(boolean.class, Boolean.class);
        PRIMITIVE_TO_WRAPPER.put(byte.class, Byte.class);
        PRIMITIVE_TO_WRAPPER.put(char.class, Character.class);
        PRIMITIVE_TO_WRAPPER.put(short.class, Short.class);
        PRIMITIVE_TO_WRAPPER.put(int.class, Integer.class);
        PRIMITIVE_TO_WRAPPER.put(long.class, Long.class);
        PRIMITIVE_TO_WRAPPER.put(double.class, Double.class);
        PRIMITIVE_TO_WRAPPER.put(float.class, Float.class);
        // void maps to itself, making nine entries in all.
        PRIMITIVE_TO_WRAPPER.put(void.class, void.class);
    }

    public static final Map<Class<?>, Class<?>> WRAPPER_TO_PRIMITIVE;

    static {
        WRAPPER_TO_PRIMITIVE = new HashMap<>();
        for (Class<?> source : PRIMITIVE_TO_WRAPPER.keySet()) {
            Class<?> target = PRIMITIVE_TO_WRAPPER.get(source);
            // Skipping the void self-pair leaves eight wrapper-to-primitive entries.
            if (!source.equals(target)) {
                // 产生单向(Wrapper->Primitive Type)映射
                WRAPPER_TO_PRIMITIVE.put(target, source);
            }
        }
    }
}
