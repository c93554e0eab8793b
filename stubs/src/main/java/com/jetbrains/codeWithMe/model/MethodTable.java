// Stand-in for the host's table of members by hashed ids: it holds no ids, so every lookup is refused.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Method;

public final class MethodTable {
  private MethodTable() { }

  public static Object[] noArgs() { return new Object[0]; }

  public static Method findMethod(long id, long salt) { return MethodLookup.method(id, salt); }
}
