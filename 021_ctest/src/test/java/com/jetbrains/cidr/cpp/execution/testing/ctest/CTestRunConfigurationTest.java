package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.RunConfigurationConverter;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;
import org.jdom.Element;
import org.junit.Test;
import stubs.host.RunConfigurations;

import java.util.List;

import static org.junit.Assert.*;

public class CTestRunConfigurationTest {
  private static CMakeTestRunConfiguration template(Project project) {
    CTestAppRunConfigurationType type = ConfigurationTypeUtil.findConfigurationType(CTestAppRunConfigurationType.class);
    return (CMakeTestRunConfiguration)type.getFactory().createTemplateConfiguration(project);
  }

  @Test
  public void theTemplateRunsTheChosenTestsWithCTest() {
    Project project = CTestProjects.open(CTestProjects.THREE_TESTS);
    CMakeTestRunConfiguration configuration = template(project);
    assertEquals("All CTests", configuration.getName());
    assertEquals("all", configuration.getExplicitBuildTargetName());
    configuration.getTestData().setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
    configuration.getTestData().setTestPattern("skipped,passes");

    RunConfigurations.Result result = RunConfigurations.run(configuration);
    assertEquals(0, result.getExitCode());
    assertTrue(result.getOutput(), result.getOutput().contains("Test project " + project.getBasePath() + "/cmake-build-debug"));
    SMTestProxy root = result.getConsole().getResultsViewer().getTestsRootNode();
    assertEquals(List.of("test passes [PASSED]", "test skipped [IGNORED]"), root.getChildren().stream().map(SMTestProxy::toString).toList());
  }

  @Test
  public void theBuildBeforeARunListsTheTestsAgainWithTheirCommands() {
    Project project = CTestProjects.open("""
      cmake_minimum_required(VERSION 3.14)
      project(built C)
      enable_testing()
      file(WRITE ${CMAKE_BINARY_DIR}/t.c "int main(void) { return 0; }\\n")
      add_executable(t ${CMAKE_BINARY_DIR}/t.c)
      add_test(NAME t COMMAND t)
      """);
    CidrCTestProjectState state = project.getService(CidrCTestProjectState.class);
    assertNull(state.geTestInfo("t").getCommand());
    assertEquals(0, RunConfigurations.run(template(project)).getExitCode());
    assertNotNull(state.geTestInfo("t").getCommand());
  }

  @Test
  public void aConfigurationFromCMakeListsRunsItsFirstMarkedTest() {
    Project project = CTestProjects.open(CTestProjects.THREE_TESTS);
    RunConfigurations.Result result = RunConfigurations.run(RunConfigurations.create(project, "CTestRunConfiguration", "CMakeLists.txt", null));
    assertEquals(0, result.getExitCode());
    SMTestProxy root = result.getConsole().getResultsViewer().getTestsRootNode();
    assertEquals(List.of("test passes [PASSED]"), root.getChildren().stream().map(SMTestProxy::toString).toList());
  }

  @Test
  public void testDataChoosesOneTestSeveralOrAll() {
    Project project = CTestProjects.open(CTestProjects.THREE_TESTS);
    CidrTestRunConfigurationData<?> data = template(project).getTestData();
    assertEquals(List.of(), data.getTestArguments());
    data.setTestName("a.b(c)+");
    assertEquals(List.of("-R", "^(a\\.b\\(c\\)\\+)$"), data.getTestArguments());
    data.setTestName(null);
    data.setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
    data.setTestPattern("x,,y");
    assertEquals(List.of("-R", "^(x|y)$"), data.getTestArguments());
  }

  @Test
  public void storedCTestConfigurationsGetTheNewWorkingDirectoryMacro() {
    RunConfigurationConverter converter = ConfigurationTypeUtil.findConfigurationType(CTestAppRunConfigurationType.class);
    Element ctest = new Element("configuration").setAttribute("type", "CTestRunConfiguration")
      .setAttribute("WORKING_DIR", "file://$CMakeCurrentGenerationDir$/sub");
    assertFalse(converter.convertRunConfigurationOnDemand(ctest));
    assertEquals("file://$CMakeCurrentLocalGenerationDir$/sub", ctest.getAttributeValue("WORKING_DIR"));

    Element other = new Element("configuration").setAttribute("type", "CMakeRunConfiguration")
      .setAttribute("WORKING_DIR", "$CMakeCurrentGenerationDir$");
    converter.convertRunConfigurationOnDemand(other);
    assertEquals("$CMakeCurrentGenerationDir$", other.getAttributeValue("WORKING_DIR"));
  }
}
