package app.runtime;

import app.types.ItemSequence;

public class Reflection {
    public static final LuminanceValues factory;
    public static final ItemSequence[] emptyArray;

    static {
        // If the Kotlin reflection class is absent or is not a LuminanceValues, a plain
        // LuminanceValues is used, so factory is never null.
        LuminanceValues reflectionFactory = null;
        try {
            reflectionFactory = (LuminanceValues) Class
                    .forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
                    .newInstance();
        } catch (ClassCastException | ClassNotFoundException | IllegalAccessException | InstantiationException unused) {
        }

        factory = reflectionFactory == null ? new LuminanceValues() : reflectionFactory;
        emptyArray = new ItemSequence[0];
    }
}
