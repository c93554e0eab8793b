// Stand-in for the host's hidden reflective calls by hashed member ids: it holds no table of ids, so every lookup
// is refused; the argument arrays are built as asked.
package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.Collection;

public final class ReflectionHelper {
  private ReflectionHelper() { }

  public static Object[] emptyArgs() { return new Object[0]; }

  public static Object[] getArguments() { return new Object[0]; }

  public static Object[] args(Object... values) { return values; }

  public static Object[] packArguments(Object... values) { return values; }

  public static Object[] certificateArgs(X509Certificate certificate) { return new Object[]{certificate}; }

  public static Object[] bytesArgs(byte[] bytes) { return new Object[]{bytes}; }

  public static Object[] chainArgs(byte[] certBytes, Collection<byte[]> intermediateCertsBytes, boolean checkValidityAtCurrentDate) {
    return new Object[]{certBytes, intermediateCertsBytes, checkValidityAtCurrentDate};
  }

  public static Method method(long id, long salt) { throw refused(id); }

  public static Method resolveMethod(long id, long salt) { throw refused(id); }

  public static Object[] noArgs() { return new Object[0]; }

  public static Object[] emptyArguments() { return new Object[0]; }

  public static Object[] arguments(Object... values) { return values; }

  public static Object[] packArgs(Object... values) { return values; }

  public static Object[] packedArguments(Object... values) { return values; }

  public static Object[] keyArguments(Object... values) { return values; }

  public static Object[] toArguments(Object... values) { return values; }

  public static Object[] buildArgs(Object... values) { return values; }

  public static Object[] nullCheckArguments(Object... values) { return values; }

  public static Method findMethod(long id, long salt) { throw refused(id); }

  public static Method lookupMethod(long id, long salt) { throw refused(id); }

  public static Method getMethod(long id, long salt) { throw refused(id); }

  public static Field field(long id, long salt) { throw refused(id); }

  public static Field findField(long id, long salt) { throw refused(id); }

  public static Field lookupField(long id, long salt) { throw refused(id); }

  public static Field resolveField(long id, long salt) { throw refused(id); }

  public static Field getField(long id, long salt) { throw refused(id); }

  private static IllegalStateException refused(long id) {
    return new IllegalStateException("no member is known for the hashed id " + id);
  }
}
