// Stand-in for the host platform's ArrayUtilRt: shared empty arrays.
package com.intellij.util;

public final class ArrayUtilRt {
  public static final int[] EMPTY_INT_ARRAY = new int[0];
  public static final String[] EMPTY_STRING_ARRAY = new String[0];
  public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

  private ArrayUtilRt() { }
}
