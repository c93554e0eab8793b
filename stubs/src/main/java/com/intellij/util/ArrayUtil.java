// Stand-in for the host platform's ArrayUtil: array helpers.
package com.intellij.util;

import java.util.Collection;

public final class ArrayUtil {
  private ArrayUtil() { }

  public static String[] toStringArray(Collection<String> collection) { return collection.toArray(new String[0]); }
}
