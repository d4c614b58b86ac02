// Stand-in for AppJoint (not served): looks up a module's service implementation through java.util.ServiceLoader.
package io.github.prototypez.appjoint;

import java.util.Iterator;
import java.util.ServiceLoader;

public class AppJoint {
    /**
     * Returns a new instance of the first implementation listed in META-INF/services/&lt;type's
     * name&gt;, or null when none is listed.
     */
    public static <T> T service(Class<T> type) {
        ClassLoader loader = type.getClassLoader();
        if (loader == null) loader = Thread.currentThread().getContextClassLoader();
        Iterator<T> it = ServiceLoader.load(type, loader).iterator();
        return it.hasNext() ? it.next() : null;
    }
}
