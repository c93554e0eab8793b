// Stand-in for the C/C++ engine's CidrMetaParam: named values of a test node written as a URL query.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.util.Pair;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.StringJoiner;

public final class CidrMetaParam {
  private CidrMetaParam() { }

  /** The named values of [metainfo] as [serialize] writes them; none when it is null. */
  public static java.util.Map<String, String> parse(String metainfo) {
    java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
    if (metainfo == null) return params;
    for (String param : metainfo.split("&")) {
      int eq = param.indexOf('=');
      if (eq > 0) {
        params.put(java.net.URLDecoder.decode(param.substring(0, eq), StandardCharsets.UTF_8),
                   java.net.URLDecoder.decode(param.substring(eq + 1), StandardCharsets.UTF_8));
      }
    }
    return params;
  }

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
