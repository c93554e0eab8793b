// Stand-in for the host platform's ParametersListUtil: splits a command line the way a shell does, with quotes.
package com.intellij.util.execution;

import java.util.ArrayList;
import java.util.List;

public final class ParametersListUtil {
  private ParametersListUtil() { }

  public static List<String> parse(String parameters) { return parse(parameters, false); }

  /** The arguments of [parameters]: split at unquoted white space; quotes are dropped unless [keepQuotes]. */
  public static List<String> parse(String parameters, boolean keepQuotes) {
    List<String> result = new ArrayList<>();
    if (parameters == null) return result;
    StringBuilder current = new StringBuilder();
    boolean inQuotes = false;
    boolean hasToken = false;
    for (int i = 0; i < parameters.length(); i++) {
      char c = parameters.charAt(i);
      if (c == '"') {
        inQuotes = !inQuotes;
        hasToken = true;
        if (keepQuotes) current.append(c);
      }
      else if (c == '\\' && i + 1 < parameters.length() && parameters.charAt(i + 1) == '"') {
        current.append('"');
        i++;
        hasToken = true;
      }
      else if (Character.isWhitespace(c) && !inQuotes) {
        if (hasToken) result.add(current.toString());
        current.setLength(0);
        hasToken = false;
      }
      else {
        current.append(c);
        hasToken = true;
      }
    }
    if (hasToken) result.add(current.toString());
    return result;
  }

  public static String join(List<String> parameters) {
    StringBuilder sb = new StringBuilder();
    for (String p : parameters) {
      if (sb.length() > 0) sb.append(' ');
      sb.append(p.isEmpty() || p.chars().anyMatch(Character::isWhitespace) ? '"' + p.replace("\"", "\\\"") + '"' : p);
    }
    return sb.toString();
  }
}
