/*
 * Declares a lookup of a value of type R by string key that may throw RemoteException.
 */
package com.intellij.ide.proxy;

public interface ValueLookup<R extends Object> {
    R lookup(String key) throws RemoteException;
}
