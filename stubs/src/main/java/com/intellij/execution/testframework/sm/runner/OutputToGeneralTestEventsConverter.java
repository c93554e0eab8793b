// Stand-in for the host platform's OutputToGeneralTestEventsConverter: cuts a test run's output into whole lines, reads
// the service messages among them into test-tree events, and hands the other lines to the tree as output.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.openapi.util.Key;
import jetbrains.buildServer.messages.serviceMessages.ServiceMessageVisitor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutputToGeneralTestEventsConverter {
  private static final Pattern MESSAGE = Pattern.compile("\\s*##teamcity\\[(\\w+)((?:\\s+\\w+='(?:[^|']|\\|.)*')*)\\s*]\\s*");
  private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)='((?:[^|']|\\|.)*)'");
  private final String myTestFrameworkName;
  private final TestConsoleProperties myConsoleProperties;
  private final Map<Key<?>, StringBuilder> myBuffers = new HashMap<>();
  private GeneralTestEventsProcessor myProcessor;
  private final ServiceMessageVisitor myVisitor = this::dispatch;

  public OutputToGeneralTestEventsConverter(String testFrameworkName, TestConsoleProperties consoleProperties) {
    myTestFrameworkName = testFrameworkName;
    myConsoleProperties = consoleProperties;
  }

  public String getTestFrameworkName() { return myTestFrameworkName; }

  public TestConsoleProperties getConsoleProperties() { return myConsoleProperties; }

  public void setProcessor(GeneralTestEventsProcessor processor) { myProcessor = processor; }

  public GeneralTestEventsProcessor getProcessor() { return myProcessor; }

  /** Called when the run starts. */
  public void onStartTesting() { }

  /** Output as the process prints it: each finished line is read, the rest waits for its end. */
  public synchronized void process(String text, Key outputType) {
    StringBuilder buffer = myBuffers.computeIfAbsent(outputType, k -> new StringBuilder());
    buffer.append(text);
    int end;
    while ((end = buffer.indexOf("\n")) >= 0) {
      String line = buffer.substring(0, end + 1);
      buffer.delete(0, end + 1);
      processLine(line, outputType);
    }
  }

  /** One line of output, its line break included where it had one. */
  protected void processLine(String line, Key<?> outputType) {
    if (!processServiceMessages(line, outputType, myVisitor) && myProcessor != null) myProcessor.onUncapturedOutput(line, outputType);
  }

  /** The process ended: a last line without a line break is read too. */
  public synchronized void flushBufferOnProcessTermination(int exitCode) {
    for (Map.Entry<Key<?>, StringBuilder> e : myBuffers.entrySet()) {
      if (e.getValue().length() > 0) {
        String line = e.getValue().toString();
        e.getValue().setLength(0);
        processLine(line, e.getKey());
      }
    }
  }

  /** Hands [text] to [visitor] when it is a service message, and tells whether it was one. */
  protected boolean processServiceMessages(String text, Key outputType, ServiceMessageVisitor visitor) {
    Matcher m = MESSAGE.matcher(text);
    if (!m.matches()) return false;
    Map<String, String> attributes = new LinkedHashMap<>();
    Matcher a = ATTRIBUTE.matcher(m.group(2));
    while (a.find()) attributes.put(a.group(1), unescape(a.group(2)));
    visitor.visitServiceMessage(m.group(1), attributes);
    return true;
  }

  private static String unescape(String value) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c != '|' || i + 1 == value.length()) {
        sb.append(c);
        continue;
      }
      char next = value.charAt(++i);
      sb.append(switch (next) {
        case 'n' -> '\n';
        case 'r' -> '\r';
        default -> next;
      });
    }
    return sb.toString();
  }

  /** A test event read from the output, handed to the run's test-tree processor. */
  private void dispatch(String name, Map<String, String> a) {
    GeneralTestEventsProcessor p = myProcessor;
    if (p == null) return;
    String id = a.get("nodeId");
    switch (name) {
      case "testSuiteStarted" -> p.onSuiteStarted(a.get("name"), id, a.get("parentNodeId"), a.get("locationHint"));
      case "testStarted" -> p.onTestStarted(a.get("name"), id, a.get("parentNodeId"), a.get("locationHint"));
      case "testSuiteFinished" -> p.onSuiteFinished(id);
      case "testFinished" -> p.onTestFinished(id, durationMs(a.get("duration")));
      case "testFailed" -> p.onTestFailure(id, a.get("message"));
      case "testIgnored" -> p.onTestIgnored(id, a.get("message"));
      case "testStdOut" -> p.onTestOutput(id, a.get("out"), true);
      case "testStdErr" -> p.onTestOutput(id, a.get("out"), false);
      default -> { }
    }
  }

  private static long durationMs(String duration) {
    try {
      return duration == null ? 0 : Long.parseLong(duration.trim());
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }
}
