package com.jetbrains.cidr.cpp.execution.testing.google;

import com.intellij.openapi.project.Project;
import com.jetbrains.cidr.cpp.cmake.model.CMakeConfiguration;
import com.jetbrains.cidr.cpp.cmake.model.CMakeTarget;
import stubs.host.CMakeProject;
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper;
import com.jetbrains.cidr.execution.testing.CidrTestFrameworkDetector;
import org.junit.Assume;
import org.junit.Test;
import stubs.host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** Which CMake targets are Google Test executables, by the gtest or gmock libraries they link. */
public class GoogleTestDetectorTest {
  private static CidrTestFrameworkDetector detector() {
    for (CidrTestFrameworkDetector detector : CidrTestFrameworkDetector.EP_NAME.getExtensionList()) {
      if (detector.getTestConfigurationType() instanceof CMakeGoogleTestRunConfigurationType) return detector;
    }
    throw new AssertionError("no Google Test detector registered");
  }

  private static boolean detects(Project project, boolean executable, String... linkerFlags) {
    CMakeTarget target = new CMakeTarget("t", executable, List.of(new CMakeConfiguration("Debug", null, List.of(linkerFlags))));
    return detector().hasTestConfiguration(target, new CMakeBuildConfigurationHelper(project));
  }

  @Test
  public void targetsOfACMakeProjectThatLinkGtest() throws Exception {
    Assume.assumeTrue("cmake is needed", Files.isExecutable(Path.of("/usr/bin/cmake")));
    Path dir = Files.createTempDirectory("gtest-detect");
    Files.writeString(dir.resolve("CMakeLists.txt"), """
      cmake_minimum_required(VERSION 3.14)
      project(detect CXX)
      add_library(gtest STATIC lib.cpp)
      add_executable(unit_tests main.cpp)
      target_link_libraries(unit_tests gtest)
      add_executable(app main.cpp)
      """);
    Files.writeString(dir.resolve("lib.cpp"), "int f() { return 1; }\n");
    Files.writeString(dir.resolve("main.cpp"), "int main() { return 0; }\n");
    Project project = Host.openProject(dir);
    assertTrue(CMakeProject.getInstance(project).reload());
    List<String> detected = new ArrayList<>();
    for (CMakeTarget target : new CMakeBuildConfigurationHelper(project).getTargets()) {
      if (detector().hasTestConfiguration(target, new CMakeBuildConfigurationHelper(project))) detected.add(target.getName());
    }
    assertEquals(List.of("unit_tests"), detected);
  }

  @Test
  public void libraryFileNamesOfUnixAndWindowsToolchainsInAnyCase() throws Exception {
    Project project = Host.openProject(Files.createTempDirectory("gtest-detect"));
    assertTrue(detects(project, true, "-o", "t", "/usr/lib/x86_64-linux-gnu/libgtest.a"));
    assertTrue(detects(project, true, "/x/LIBGMOCK_MAIN.A"));
    assertTrue(detects(project, true, "C:\\libs\\gtest_main.lib"));
    assertFalse(detects(project, true, "/usr/lib/libgtest.so", "-lgtest"));
    assertFalse(detects(project, true, "/x/libgtestx.a"));
    assertFalse("a library target runs no tests", detects(project, false, "/usr/lib/libgtest.a"));
    CMakeTarget noConfiguration = new CMakeTarget("t", true, List.of());
    assertFalse(detector().hasTestConfiguration(noConfiguration, new CMakeBuildConfigurationHelper(project)));
    assertEquals("gtest[.]h", detector().getTestHeaderName());
    assertTrue(detector().getTestMacros().containsAll(List.of("TEST", "TEST_F", "testing::")));
  }
}
