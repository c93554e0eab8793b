// Stand-in for the host's registry of members by hashed ids: it holds no ids, so every lookup is refused.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Method;

public final class MethodRegistry {
  private MethodRegistry() { }

  public static Object[] arguments(Object... values) { return values; }

  public static Method resolve(long id, long key) { return MethodLookup.method(id, key); }
}
