package com.jetbrains.cidr.cpp.execution.testing.google;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.GeneralIdBasedToSMTRunnerEventsConvertor;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrFromTagInLineToGeneralTestEventsConverter;
import com.jetbrains.cidr.execution.testing.google.CidrGoogleOutputToGeneralTestEventsConverter;
import com.jetbrains.cidr.execution.testing.google.CidrGoogleTestLinker;
import org.junit.Test;
import stubs.host.Host;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import static com.intellij.execution.testframework.sm.runner.SMTestProxy.State.*;
import static org.junit.Assert.*;

/** Real Google Test output (captured from binaries built with Debian's googletest) turned into a test tree. */
public class GoogleTestOutputTest {
  private final Project project = Host.openProject(tempDir());

  private static java.nio.file.Path tempDir() {
    try {
      return Files.createTempDirectory("gtest-output");
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private static String resource(String name) throws IOException {
    try (InputStream in = GoogleTestOutputTest.class.getResourceAsStream("/gtest/" + name)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private SMTestProxy run(CidrFromTagInLineToGeneralTestEventsConverter converter, SMTRunnerConsoleView console, String output) {
    converter.setProcessor(new GeneralIdBasedToSMTRunnerEventsConvertor(project, console.getResultsViewer().getTestsRootNode(), "Google Test"));
    converter.onStartTesting();
    // Handed on in pieces that cut lines, as a process prints.
    for (int i = 0; i < output.length(); i += 7) converter.process(output.substring(i, Math.min(output.length(), i + 7)), ProcessOutputTypes.STDOUT);
    converter.flushBufferOnProcessTermination(1);
    return console.getResultsViewer().getTestsRootNode();
  }

  /** The converter that the registered Google Test run configuration makes for its run. */
  private SMTestProxy runThroughConfiguration(String output) {
    CMakeTestRunConfiguration configuration =
      (CMakeTestRunConfiguration)CMakeGoogleTestRunConfigurationType.getInstance().getFactory().createTemplateConfiguration(project);
    configuration.setName("sample_test");
    TestConsoleProperties properties = new TestConsoleProperties("Google Test", project);
    SMTRunnerConsoleView console = new SMTRunnerConsoleView(properties);
    return run(configuration.getTestData().createOutputToGeneralTestEventsConverter(properties, console), console, output);
  }

  private static SMTestProxy child(SMTestProxy node, String... names) {
    for (String name : names) {
      SMTestProxy found = null;
      for (SMTestProxy c : node.getChildren()) if (c.getName().equals(name)) found = c;
      assertNotNull("no node " + name + " under " + node.getName() + ": " + node.getChildren(), found);
      node = found;
    }
    return node;
  }

  @Test
  public void passingFailingSkippedTypedAndParameterizedTests() throws IOException {
    SMTestProxy root = runThroughConfiguration(resource("sample_output.txt"));
    assertEquals("sample_test", root.getName());
    assertTrue(root.getLocationUrl().startsWith("gtest://CIDRRerun?target=sample_test"));
    assertEquals(PASSED, child(root, "MathTest", "Adds").getState());
    assertEquals(FAILED, child(root, "MathTest", "Fails").getState());
    assertTrue(child(root, "MathTest", "Fails").getOutput().contains("Which is: 4"));
    assertEquals(IGNORED, child(root, "MathTest", "Skipped").getState());
    assertEquals(FAILED, child(root, "MathTest").getState());
    assertEquals("gtest://suite:MathTest/test:Adds", child(root, "MathTest", "Adds").getLocationUrl());
    assertEquals(PASSED, child(root, "TypedTest", "1 - char", "Sized").getState());
    assertEquals(PASSED, child(root, "ParamTest", "Numbers", "Even", "0").getState());
    assertEquals(FAILED, child(root, "ParamTest", "Numbers", "Even", "1").getState());
    assertEquals(PASSED, child(root, "TypedTest").getState());
  }

  @Test
  public void failureWhoseParameterSpansLinesAndOutputBeforeTags() throws IOException {
    SMTestProxy root = runThroughConfiguration(resource("multiline_output.txt"));
    SMTestProxy test = child(root, "PointTest", "Grid", "OnDiagonal");
    assertEquals(PASSED, child(test, "0").getState());
    assertEquals(FAILED, child(test, "1").getState());
    assertTrue(child(test, "0").getOutput().startsWith("checking"));
    assertFalse("the parameter's lines are not test output", child(test, "1").getOutput().contains("2) (0 ms)"));
  }

  @Test
  public void aSuiteWhoseTestsWereAllSkippedIsIgnored() {
    SMTestProxy root = runThroughConfiguration("""
      [----------] 1 test from Later
      [ RUN      ] Later.Skipped
      [  SKIPPED ] Later.Skipped (0 ms)
      [----------] 1 test from Later (0 ms total)
      """);
    assertEquals(IGNORED, child(root, "Later").getState());
  }

  @Test
  public void treeKnownBeforeTheRunMarksDisabledTestsIgnored() {
    TestConsoleProperties properties = new TestConsoleProperties("Google Test", project);
    SMTRunnerConsoleView console = new SMTRunnerConsoleView(properties);
    CidrGoogleTestLinker adds = CidrGoogleTestLinker.create("suite:MathTest/test:Adds");
    CidrGoogleTestLinker disabled = CidrGoogleTestLinker.create("suite:MathTest/test:DISABLED_Later");
    SMTestProxy root = run(new CidrGoogleOutputToGeneralTestEventsConverter("Google Test", properties, console, List.of(adds, disabled), "t"),
                           console, "");
    assertEquals(IGNORED, child(root, "MathTest", "DISABLED_Later").getState());
    assertEquals(NOT_RUN, child(root, "MathTest", "Adds").getState());
    assertFalse(child(root, "MathTest", "Adds").wasLaunched());
  }
}
