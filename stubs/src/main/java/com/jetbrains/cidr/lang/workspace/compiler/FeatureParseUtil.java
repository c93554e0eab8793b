// Stand-in for the C/C++ engine's FeatureParseUtil: compiler features read from the macros a compiler predefines.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.intellij.execution.ExecutionException;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public final class FeatureParseUtil {
  private static final Map<String, OCCompilerFeatures.Type<Short>> SIZES = new LinkedHashMap<>();

  static {
    SIZES.put("__SIZEOF_SHORT__", OCCompilerFeatures.SIZEOF_SHORT);
    SIZES.put("__SIZEOF_INT__", OCCompilerFeatures.SIZEOF_INT);
    SIZES.put("__SIZEOF_LONG__", OCCompilerFeatures.SIZEOF_LONG);
    SIZES.put("__SIZEOF_LONG_LONG__", OCCompilerFeatures.SIZEOF_LONG_LONG);
    SIZES.put("__SIZEOF_POINTER__", OCCompilerFeatures.SIZEOF_POINTER);
    SIZES.put("__SIZEOF_LONG_DOUBLE__", OCCompilerFeatures.SIZEOF_LONG_DOUBLE);
    SIZES.put("__SIZEOF_WCHAR_T__", OCCompilerFeatures.SIZEOF_WCHAR_T);
  }

  private FeatureParseUtil() { }

  /** Type sizes from the __SIZEOF_*__ macros that are defined. */
  public static void collectGccSizes(Map<String, String> defines, BiConsumer<OCCompilerFeatures.Type<?>, Object> put)
    throws ExecutionException {
    for (Map.Entry<String, OCCompilerFeatures.Type<Short>> size : SIZES.entrySet()) {
      String value = defines.get(size.getKey());
      if (value != null) put.accept(size.getValue(), (short)parseNumber(size.getKey(), value));
    }
  }

  /** The C++ and C standard versions, from __cplusplus and __STDC_VERSION__ when defined. */
  public static void collectStandardFeatures(Map<String, String> defines, BiConsumer<OCCompilerFeatures.Type<?>, Object> put)
    throws ExecutionException {
    String cpp = defines.get("__cplusplus");
    if (cpp != null) put.accept(OCCompilerFeatures.CPP_STANDARD_VERSION, parseNumber("__cplusplus", cpp));
    String c = defines.get("__STDC_VERSION__");
    if (c != null) put.accept(OCCompilerFeatures.C_STANDARD_VERSION, parseNumber("__STDC_VERSION__", c));
  }

  /** A C integer literal such as 8 or 201703L. */
  private static long parseNumber(String macro, String value) throws ExecutionException {
    String digits = value.trim().replaceAll("[uUlL]+$", "");
    try {
      return Long.parseLong(digits);
    }
    catch (NumberFormatException e) {
      throw new ExecutionException("Cannot read the value of " + macro + ": '" + value + "'");
    }
  }
}
