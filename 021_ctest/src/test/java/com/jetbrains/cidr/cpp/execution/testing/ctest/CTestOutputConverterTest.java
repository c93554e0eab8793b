package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.GeneralIdBasedToSMTRunnerEventsConvertor;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrFromTagInLineToGeneralTestEventsConverter;
import org.junit.Test;
import stubs.host.RunConfigurations;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JComponent;

import static org.junit.Assert.*;

public class CTestOutputConverterTest {
  private static CMakeTestRunConfiguration configuration(Project project) {
    CTestAppRunConfigurationType type = ConfigurationTypeUtil.findConfigurationType(CTestAppRunConfigurationType.class);
    return (CMakeTestRunConfiguration)type.getFactory().createTemplateConfiguration(project);
  }

  private static Map<String, SMTestProxy> byName(SMTestProxy root) {
    return root.getChildren().stream().collect(Collectors.toMap(SMTestProxy::getName, t -> t));
  }

  @Test
  public void aCTestRunBecomesTheTestTree() {
    Project project = CTestProjects.open(CTestProjects.THREE_TESTS);
    RunConfigurations.Result result = RunConfigurations.run(configuration(project));
    assertNotEquals(0, result.getExitCode());
    SMTestProxy root = result.getConsole().getResultsViewer().getTestsRootNode();

    Map<String, SMTestProxy> tests = byName(root);
    assertEquals(List.of("passes", "fails", "skipped"), root.getChildren().stream().map(SMTestProxy::getName).toList());
    assertTrue(tests.get("passes").isPassed());
    assertTrue(tests.get("passes").getOutput(), tests.get("passes").getOutput().contains("1: hello from passes\n"));
    assertEquals("ctest://passes", tests.get("passes").getLocationUrl());
    assertTrue(tests.get("fails").isDefect());
    assertTrue(tests.get("fails").getOutput().contains("2: bad thing\n"));
    assertTrue(tests.get("skipped").isIgnored());
    assertNotNull(tests.get("skipped").getDuration());
    assertTrue(root.getOutput(), root.getOutput().contains("67% tests passed, 1 tests failed out of 3"));
  }

  @Test
  public void failuresWithoutATimeWaitForTheNextLineAndStrayLinesStayUncaptured() {
    Project project = CTestProjects.open(CTestProjects.THREE_TESTS);
    ExecutionConsole console = new ExecutionConsole() {
      @Override public JComponent getComponent() { return null; }

      @Override public void dispose() { }
    };
    CidrFromTagInLineToGeneralTestEventsConverter converter = configuration(project).getTestData()
      .createOutputToGeneralTestEventsConverter(new TestConsoleProperties("CTest", project), console);
    SMTestProxy root = new SMTestProxy("root", true, null);
    converter.setProcessor(new GeneralIdBasedToSMTRunnerEventsConvertor(project, root, "ctest"));
    converter.onStartTesting();
    converter.process("""
                        1.5 sec
                        7: not a test of this run
                            Start 1: passes
                        1/3 Test #1: passes ...........................Exit code 0xc0000135
                          0.25 sec
                            Start 2: fails
                        2/3 Test #2: fails ....***Exception: SegFault  1.2345 sec
                        """, ProcessOutputTypes.STDOUT);

    Map<String, SMTestProxy> tests = byName(root);
    assertTrue(tests.get("passes").isDefect());
    assertEquals(Long.valueOf(250), tests.get("passes").getDuration());
    assertTrue(tests.get("passes").getOutput().contains("Test ended with exit code 0xc0000135"));
    assertTrue(tests.get("fails").isDefect());
    assertEquals(Long.valueOf(1234), tests.get("fails").getDuration());
    assertTrue(tests.get("fails").getOutput().contains("Exception: SegFault"));
    assertTrue(root.getOutput().contains("1.5 sec\n"));
    assertTrue(root.getOutput().contains("7: not a test of this run\n"));
    assertFalse(tests.get("skipped").isPassed() || tests.get("skipped").isDefect());
  }
}
