// Stand-in for the host platform's ServiceMessageBuilder: one test event written as a "##teamcity[...]" line.
package com.intellij.execution.testframework.sm;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceMessageBuilder {
  private final String myName;
  private final Map<String, String> myAttributes = new LinkedHashMap<>();

  public ServiceMessageBuilder(String name) { myName = name; }

  public ServiceMessageBuilder addAttribute(String name, String value) {
    myAttributes.put(name, value);
    return this;
  }

  public static ServiceMessageBuilder testSuiteStarted(String name) { return new ServiceMessageBuilder("testSuiteStarted").addAttribute("name", name); }

  public static ServiceMessageBuilder testSuiteFinished(String name) { return new ServiceMessageBuilder("testSuiteFinished").addAttribute("name", name); }

  public static ServiceMessageBuilder testStarted(String name) { return new ServiceMessageBuilder("testStarted").addAttribute("name", name); }

  public static ServiceMessageBuilder testFinished(String name) { return new ServiceMessageBuilder("testFinished").addAttribute("name", name); }

  public static ServiceMessageBuilder testFailed(String name) { return new ServiceMessageBuilder("testFailed").addAttribute("name", name); }

  public static ServiceMessageBuilder testIgnored(String name) { return new ServiceMessageBuilder("testIgnored").addAttribute("name", name); }

  public static ServiceMessageBuilder testStdOut(String name) { return new ServiceMessageBuilder("testStdOut").addAttribute("name", name); }

  public static ServiceMessageBuilder testStdErr(String name) { return new ServiceMessageBuilder("testStdErr").addAttribute("name", name); }

  /** The kind of event, such as "testStarted". */
  public String getMessageName() { return myName; }

  public String getAttribute(String name) { return myAttributes.get(name); }

  /** Escapes the characters that would end or break an attribute value. */
  public static String escape(String s) {
    StringBuilder sb = new StringBuilder();
    for (char c : s.toCharArray()) {
      switch (c) {
        case '|' -> sb.append("||");
        case '\'' -> sb.append("|'");
        case '\n' -> sb.append("|n");
        case '\r' -> sb.append("|r");
        case '[' -> sb.append("|[");
        case ']' -> sb.append("|]");
        default -> sb.append(c);
      }
    }
    return sb.toString();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("##teamcity[").append(myName);
    for (Map.Entry<String, String> e : myAttributes.entrySet()) {
      if (e.getValue() != null) sb.append(' ').append(e.getKey()).append("='").append(escape(e.getValue())).append('\'');
    }
    return sb.append(']').toString();
  }
}
