package com.jetbrains.cidr.cpp.execution.testing.doctest;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;
import org.junit.Assume;
import org.junit.Test;
import stubs.host.Host;
import stubs.host.RunConfigurations;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.Assert.*;

/** A CMake target that uses doctest: detected, built with cmake, run, its XML output read into the test tree. */
public class DoctestRunTest {
  @Test
  public void detectsAndRunsTheTargetsTestsOrTheChosenOnes() throws Exception {
    Assume.assumeTrue("cmake and doctest are needed",
                      Files.isExecutable(Path.of("/usr/bin/cmake")) && Files.isRegularFile(Path.of("/usr/include/doctest/doctest.h")));
    Path dir = Files.createTempDirectory("doctest-run");
    Files.writeString(dir.resolve("CMakeLists.txt"), """
      cmake_minimum_required(VERSION 3.14)
      project(sample CXX)
      set(CMAKE_CXX_STANDARD 17)
      find_package(doctest REQUIRED)
      add_executable(sample_test sample_test.cpp)
      target_link_libraries(sample_test doctest::doctest)
      add_executable(app app.cpp)
      """);
    Files.writeString(dir.resolve("app.cpp"), "int main() { return 0; }\n");
    try (InputStream in = getClass().getResourceAsStream("/doctest/sample_test.cpp")) {
      Files.write(dir.resolve("sample_test.cpp"), in.readAllBytes());
    }
    Project project = Host.openProject(dir);

    assertNull("app uses no test framework", RunConfigurations.create(project, "tests", "app", null));
    RunConfiguration all = RunConfigurations.create(project, "tests", "sample_test", null);
    assertTrue(all.getType() instanceof CMakeDoctestTestRunConfigurationType);
    RunConfigurations.Result result = RunConfigurations.run(all);
    assertEquals(1, result.getExitCode());
    SMTestProxy root = result.getConsole().getResultsViewer().getTestsRootNode();
    assertEquals(List.of("<unnamed>", "Math", "<unnamed>"), root.getChildren().stream().map(SMTestProxy::getName).toList());
    assertEquals(SMTestProxy.State.FAILED, root.getChildren().get(1).getState());

    CMakeTestRunConfiguration one = (CMakeTestRunConfiguration)RunConfigurations.create(project, "tests", "sample_test", null);
    one.getTestData().setTestSuite("Math");
    one.getTestData().setTestName("passes");
    result = RunConfigurations.run(one);
    assertEquals(0, result.getExitCode());
    SMTestProxy math = result.getConsole().getResultsViewer().getTestsRootNode().getChildren().get(0);
    assertEquals("Math", math.getName());
    assertEquals(List.of("passes"), math.getChildren().stream().map(SMTestProxy::getName).toList());
    assertEquals(SMTestProxy.State.PASSED, math.getChildren().get(0).getState());

    CMakeTestRunConfiguration templates = (CMakeTestRunConfiguration)RunConfigurations.create(project, "tests", "sample_test", "[][typed<*]");
    assertEquals(CidrTestRunConfigurationData.Mode.PATTERN, templates.getTestData().getTestMode());
    result = RunConfigurations.run(templates);
    assertEquals(0, result.getExitCode());
    assertEquals(List.of("typed<int>", "typed<char>"),
                 result.getConsole().getResultsViewer().getTestsRootNode().getChildren().get(0).getChildren().stream().map(SMTestProxy::getName).toList());
  }

  /** A configuration made from a test file by the doctest producer runs the target that builds it; what the tests print
   *  on stderr stays out of the XML report, and the root ends with the run's result. */
  @Test
  public void runsTheTestsOfAFile() throws Exception {
    Assume.assumeTrue("cmake and doctest are needed",
                      Files.isExecutable(Path.of("/usr/bin/cmake")) && Files.isRegularFile(Path.of("/usr/include/doctest/doctest.h")));
    Path dir = Files.createTempDirectory("doctest-file");
    Files.writeString(dir.resolve("CMakeLists.txt"), """
      cmake_minimum_required(VERSION 3.14)
      project(file CXX)
      find_package(doctest REQUIRED)
      add_executable(str_test str_test.cpp)
      target_link_libraries(str_test doctest::doctest)
      """);
    Files.writeString(dir.resolve("str_test.cpp"), """
      #define DOCTEST_CONFIG_IMPLEMENT_WITH_MAIN
      #include <doctest/doctest.h>
      #include <iostream>
      TEST_CASE("a") { std::cerr << "<on stderr>" << std::endl; CHECK(true); }
      TEST_CASE("b") { CHECK(true); }
      """);
    Project project = Host.openProject(dir);
    assertTrue(stubs.host.CMakeProject.getInstance(project).reload());
    RunConfiguration configuration = RunConfigurations.create(project, "CMakeDoctestTestRunConfigurationType", "str_test.cpp", null);
    assertEquals("str_test.cpp", configuration.getName());
    SMTestProxy root = RunConfigurations.run(configuration).getConsole().getResultsViewer().getTestsRootNode();
    assertEquals(List.of("test a [PASSED]", "test b [PASSED]"), root.getChildren().get(0).getChildren().stream().map(SMTestProxy::toString).toList());
    assertEquals(SMTestProxy.State.PASSED, root.getState());
  }
}
