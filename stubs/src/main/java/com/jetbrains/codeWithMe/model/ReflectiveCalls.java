// Stand-in for the remote-development backend's hidden reflective calls (see ReflectiveInvoker): every id resolves
// to a method that knows nothing and answers null.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Method;

public final class ReflectiveCalls {
  private ReflectiveCalls() { }

  public static Object[] arguments(Object... arguments) { return ReflectiveInvoker.packArguments(arguments); }

  public static Method resolve(long id, long key) { return ReflectiveInvoker.resolveMethod(id, key); }

  public static Method method(long id, long key) { return resolve(id, key); }

  public static Object[] invocationArguments(Object... arguments) { return arguments(arguments); }

  public static Method resolveMethod(long id, long key) { return resolve(id, key); }
}
