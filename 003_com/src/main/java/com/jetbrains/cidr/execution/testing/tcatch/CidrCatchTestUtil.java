package com.jetbrains.cidr.execution.testing.tcatch;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrCatchTestUtil {
  private CidrCatchTestUtil() { }

  /**
   * The tags of a Catch tag string, each with its brackets, in their order: "[a][b]" gives "[a]" and "[b]", so that
   * joining them again gives the tag string. Text outside brackets is no tag; null gives none.
   */
  @NotNull
  public static Set<String> splitTags(@Nullable String tags) {
    Set<String> result = new LinkedHashSet<>();
    if (tags == null) return result;
    int start = tags.indexOf('[');
    while (start >= 0) {
      int end = tags.indexOf(']', start + 1);
      if (end < 0) break;
      result.add(tags.substring(start, end + 1));
      start = tags.indexOf('[', end + 1);
    }
    return result;
  }
}
