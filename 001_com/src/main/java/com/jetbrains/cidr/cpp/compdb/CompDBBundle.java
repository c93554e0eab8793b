/*
 * Supplies localized message text from the messages.CompDBBundle resource bundle through one
 * shared DynamicBundle. message resolves a key with its format arguments at once, while
 * messagePointer returns a Supplier that resolves it later. Both methods check their arguments and
 * their result for null and pass each failure, as a numeric code, to $$$reportNull$$$0, which
 * builds a matching message and throws.
 */
package com.jetbrains.cidr.cpp.compdb;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * The bundle class.
 */
public final class CompDBBundle {

    @NonNls
    private static final String BUNDLE = "messages.CompDBBundle";
    private static final DynamicBundle INSTANCE = new DynamicBundle(CompDBBundle.class, BUNDLE);

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private CompDBBundle() {
    }

    /**
     * Method that returns a localized value given a key with optional arguments.
     *
     * @param key Key in the properties file.
     * @param params Optional arguments for non-static values.
     */
    public static @NotNull @Nls String message(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key,
                                               Object @NotNull ... params) {
        if (key == null) {
            $$$reportNull$$$0(0);
        }
        if (params == null) {
            $$$reportNull$$$0(1);
        }
        String message = INSTANCE.getMessage(key, params);
        if (message == null) {
            $$$reportNull$$$0(2);
        }
        return message;
    }

    /**
     * Method that returns a reference to a localized value given a key with optional arguments.
     *
     * @param key Key in the properties file.
     * @param params Optional arguments for non-static values.
     */
    public static @NotNull Supplier<@Nls String> messagePointer(@PropertyKey(resourceBundle = BUNDLE) @NotNull String key,
                                                               Object @NotNull ... params) {
        if (key == null) {
            $$$reportNull$$$0(3);
        }
        if (params == null) {
            $$$reportNull$$$0(4);
        }
        // The lookup is deferred until get is called on the returned Supplier, so the Supplier can
        // be stored now and the text fetched when it is needed.
        Supplier lazyMessage = INSTANCE.getLazyMessage(key, params);
        if (lazyMessage == null) {
            $$$reportNull$$$0(5);
        }
        return lazyMessage;
    }

    private static /* synthetic */ void $$$reportNull$$$0(int n) {
        String format = n != 2 && n != 5 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";
        Object[] args = new Object[n != 2 && n != 5 ? 3 : 2];
        switch (n) {
            // The default branch handles codes 0 and 3, which both name the key parameter.
            default: {
                args[0] = "key";
                break;
            }
            case 1: 
            case 4: {
                args[0] = "params";
                break;
            }
            case 2: 
            case 5: {
                args[0] = "com/jetbrains/cidr/cpp/compdb/CompDBBundle";
            }
        }
        switch (n) {
            case 2: {
                args[1] = "message";
                break;
            }
            case 5: {
                args[1] = "messagePointer";
                break;
            }
            default: {
                args[1] = "com/jetbrains/cidr/cpp/compdb/CompDBBundle";
            }
        }
        // Codes 2 and 5 allocate only two slots, so they must skip this assignment to args[2].
        switch (n) {
            case 2: 
            case 5: {
                break;
            }
            case 3: 
            case 4: {
                args[2] = "messagePointer";
                break;
            }
            default: {
                args[2] = "message";
            }
        }
        String text = String.format(format, args);
        RuntimeException exception;
        switch (n) {
            case 2: 
            case 5: {
                exception = new IllegalStateException(text);
                break;
            }
            default: {
                exception = new IllegalArgumentException(text);
            }
        }
        throw exception;
    }
}
