// Stand-in for the host's CidrTestBaseUtil: helpers over test paths.
package com.jetbrains.cidr.execution.testing;

public final class CidrTestBaseUtil {
  private CidrTestBaseUtil() { }

  /** [path] with each template argument list, such as "<int, long>" in "suite/test<int, long>", written as [replacement]. */
  public static String replaceTemplateParamTo(String path, String replacement) {
    StringBuilder result = new StringBuilder();
    int depth = 0;
    for (char c : path.toCharArray()) {
      if (c == '<' && depth++ == 0) result.append(replacement);
      else if (c == '>' && depth > 0) depth--;
      else if (depth == 0) result.append(c);
    }
    return result.toString();
  }
}
