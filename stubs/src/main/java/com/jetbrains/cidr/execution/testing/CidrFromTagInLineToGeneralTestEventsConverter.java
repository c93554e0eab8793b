// Stand-in for the host's CidrFromTagInLineToGeneralTestEventsConverter: cuts a test run's output into whole lines,
// hands each to processLine, and passes the events made from them to the run's test-tree processor.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.GeneralTestEventsProcessor;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.util.Key;

import java.util.Map;
import java.util.function.Consumer;

public abstract class CidrFromTagInLineToGeneralTestEventsConverter
  extends com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter {
  protected final CidrTestEventProcessor myEventProcessor;
  protected final ExecutionConsole myConsole;
  /** The summary that the test executable printed of the whole run, shown when it ends; null when none. */
  protected String myFinalTestReport;
  /** The path parts of the open nodes, the outermost first. */
  protected final java.util.Stack<String> myTestNameStack = new java.util.Stack<>();
  /** The result so far of each open node, in the same order. */
  protected final java.util.Stack<TestResult> myTestResultStack = new java.util.Stack<>();

  protected CidrFromTagInLineToGeneralTestEventsConverter(String testFrameworkName,
                                                          TestConsoleProperties consoleProperties,
                                                          CidrTestEventProcessor eventProcessor,
                                                          ExecutionConsole console) {
    super(testFrameworkName, consoleProperties);
    myEventProcessor = eventProcessor;
    myConsole = console;
  }

  public ExecutionConsole getConsole() { return myConsole; }

  /** Called when the run starts: the tree known ahead of time is built. */
  public void onStartTesting() { setupTestTree(getProcessor()); }

  protected void setupTestTree(GeneralTestEventsProcessor processor) { }

  /** One whole line of output, its line break included. */
  protected abstract void processLine(Key outputType, String text);

  protected void process(Consumer<GeneralTestEventsProcessor> event) { event.accept(getProcessor()); }

  /** Hands each event of [messages], as the test-event processor writes them, to the run's test-tree processor. */
  protected void process(java.util.List<com.intellij.execution.testframework.sm.ServiceMessageBuilder> messages) {
    GeneralTestEventsProcessor processor = getProcessor();
    for (com.intellij.execution.testframework.sm.ServiceMessageBuilder m : messages) {
      String id = m.getAttribute("nodeId");
      String name = m.getAttribute("name");
      switch (m.getMessageName()) {
        case "testSuiteStarted" -> processor.onSuiteStarted(name, id, m.getAttribute("parentNodeId"), m.getAttribute("locationHint"));
        case "testStarted" -> processor.onTestStarted(name, id, m.getAttribute("parentNodeId"), m.getAttribute("locationHint"));
        case "testSuiteFinished" -> processor.onSuiteFinished(id);
        case "testFinished" -> processor.onTestFinished(id, getTimeInMs(m.getAttribute("duration")));
        case "testFailed" -> processor.onTestFailure(id, m.getAttribute("message"));
        case "testIgnored" -> processor.onTestIgnored(id, m.getAttribute("message"));
        case "testStdOut" -> processor.onTestOutput(id, m.getAttribute("out"), true);
        case "testStdErr" -> processor.onTestOutput(id, m.getAttribute("out"), false);
        default -> { }
      }
    }
  }

  /** Each line goes to processLine; a last one without a line break is handed on with one. */
  @Override
  protected final void processLine(String line, Key<?> outputType) {
    processLine(outputType, line.endsWith("\n") ? line : line + "\n");
  }

  /** The process ended: the run's summary is shown, then the last line is read. */
  @Override
  public synchronized void flushBufferOnProcessTermination(int exitCode) {
    if (myFinalTestReport != null) getProcessor().onUncapturedOutput(myFinalTestReport, com.intellij.execution.process.ProcessOutputTypes.STDERR);
    super.flushBufferOnProcessTermination(exitCode);
  }

  public enum Attr { TEST_ID, NAME, TIME, MESSAGE, SUCCEEDED, SOURCE_PATH, LINE_NUM }

  public static class TagWithAttr<T> {
    private final T myTag;
    private final Map<Attr, String> myAttrs;

    public TagWithAttr(T tag, Map<Attr, String> attrs) {
      myTag = tag;
      myAttrs = attrs;
    }

    public T getTag() { return myTag; }

    public String getAttr(Attr attr) { return myAttrs.get(attr); }
  }

  /** The id of the innermost open node: "0" for the root, else "0/" and the open path parts joined by "/". */
  protected String getCurrentNodeId() {
    StringBuilder id = new StringBuilder("0");
    for (String part : myTestNameStack) id.append('/').append(part);
    return id.toString();
  }

  /** The location of the innermost open node: the open path parts joined by the scope separator. */
  protected String getLocationFromId() { return String.join(CidrTestScopeElement.SEPARATOR, myTestNameStack); }

  /** The milliseconds of a time such as "1,234 ms" (or "850us" in microseconds); 0 when there is none. */
  protected static long getTimeInMs(String time) {
    if (time == null) return 0;
    String digits = time.replaceAll("\\D", "");
    if (digits.isEmpty()) return 0;
    return time.trim().endsWith("us") ? Long.parseLong(digits) / 1000 : Long.parseLong(digits);
  }

  /** Marks as ignored each node under [root] (itself included) that [isIgnored] accepts and that has a node id. */
  protected void fixIgnoredState(GeneralTestEventsProcessor processor, com.intellij.execution.testframework.sm.runner.SMTestProxy root,
                                 com.intellij.openapi.util.Condition<com.intellij.execution.testframework.sm.runner.SMTestProxy> isIgnored,
                                 java.util.function.Function<com.intellij.execution.testframework.sm.runner.SMTestProxy, String> nodeId,
                                 boolean runState) {
    if (root == null) return;
    if (isIgnored.value(root)) {
      String id = nodeId.apply(root);
      if (id != null) processor.onTestIgnored(id, null);
    }
    for (com.intellij.execution.testframework.sm.runner.SMTestProxy child : root.getChildren()) {
      fixIgnoredState(processor, child, isIgnored, nodeId, runState);
    }
  }

  /** The result of an open node: failed once any of it failed, and the time of its parts added up. */
  protected static final class TestResult {
    public boolean success;
    public long durationInMs;

    private TestResult(boolean success, long durationInMs) {
      this.success = success;
      this.durationInMs = durationInMs;
    }

    public static TestResult create(boolean success, long durationInMs) { return new TestResult(success, durationInMs); }

    public void update(boolean succeeded, long durationMs) {
      success &= succeeded;
      durationInMs += durationMs;
    }
  }
}
