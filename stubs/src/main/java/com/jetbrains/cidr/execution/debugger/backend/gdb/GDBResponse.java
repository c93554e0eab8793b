// Stand-in for the debugger engine's GDBResponse: one line of GDB's machine-interface output, parsed.
package com.jetbrains.cidr.execution.debugger.backend.gdb;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class GDBResponse {
  /** A `^done,...`-style line. */
  public static class ResultRecord extends GDBResponse {
    public enum Type { done, running, connected, error, exit }

    private final Type type;
    private final ResultList resultList;

    public ResultRecord(Type type, ResultList resultList) {
      this.type = type;
      this.resultList = resultList;
    }

    public Type getType() { return type; }

    public ResultList getResultList() { return resultList; }
  }

  /** A `~"text"`, `@"text"` or `&"text"` line: console, target or log output. */
  public static class StreamRecord extends GDBResponse {
    private final char kind;
    private final String text;

    public StreamRecord(char kind, String text) {
      this.kind = kind;
      this.text = text;
    }

    public char getKind() { return kind; }

    public String getText() { return text; }
  }

  /** Any other line. */
  public static class Other extends GDBResponse {
    private final String line;

    public Other(String line) { this.line = line; }

    public String getLine() { return line; }
  }

  /** The name=value pairs of a result record, in order. */
  public static class ResultList extends ArrayList<kotlin.Pair<String, Object>> {
    public String getString(String name) {
      for (kotlin.Pair<String, Object> p : this) if (p.getFirst().equals(name) && p.getSecond() instanceof String s) return s;
      return null;
    }

    public int getInt(String name, int defaultValue) {
      String s = getString(name);
      if (s == null) return defaultValue;
      try {
        return Integer.parseInt(s.trim());
      }
      catch (NumberFormatException e) {
        return defaultValue;
      }
    }
  }

  /** Parses one line of GDB/MI output. */
  public static GDBResponse parse(String line) {
    String l = line.strip();
    int start = 0;
    while (start < l.length() && Character.isDigit(l.charAt(start))) start++;
    if (start < l.length() && l.charAt(start) == '^') {
      String rest = l.substring(start + 1);
      int comma = rest.indexOf(',');
      String cls = comma < 0 ? rest : rest.substring(0, comma);
      ResultRecord.Type type;
      try {
        type = ResultRecord.Type.valueOf(cls);
      }
      catch (IllegalArgumentException e) {
        return new Other(line);
      }
      return new ResultRecord(type, parseResults(comma < 0 ? "" : rest.substring(comma + 1)));
    }
    if (!l.isEmpty() && (l.charAt(0) == '~' || l.charAt(0) == '@' || l.charAt(0) == '&') && l.length() > 1 && l.charAt(1) == '"') {
      return new StreamRecord(l.charAt(0), unquote(l.substring(1), new int[]{0}));
    }
    return new Other(line);
  }

  private static ResultList parseResults(String text) {
    ResultList list = new ResultList();
    int[] pos = {0};
    while (pos[0] < text.length()) {
      int eq = text.indexOf('=', pos[0]);
      if (eq < 0) break;
      String name = text.substring(pos[0], eq);
      pos[0] = eq + 1;
      Object value = parseValue(text, pos);
      list.add(new kotlin.Pair<>(name, value));
      if (pos[0] < text.length() && text.charAt(pos[0]) == ',') pos[0]++;
    }
    return list;
  }

  private static Object parseValue(String text, int[] pos) {
    if (pos[0] >= text.length()) return "";
    char c = text.charAt(pos[0]);
    if (c == '"') return unquote(text, pos);
    if (c == '{' || c == '[') {
      char close = c == '{' ? '}' : ']';
      pos[0]++;
      List<Object> items = new ArrayList<>();
      Map<String, Object> tuple = new LinkedHashMap<>();
      while (pos[0] < text.length() && text.charAt(pos[0]) != close) {
        int valueStart = pos[0];
        int eq = -1;
        for (int i = pos[0]; i < text.length(); i++) {
          char ch = text.charAt(i);
          if (ch == '=') { eq = i; break; }
          if (ch == '"' || ch == '{' || ch == '[' || ch == ',' || ch == close) break;
        }
        if (eq >= 0) {
          String name = text.substring(valueStart, eq);
          pos[0] = eq + 1;
          Object value = parseValue(text, pos);
          tuple.put(name, value);
          items.add(new kotlin.Pair<>(name, value));
        }
        else items.add(parseValue(text, pos));
        if (pos[0] < text.length() && text.charAt(pos[0]) == ',') pos[0]++;
      }
      pos[0]++;
      return c == '{' ? tuple : items;
    }
    int end = pos[0];
    while (end < text.length() && text.charAt(end) != ',') end++;
    String raw = text.substring(pos[0], end);
    pos[0] = end;
    return raw;
  }

  /** The C-style string at pos (which is at the opening quote); pos moves past the closing quote. */
  private static String unquote(String text, int[] pos) {
    StringBuilder sb = new StringBuilder();
    int i = pos[0] + 1;
    while (i < text.length() && text.charAt(i) != '"') {
      char ch = text.charAt(i);
      if (ch == '\\' && i + 1 < text.length()) {
        char n = text.charAt(++i);
        sb.append(switch (n) {
          case 'n' -> '\n';
          case 't' -> '\t';
          case 'r' -> '\r';
          default -> n;
        });
      }
      else sb.append(ch);
      i++;
    }
    pos[0] = i + 1;
    return sb.toString();
  }
}
