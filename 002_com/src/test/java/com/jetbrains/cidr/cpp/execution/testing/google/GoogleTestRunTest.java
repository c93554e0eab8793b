package com.jetbrains.cidr.cpp.execution.testing.google;

import com.intellij.execution.testframework.sm.runner.SMTestProxy;
import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.execution.testing.CMakeTestRunConfiguration;
import org.junit.Assume;
import org.junit.Test;
import stubs.host.Host;
import stubs.host.RunConfigurations;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.Assert.*;

/** A Google Test run configuration of a CMake target: built with cmake, run, its output read into the test tree. */
public class GoogleTestRunTest {
  @Test
  public void runsTheTargetsTestsOrTheChosenOnes() throws Exception {
    Assume.assumeTrue("cmake and googletest are needed",
                      Files.isExecutable(Path.of("/usr/bin/cmake")) && Files.isRegularFile(Path.of("/usr/include/gtest/gtest.h")));
    Path dir = Files.createTempDirectory("gtest-run");
    Files.writeString(dir.resolve("CMakeLists.txt"), """
      cmake_minimum_required(VERSION 3.14)
      project(sample CXX)
      set(CMAKE_CXX_STANDARD 17)
      find_package(GTest REQUIRED)
      add_executable(sample_test sample_test.cpp)
      target_link_libraries(sample_test GTest::gtest GTest::gtest_main)
      """);
    try (InputStream in = getClass().getResourceAsStream("/gtest/sample_test.cpp")) {
      Files.write(dir.resolve("sample_test.cpp"), in.readAllBytes());
    }
    Project project = Host.openProject(dir);

    CMakeTestRunConfiguration all =
      (CMakeTestRunConfiguration)RunConfigurations.create(project, "CMakeGoogleTestRunConfigurationType", "sample_test", null);
    RunConfigurations.Result result = RunConfigurations.run(all);
    assertEquals(1, result.getExitCode());
    SMTestProxy root = result.getConsole().getResultsViewer().getTestsRootNode();
    assertEquals(List.of("MathTest", "TypedTest", "ParamTest"), root.getChildren().stream().map(SMTestProxy::getName).toList());
    assertEquals(SMTestProxy.State.FAILED, root.getChildren().get(0).getState());

    CMakeTestRunConfiguration one =
      (CMakeTestRunConfiguration)RunConfigurations.create(project, "CMakeGoogleTestRunConfigurationType", "sample_test", null);
    one.getTestData().setTestSuite("MathTest");
    one.getTestData().setTestName("Adds");
    result = RunConfigurations.run(one);
    assertEquals(0, result.getExitCode());
    SMTestProxy suite = result.getConsole().getResultsViewer().getTestsRootNode().getChildren().get(0);
    assertEquals("MathTest", suite.getName());
    assertEquals(List.of("Adds"), suite.getChildren().stream().map(SMTestProxy::getName).toList());
    assertEquals(SMTestProxy.State.PASSED, suite.getChildren().get(0).getState());
  }
}
