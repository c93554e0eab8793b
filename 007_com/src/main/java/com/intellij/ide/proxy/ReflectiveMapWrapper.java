/*
 * Wraps a Map produced by a method that ReflectionHelper resolves from a packed key, and later
 * applies a Function through another resolved method. The constructor and apply both pack their
 * byte and two int arguments into one long key in the same way, and both rethrow any failure
 * unchecked.
 */
package com.intellij.ide.proxy;

import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

public final class ReflectiveMapWrapper {
    private final Map<String, ?> map;

    ReflectiveMapWrapper(byte inputIndex, Map value, int multiHash1, int runtimeMask) {
        try {
            // Packs inputIndex into the top 8 bits, multiHash1 into bits 24 to 55 and the low 24
            // bits of runtimeMask into bits 0 to 23; for example, 1, 2 and 3 give
            // 0x0100000002000003.
            long keyValue = (long) inputIndex << 56 | (long) multiHash1 << 32 >>> 8 | (long) runtimeMask << 40 >>> 40;
            Object[] keyValues = ReflectionHelper.toArguments(value);

            Method targetMethod = ReflectionHelper.getMethod(4006406850548356577L, keyValue);
            Map result;
            try {
                // With a null receiver the resolved method must be static, and its result is cast
                // to Map.
                result = (Map) targetMethod.invoke(null, keyValues);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.map = result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Nullable
    public Object apply(byte inputIndex, Function value, int multiHash1, int runtimeMask) {
        try {
            long keyValue = (long) inputIndex << 56 | (long) multiHash1 << 32 >>> 8 | (long) runtimeMask << 40 >>> 40;
            // Reads a field resolved from the same key on this instance and turns its value into
            // the call arguments.
            Object[] keyValues = ReflectionHelper.toArguments(ReflectionHelper.getField(1550973733475895153L, keyValue).get(this));

            Method targetMethod = ReflectionHelper.getMethod(1706849954281742420L, keyValue);
            try {
                // The Function passed in is the receiver of the resolved method.
                return (Object) targetMethod.invoke(value, keyValues);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked exceptions pass through
        // without a throws clause, and the return type lets callers write throw.
        throw (T) thrown;
    }
}
