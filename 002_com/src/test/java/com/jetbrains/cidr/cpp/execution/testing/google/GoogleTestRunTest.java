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

/** A Google Test run configuration of a CMake target: built with cmake, run, its output read into the test tree; a
 *  program that dies fails its run. */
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
      add_executable(dies_test dies_test.cpp)
      target_link_libraries(dies_test GTest::gtest)
      """);
    Files.writeString(dir.resolve("dies_test.cpp"), """
      #include <gtest/gtest.h>
      #include <cstdlib>
      TEST(Dies, Passes) {}
      TEST(Dies, Aborts) { abort(); }
      struct Fix : testing::Test { static void SetUpTestSuite() { abort(); } };
      TEST_F(Fix, Never) {}
      int main(int argc, char **argv) {
        testing::InitGoogleTest(&argc, argv);
        if (argc > 1) abort();
        return RUN_ALL_TESTS();
      }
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

    // Dying in a test ends that test failed, and its suite and the run with it; dying before the first test fails the run.
    CMakeTestRunConfiguration dies =
      (CMakeTestRunConfiguration)RunConfigurations.create(project, "CMakeGoogleTestRunConfigurationType", "dies_test", null);
    SMTestProxy.State passed = SMTestProxy.State.PASSED, failed = SMTestProxy.State.FAILED;
    root = RunConfigurations.run(dies).getConsole().getResultsViewer().getTestsRootNode();
    suite = root.getChildren().get(0);
    assertEquals(List.of(passed, failed, failed, failed),
                 List.of(suite.getChildren().get(0).getState(), suite.getChildren().get(1).getState(), suite.getState(), root.getState()));
    dies.setProgramParameters("early");
    root = RunConfigurations.run(dies).getConsole().getResultsViewer().getTestsRootNode();
    assertEquals(List.of(), root.getChildren());
    assertEquals(failed, root.getState());
    // Dying in a suite's set-up, before its first test, fails that suite and the run.
    dies.setProgramParameters("");
    dies.getTestData().setTestSuite("Fix");
    root = RunConfigurations.run(dies).getConsole().getResultsViewer().getTestsRootNode();
    assertEquals(List.of(failed, failed), List.of(root.getChildren().get(0).getState(), root.getState()));
  }
}
