package com.intellij.ide.remote.proxy;

/**
 * close() declares no checked exception, so callers need no try/catch.
 */
public interface Closeable {
    void close();
}
