// Stand-in for the host's CidrTestEventProcessor: turns what a test framework's output tells into test-tree events.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

public class CidrTestEventProcessor {
  private final String myFrameworkName;

  public CidrTestEventProcessor(String frameworkName) { myFrameworkName = frameworkName; }

  public String getFrameworkName() { return myFrameworkName; }

  /** A test starts under [parentId]; its [location] is a path in the framework's tree, its [metainfo] what reruns it. */
  public List<ServiceMessageBuilder> testStarted(String name, String parentId, String id, String location, String metainfo) {
    return List.of(node(ServiceMessageBuilder.testStarted(name), parentId, id, location, metainfo));
  }

  public List<ServiceMessageBuilder> suiteStarted(String name, String parentId, String id, String location, String metainfo) {
    return List.of(node(ServiceMessageBuilder.testSuiteStarted(name), parentId, id, location, metainfo));
  }

  private ServiceMessageBuilder node(ServiceMessageBuilder message, String parentId, String id, String location, String metainfo) {
    return message.addAttribute("nodeId", id).addAttribute("parentNodeId", parentId)
      .addAttribute("locationHint", locationUrl(location)).addAttribute("metainfo", metainfo);
  }

  public List<ServiceMessageBuilder> suiteFinished(String name, String id) {
    return List.of(ServiceMessageBuilder.testSuiteFinished(name).addAttribute("nodeId", id));
  }

  public List<ServiceMessageBuilder> testErrOut(String name, String id, Key<?> outputType, String text) {
    return testErrOut(name, id, text);
  }

  /** The location as a URL of the framework's protocol, such as "gtest://suite:A/test:b". */
  private String locationUrl(String location) {
    return location == null ? null : myFrameworkName + "://" + location;
  }

  public List<ServiceMessageBuilder> testStdOut(String name, String id, Key<?> outputType, String text) {
    if (outputType == ProcessOutputTypes.STDERR) return testErrOut(name, id, text);
    return List.of(ServiceMessageBuilder.testStdOut(name).addAttribute("nodeId", id).addAttribute("out", text));
  }

  public List<ServiceMessageBuilder> testStdOut(String name, String id, String text) {
    return testStdOut(name, id, ProcessOutputTypes.STDOUT, text);
  }

  public List<ServiceMessageBuilder> testErrOut(String name, String id, String text) {
    return List.of(ServiceMessageBuilder.testStdErr(name).addAttribute("nodeId", id).addAttribute("out", text));
  }

  public List<ServiceMessageBuilder> testFinished(String name, String id, String durationMs, boolean success) {
    return testFinished(name, id, durationMs, success, false);
  }

  /** A finished test: failed unless [success], ignored when [ignored]; the duration is in milliseconds. */
  public List<ServiceMessageBuilder> testFinished(String name, String id, String durationMs, boolean success, boolean ignored) {
    List<ServiceMessageBuilder> messages = new ArrayList<>();
    if (ignored) messages.add(ServiceMessageBuilder.testIgnored(name).addAttribute("nodeId", id).addAttribute("message", ""));
    else if (!success) messages.add(ServiceMessageBuilder.testFailed(name).addAttribute("nodeId", id).addAttribute("message", ""));
    messages.add(ServiceMessageBuilder.testFinished(name).addAttribute("nodeId", id).addAttribute("duration", durationMs));
    return messages;
  }

  /** A test or suite that was skipped, for the reason [text]: it is ignored and ends there. */
  public List<ServiceMessageBuilder> testUnitIgnore(String name, String id, String text) {
    return List.of(ServiceMessageBuilder.testIgnored(name).addAttribute("nodeId", id).addAttribute("message", text),
                   ServiceMessageBuilder.testFinished(name).addAttribute("nodeId", id));
  }
}
