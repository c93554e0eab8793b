// Stand-in for the host platform's XmlSerializerUtil: copies a settings bean's fields into another.
package com.intellij.util.xmlb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class XmlSerializerUtil {
  private XmlSerializerUtil() { }

  public static <T> void copyBean(T from, T to) {
    for (Class<?> c = from.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field f : c.getDeclaredFields()) {
        if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
        try {
          f.setAccessible(true);
          f.set(to, f.get(from));
        }
        catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
    }
  }
}
