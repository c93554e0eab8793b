package com.jetbrains.cidr.cpp.execution.testing.boost;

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

import static com.intellij.execution.testframework.sm.runner.SMTestProxy.State.*;
import static org.junit.Assert.*;

/** A Boost.Test run configuration of a CMake target: built with cmake, run, its log read into the test tree. */
public class BoostTestRunTest {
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
  public void runsTheDetectedTargetsTestsOrTheChosenOnes() throws Exception {
    Assume.assumeTrue("cmake and Boost.Test are needed",
                      Files.isExecutable(Path.of("/usr/bin/cmake")) && Files.isRegularFile(Path.of("/usr/include/boost/test/unit_test.hpp")));
    Path dir = Files.createTempDirectory("boost-run");
    Files.writeString(dir.resolve("CMakeLists.txt"), """
      cmake_minimum_required(VERSION 3.14)
      project(sample CXX)
      find_package(Boost REQUIRED COMPONENTS unit_test_framework)
      add_executable(sample_test sample_test.cpp)
      target_link_libraries(sample_test Boost::unit_test_framework)
      target_compile_definitions(sample_test PRIVATE BOOST_TEST_DYN_LINK)
      """);
    try (InputStream in = getClass().getResourceAsStream("/boost/sample_test.cpp")) {
      Files.write(dir.resolve("sample_test.cpp"), in.readAllBytes());
    }
    Project project = Host.openProject(dir);

    CMakeTestRunConfiguration all = (CMakeTestRunConfiguration)RunConfigurations.create(project, "tests", "sample_test", null);
    assertTrue(all.getType() instanceof CMakeBoostTestRunConfigurationType);
    RunConfigurations.Result result = RunConfigurations.run(all);
    assertNotEquals(0, result.getExitCode());
    SMTestProxy root = result.getConsole().getResultsViewer().getTestsRootNode();
    assertEquals(List.of("math", "typed<int>", "typed<long>", "data"), root.getChildren().stream().map(SMTestProxy::getName).toList());
    assertEquals(FAILED, child(root, "math").getState());
    assertEquals(PASSED, child(root, "math", "adds").getState());
    assertEquals(FAILED, child(root, "math", "fails").getState());
    assertTrue(child(root, "math", "fails").getOutput().contains("check 1 + 1 == 3 has failed"));
    assertEquals(IGNORED, child(root, "math", "skipped").getState());
    assertEquals(PASSED, child(root, "typed<long>").getState());
    assertEquals(PASSED, child(root, "data", "_0").getState());
    assertEquals(FAILED, child(root, "data", "_1").getState());

    CMakeTestRunConfiguration one =
      (CMakeTestRunConfiguration)RunConfigurations.create(project, "CMakeBoostTestRunConfigurationType", "sample_test", null);
    one.getTestData().setTestSuite("math");
    one.getTestData().setTestName("adds");
    result = RunConfigurations.run(one);
    assertEquals(0, result.getExitCode());
    root = result.getConsole().getResultsViewer().getTestsRootNode();
    assertEquals(PASSED, child(root, "math", "adds").getState());
    assertEquals(IGNORED, child(root, "math", "fails").getState());
    assertEquals(IGNORED, child(root, "data").getState());
  }

  @Test
  public void theChosenTestsBecomeTheRunTestFilter() throws Exception {
    Project project = Host.openProject(Files.createTempDirectory("boost-filter"));
    CidrTestRunConfigurationData<?> data = ((CMakeTestRunConfiguration)CMakeBoostTestRunConfigurationType.getInstance().getFactory()
      .createTemplateConfiguration(project)).getTestData();
    List<String> log = List.of("--log_level=test_suite", "--color_output=no");
    assertEquals(log, data.getTestArguments());
    data.setTestSuite("outer/inner");
    assertEquals(List.of(log.get(0), log.get(1), "--run_test=outer/inner"), data.getTestArguments());
    data.setTestName("typed<>");
    assertEquals("a template case runs all its instances", "--run_test=outer/inner/typed<*", data.getTestArguments().get(2));
    data.setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
    data.setTestPattern("a/b:c");
    assertEquals("--run_test=a/b:c", data.getTestArguments().get(2));
  }
}
