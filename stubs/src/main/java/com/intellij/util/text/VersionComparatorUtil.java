// Stand-in for the host platform's VersionComparatorUtil: compares version strings part by part, numbers as numbers.
package com.intellij.util.text;

import com.intellij.openapi.util.text.StringUtil;

public final class VersionComparatorUtil {
  public static int compare(String v1, String v2) { return StringUtil.compareVersionNumbers(v1, v2); }
}
