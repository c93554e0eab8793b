// Stand-in for the host's table of members by hashed ids: it holds no ids, so every lookup is refused; the argument
// arrays are built as asked.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectionTable {
  private ReflectionTable() { }

  public static Object[] args(Object... values) { return values; }

  public static Object[] noArgs() { return new Object[0]; }

  public static Method method(long id, long salt) { throw refused(id); }

  public static Field field(long id, long salt) { throw refused(id); }

  private static IllegalStateException refused(long id) {
    return new IllegalStateException("no member is known for the hashed id " + id);
  }
}
