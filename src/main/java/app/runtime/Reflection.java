package app.runtime;

import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public class Reflection {
    public static final ReflectionFactory factory;
    public static final KClass[] emptyArray;

    static {
        // If the Kotlin reflection class is absent or is not a ReflectionFactory, a plain
        // ReflectionFactory is used, so factory is never null.
        ReflectionFactory reflectionFactory = null;
        try {
            reflectionFactory = (ReflectionFactory) Class
                    .forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
                    .newInstance();
        } catch (ClassCastException | ClassNotFoundException | IllegalAccessException | InstantiationException unused) {
        }

        factory = reflectionFactory == null ? new ReflectionFactory() : reflectionFactory;
        emptyArray = new KClass[0];
    }
}
