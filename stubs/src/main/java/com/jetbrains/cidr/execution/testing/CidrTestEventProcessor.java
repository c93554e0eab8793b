// Stand-in for the host's CidrTestEventProcessor: turns what a test framework's output tells into test-tree events.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.runner.GeneralTestEventsProcessor;
import com.intellij.openapi.util.Key;

import java.util.function.Consumer;

public class CidrTestEventProcessor {
  private final String myFrameworkName;

  public CidrTestEventProcessor(String frameworkName) { myFrameworkName = frameworkName; }

  public String getFrameworkName() { return myFrameworkName; }

  /** A test starts under [parentId]; its [location] is a path in the framework's tree, its [metainfo] what reruns it. */
  public Consumer<GeneralTestEventsProcessor> testStarted(String name, String parentId, String id, String location, String metainfo) {
    String url = locationUrl(location);
    return p -> p.onTestStarted(name, id, parentId, url);
  }

  public Consumer<GeneralTestEventsProcessor> suiteStarted(String name, String parentId, String id, String location, String metainfo) {
    String url = locationUrl(location);
    return p -> p.onSuiteStarted(name, id, parentId, url);
  }

  public Consumer<GeneralTestEventsProcessor> suiteFinished(String name, String id) {
    return p -> p.onSuiteFinished(id);
  }

  public Consumer<GeneralTestEventsProcessor> testErrOut(String name, String id, Key<?> outputType, String text) {
    return p -> p.onTestOutput(id, text, false);
  }

  /** The location as a URL of the framework's protocol, such as "gtest://suite:A/test:b". */
  private String locationUrl(String location) {
    return location == null ? null : myFrameworkName + "://" + location;
  }

  public Consumer<GeneralTestEventsProcessor> testStdOut(String name, String id, Key<?> outputType, String text) {
    boolean stdOut = outputType != ProcessOutputTypes.STDERR;
    return p -> p.onTestOutput(id, text, stdOut);
  }

  public Consumer<GeneralTestEventsProcessor> testErrOut(String name, String id, String text) {
    return p -> p.onTestOutput(id, text, false);
  }

  public Consumer<GeneralTestEventsProcessor> testFinished(String name, String id, String durationMs, boolean success) {
    return testFinished(name, id, durationMs, success, false);
  }

  /** A finished test: failed unless [success], ignored when [ignored]; the duration is in milliseconds. */
  public Consumer<GeneralTestEventsProcessor> testFinished(String name, String id, String durationMs, boolean success, boolean ignored) {
    long duration;
    try {
      duration = Long.parseLong(durationMs);
    }
    catch (NumberFormatException e) {
      duration = 0;
    }
    long d = duration;
    return p -> {
      if (ignored) p.onTestIgnored(id, "");
      else if (!success) p.onTestFailure(id, "");
      p.onTestFinished(id, d);
    };
  }
}
