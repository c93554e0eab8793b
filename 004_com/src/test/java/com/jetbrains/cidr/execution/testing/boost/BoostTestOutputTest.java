package com.jetbrains.cidr.execution.testing.boost;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.GeneralIdBasedToSMTRunnerEventsConvertor;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.cpp.execution.testing.boost.CMakeBoostTestRunConfigurationType;
import com.jetbrains.cidr.execution.testing.CidrFromTagInLineToGeneralTestEventsConverter;
import org.junit.Test;
import stubs.host.Host;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import static com.intellij.execution.testframework.sm.runner.SMTestProxy.State.*;
import static org.junit.Assert.*;

/** Boost.Test logs of other forms than the local build prints, turned into a test tree. */
public class BoostTestOutputTest {
  private final Project project = Host.openProject(tempDir());
  private final TestConsoleProperties properties = new TestConsoleProperties("Boost Test", project);
  private final SMTRunnerConsoleView console = new SMTRunnerConsoleView(properties);

  private static java.nio.file.Path tempDir() {
    try {
      return Files.createTempDirectory("boost-output");
    }
    catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  private SMTestProxy run(CidrFromTagInLineToGeneralTestEventsConverter converter, String output) {
    converter.setProcessor(new GeneralIdBasedToSMTRunnerEventsConvertor(project, console.getResultsViewer().getTestsRootNode(), "Boost Test"));
    converter.onStartTesting();
    // Handed on in pieces that cut lines, as a process prints.
    for (int i = 0; i < output.length(); i += 5) converter.process(output.substring(i, Math.min(output.length(), i + 5)), ProcessOutputTypes.STDOUT);
    converter.flushBufferOnProcessTermination(201);
    return console.getResultsViewer().getTestsRootNode();
  }

  /** The converter that the registered Boost Test run configuration makes for its run. */
  private SMTestProxy runThroughConfiguration(String output) {
    CMakeTestRunConfiguration configuration =
      (CMakeTestRunConfiguration)CMakeBoostTestRunConfigurationType.getInstance().getFactory().createTemplateConfiguration(project);
    configuration.setName("win_tests");
    return run(configuration.getTestData().createOutputToGeneralTestEventsConverter(properties, console), output);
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
  public void windowsPathsErrorsAndAnOutermostSuiteInsteadOfAModule() {
    SMTestProxy root = runThroughConfiguration("""
      Running 3 test cases...
      C:\\src\\tests.cpp(1): Entering test suite "Master Test Suite"
      C:\\src\\tests.cpp(3): Entering test suite "io"
      C:\\src\\tests.cpp(5): Entering test case "reads"
      reading...
      C:\\src\\tests.cpp(7): fatal error: in "io/reads": critical check f has failed
      C:\\src\\tests.cpp(5): Leaving test case "reads"; testing time: 2ms
      C:/src/tests.cpp:9: Entering test case "writes"
      C:\\src\\tests.cpp(12):\s
      error: in "io/writes": unexpected exception
      C:\\src\\tests.cpp(9): Leaving test case "writes"; testing time: 1500us
      C:\\src\\tests.cpp(3): Leaving test suite "io"; testing time: 4ms
      C:\\src\\tests.cpp(20): Test case "later" is skipped because disabled
      C:\\src\\tests.cpp(1): Leaving test suite "Master Test Suite"; testing time: 5ms
      """);
    assertEquals("win_tests", root.getName());
    assertEquals("the outermost suite stands for the module", List.of("io", "later"),
                 root.getChildren().stream().map(SMTestProxy::getName).toList());
    SMTestProxy reads = child(root, "io", "reads");
    assertEquals(FAILED, reads.getState());
    assertTrue(reads.getOutput().contains("reading..."));
    assertEquals("boost://io/reads", reads.getLocationUrl());
    SMTestProxy writes = child(root, "io", "writes");
    assertEquals(FAILED, writes.getState());
    assertEquals(Long.valueOf(1), writes.getDuration());
    assertTrue("a location alone on its line goes before the error", writes.getOutput().contains("tests.cpp(12): \nerror: in \"io/writes\""));
    assertEquals(FAILED, child(root, "io").getState());
    assertEquals(IGNORED, child(root, "later").getState());
  }

  @Test
  public void theTreeKnownBeforeTheRunTakesTheRunsResults() {
    CidrBoostTestNode master = new CidrBoostTestNode("Master Test Suite", List.of("Master Test Suite"));
    CidrBoostTestNode suite = node("s", master, List.of("s", "a.cpp(1)"));
    node("t", suite, List.of("t", "a.cpp(2)"));
    node("w", suite, List.of("w", "a.cpp(3)"));
    node("u", suite, List.of("u"));
    CidrBoostOutputToGeneralTestEventsConverter converter =
      new CidrBoostOutputToGeneralTestEventsConverter("Boost Test", properties, console, List.of(master), "tests");
    SMTestProxy root = run(converter, """
      Entering test module "m"
      a.cpp(1): Entering test suite "s"
      a.cpp(2): Entering test case "t"
      a.cpp(2): Leaving test case "t"; testing time: 3ms
      a.cpp(4): Entering test case "v"
      a.cpp(4): Leaving test case "v"; testing time: 1ms
      a.cpp(1): Leaving test suite "s"; testing time: 4ms
      Leaving test module "m"; testing time: 4ms
      """);
    assertEquals("the module's root suite and a node without a place in the sources are not shown", List.of("s"),
                 root.getChildren().stream().map(SMTestProxy::getName).toList());
    assertEquals(List.of("t", "w", "v"), child(root, "s").getChildren().stream().map(SMTestProxy::getName).toList());
    assertEquals(PASSED, child(root, "s", "t").getState());
    assertEquals("a known test that did not run is ignored when its suite ends", IGNORED, child(root, "s", "w").getState());
    assertEquals(PASSED, child(root, "s", "v").getState());
  }

  private static CidrBoostTestNode node(String name, CidrBoostTestNode parent, List<String> meta) {
    CidrBoostTestNode node = new CidrBoostTestNode(name, meta);
    node.setParent(parent);
    parent.addChild(node);
    return node;
  }
}
