// Stand-in for the host platform's OptPane: the declared options of an inspection, each bound to a field by name.
package com.intellij.codeInspection.options;

import java.util.List;

public record OptPane(List<Object> components) {
  public static final OptPane EMPTY = new OptPane(List.of());

  /** One option bound to the field [bindId]: its kind, label and, for numbers and strings, limits or validator. */
  public record Control(String kind, String bindId, String label, Object extra) { }

  public static OptPane pane(Object... components) { return new OptPane(List.of(components)); }

  public static OptPane horizontalStack(Object... components) { return new OptPane(List.of(components)); }

  public static Control checkbox(String bindId, String label) { return new Control("checkbox", bindId, label, null); }

  public static Control number(String bindId, String label, int minValue, int maxValue) {
    return new Control("number", bindId, label, new int[]{minValue, maxValue});
  }

  public static Control string(String bindId, String label, StringValidator validator) {
    return new Control("string", bindId, label, validator);
  }

  public static Control stringList(String bindId, String label) { return new Control("stringList", bindId, label, null); }
}
