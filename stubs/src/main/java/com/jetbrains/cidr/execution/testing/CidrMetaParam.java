// Stand-in for the C/C++ engine's CidrMetaParam: named values of a test node written as a URL query.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.util.Pair;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

public final class CidrMetaParam {
  private CidrMetaParam() { }

  /** Like "target=my%20tests&kind=x": each name and value URL-encoded, a null value left out. */
  @SafeVarargs
  public static String serialize(Pair<String, String>... params) {
    StringJoiner joiner = new StringJoiner("&");
    for (Pair<String, String> p : params) {
      if (p.second != null) {
        joiner.add(URLEncoder.encode(p.first, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(p.second, StandardCharsets.UTF_8));
      }
    }
    return joiner.toString();
  }
}
