package com.intellij.ide.remote.proxy;

import com.jetbrains.codeWithMe.model.MemberLookup;
import org.jetbrains.annotations.Nls;

public record AccessItem(String name, @Nls String description) {

    /**
     * The record accessor is replaced by a reflective read of the component. Any failure, checked
     * ones included, propagates unwrapped.
     */
    public String name() {
        try {
            return (String) MemberLookup.field(-654263960437922781L, 64160804893219L).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @Nls
    public String description() {
        try {
            // Same reflective read as name(), using a different lookup key.
            return (String) MemberLookup.field(661434630948589842L, 61338757500389L).get(this);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
