package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.GeneralIdBasedToSMTRunnerEventsConvertor;
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration;
import org.junit.Test;
import stubs.host.Host;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.intellij.execution.testframework.sm.runner.SMTestProxy.State.*;
import static org.junit.Assert.*;

/** Real doctest --reporters=xml output (from a binary built with Debian's doctest-dev) turned into a test tree. */
public class DoctestOutputTest {
  private static SMTestProxy run(String output) throws IOException {
    Project project = Host.openProject(Files.createTempDirectory("doctest-output"));
    CidrTestRunConfiguration configuration = (CidrTestRunConfiguration)ConfigurationTypeUtil
      .findConfigurationType("CMakeDoctestTestRunConfigurationType").getConfigurationFactories()[0].createTemplateConfiguration(project);
    configuration.setName("sample_test");
    TestConsoleProperties properties = new TestConsoleProperties("doctest", project);
    SMTRunnerConsoleView console = new SMTRunnerConsoleView(properties);
    OutputToGeneralTestEventsConverter converter = configuration.getTestData().createOutputToGeneralTestEventsConverter(properties, console);
    converter.setProcessor(new GeneralIdBasedToSMTRunnerEventsConvertor(project, console.getResultsViewer().getTestsRootNode(), "doctest"));
    converter.onStartTesting();
    // Handed on in pieces that cut lines, as a process prints.
    for (int i = 0; i < output.length(); i += 11) converter.process(output.substring(i, Math.min(output.length(), i + 11)), ProcessOutputTypes.STDOUT);
    converter.flushBufferOnProcessTermination(1);
    return console.getResultsViewer().getTestsRootNode();
  }

  private static String resource(String name) throws IOException {
    try (InputStream in = DoctestOutputTest.class.getResourceAsStream("/doctest/" + name)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private static SMTestProxy child(SMTestProxy node, String... names) {
    for (String name : names) {
      SMTestProxy found = null;
      for (SMTestProxy c : node.getChildren()) if (c.getName().equals(name) && found == null) found = c;
      assertNotNull("no node " + name + " under " + node.getName() + ": " + node.getChildren(), found);
      node = found;
    }
    return node;
  }

  @Test
  public void suitesCasesSubcasesAndTheirResults() throws IOException {
    SMTestProxy root = run(resource("sample_output.xml"));
    assertEquals("sample_test", root.getName());
    assertEquals("doctest://CIDRRerun?target=sample_test&line=", root.getLocationUrl());
    SMTestProxy math = child(root, "Math");
    assertEquals(FAILED, math.getState());
    assertEquals(PASSED, child(math, "passes").getState());
    assertEquals("doctest://[Math][passes]", child(math, "passes").getLocationUrl());
    assertEquals("the case without a suite", "doctest://[][free\\, adds]", child(root, "<unnamed>", "free, adds").getLocationUrl());

    SMTestProxy fails = child(math, "fails");
    assertEquals(FAILED, fails.getState());
    assertTrue(fails.getOutput(), fails.getOutput().contains("computing"));
    assertTrue(fails.getOutput(), fails.getOutput().contains("sample_test.cpp:13: Failure:"));
    assertTrue(fails.getOutput(), fails.getOutput().contains("CHECK(x * 2 == 7)\nwith expansion:\n  6 == 7\nwith message:\n  x is 3"));
    assertTrue(child(math, "throws").getOutput().contains("test case THREW exception:\n  boom"));
    assertEquals(FAILED, child(math, "throws").getState());
    assertEquals("a may_fail case that fails", IGNORED, child(math, "may fail").getState());
    assertTrue("a skipped case is left out", math.getChildren().stream().noneMatch(c -> c.getName().equals("skipped")));

    SMTestProxy sections = child(root.getChildren().get(2), "sections");
    assertEquals("doctest://[][cidr#reopen]", root.getChildren().get(2).getLocationUrl());
    assertEquals(PASSED, child(sections, "first").getState());
    assertEquals(FAILED, child(sections, "second").getState());
    assertEquals(FAILED, sections.getState());
    assertEquals(PASSED, child(root.getChildren().get(2), "typed<int>").getState());
  }

  @Test
  public void nothingBeforeTheXmlHeaderAndAnUnfinishedRun() throws IOException {
    String output = resource("sample_output.xml");
    // the process dies inside its second suite: what ended is kept
    SMTestProxy root = run("build noise\n" + output.substring(0, output.lastIndexOf('\n', output.indexOf("<TestCase name=\"throws\"")) + 1));
    assertEquals("build noise\n", root.getOutput());
    assertEquals(PASSED, child(root, "Math", "passes").getState());
    assertEquals(FAILED, child(root, "Math", "fails").getState());
    assertEquals(2, child(root, "Math").getChildren().size());
  }
}
