// Stand-in for the host's lookup of members by hashed ids: it holds no table of ids, so every lookup is refused;
// the argument arrays are built as asked.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class MemberLookup {
  private MemberLookup() { }

  public static Object[] args(Object... values) { return values; }

  public static Object[] noArgs() { return new Object[0]; }

  public static Object[] packElement(Object... values) { return values; }

  public static Object[] packNodes(Object... values) { return values; }

  public static Method method(long id, long salt) { throw refused(id); }

  public static Method findMethod(long id, long salt) { throw refused(id); }

  public static Field field(long id, long salt) { throw refused(id); }

  public static Field findField(long id, long salt) { throw refused(id); }

  private static IllegalStateException refused(long id) {
    return new IllegalStateException("no member is known for the hashed id " + id);
  }
}
