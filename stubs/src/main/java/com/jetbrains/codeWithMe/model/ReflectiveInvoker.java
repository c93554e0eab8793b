// Stand-in for the remote-development backend's hidden reflective calls: a method id names a method of the maker's
// table, which this stand-in does not have, so every id resolves to a method that knows nothing and answers null.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Method;

public final class ReflectiveInvoker {
  private ReflectiveInvoker() { }

  /** The arguments for a resolved method, packed as its one parameter. */
  public static Object[] packArguments(Object... arguments) { return new Object[]{arguments}; }

  public static Method resolveMethod(long id, long key) {
    try {
      return ReflectiveInvoker.class.getDeclaredMethod("unknown", Object[].class);
    }
    catch (NoSuchMethodException e) {
      throw new IllegalStateException(e);
    }
  }

  public static Object unknown(Object[] arguments) { return null; }
}
