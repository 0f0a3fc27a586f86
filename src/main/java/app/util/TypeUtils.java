package app.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class TypeUtils {

    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final Class<?>[] EMPTY_CLASS_ARRAY = new Class[0];

    /*  ============================ CLASS UTILS ============================  */
    /**
     * <p>Gets a {@code List} of all interfaces implemented by the given
     * class and its superclasses.</p>
     *
     * <p>The order is determined by looking through each interface in turn as
     * declared in the source file and following its hierarchy up. Then each
     * superclass is considered in the same way. Later duplicates are ignored,
     * so the order is maintained.</p>
     *
     * @param type the class to look up, may be {@code null}
     * @return the {@code List} of interfaces in order, {@code null} if null input
     */
    public static List<Class<?>> getAllInterfaces(Class<?> type) {
        if (type == null) {
            return null;
        }
        // LinkedHashSet keeps the first-seen order and drops later duplicates.
        LinkedHashSet<Class<?>> interfacesFound = new LinkedHashSet<>();
        collectInterfaces(type, interfacesFound);
        return new ArrayList<>(interfacesFound);
    }

    /**
     * Get the interfaces for the specified class.
     *
     * @param cls  the class to look up, may be {@code null}
     * @param interfacesFound the {@code Set} of interfaces for the class
     */
    public static void collectInterfaces(Class<?> cls, HashSet<Class<?>> interfacesFound) {
        while (cls != null) {
            // getInterfaces returns only directly declared interfaces, hence the recursion into
            // each one and the walk up the superclasses.
            Class<?>[] interfaces = cls.getInterfaces();

            for (Class<?> i : interfaces) {
                // Recursing only on a newly added interface stops repeat work on shared
                // super-interfaces.
                if (interfacesFound.add(i)) {
                    collectInterfaces(i, interfacesFound);
                }
            }
            cls = cls.getSuperclass();
        }
    }

    /*  ============================ STRING UTILS ============================  */
    /**
     * <p>Checks if a CharSequence is empty ("") or null.</p>
     *
     * <pre>
     * TypeUtils.isEmpty(null)      = true
     * TypeUtils.isEmpty("")        = true
     * TypeUtils.isEmpty(" ")       = false
     * TypeUtils.isEmpty("bob")     = false
     * TypeUtils.isEmpty("  bob  ") = false
     * </pre>
     *
     * @param cs  the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is empty or null
     */
    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Prints the stack trace to standard error; null is ignored.
     */
    public static void logException(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }

}
