// Stand-in for the host's short-named look-up of members by hashed ids (a: argument array, c: field, d: method or
// empty argument array): it holds no ids, so every lookup is refused.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class i {
  private i() { }

  public static Object[] a(Object... values) { return values; }

  public static Object[] d() { return new Object[0]; }

  public static Method d(long id, long salt) { throw refused(id); }

  public static Field c(long id, long salt) { throw refused(id); }

  private static IllegalStateException refused(long id) {
    return new IllegalStateException("no member is known for the hashed id " + id);
  }
}
