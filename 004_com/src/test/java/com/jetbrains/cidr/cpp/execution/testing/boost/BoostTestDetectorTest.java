package com.jetbrains.cidr.cpp.execution.testing.boost;

import com.intellij.openapi.project.Project;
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

/** Which CMake targets are Boost.Test executables: by the Boost.Test header their sources include, not by a macro alone. */
public class BoostTestDetectorTest {
  @Test
  public void executablesWhoseSourcesUseBoostTest() throws Exception {
    Assume.assumeTrue("cmake is needed", Files.isExecutable(Path.of("/usr/bin/cmake")));
    Path dir = Files.createTempDirectory("boost-detect");
    Files.writeString(dir.resolve("CMakeLists.txt"), """
      cmake_minimum_required(VERSION 3.14)
      project(detect CXX)
      add_executable(unit_tests unit.cpp)
      add_executable(macro_tests macro.cpp)
      add_library(helpers STATIC unit.cpp)
      add_executable(app main.cpp)
      """);
    Files.writeString(dir.resolve("unit.cpp"), "#include <boost/test/included/unit_test.hpp>\n");
    Files.writeString(dir.resolve("macro.cpp"), "#include \"mine.h\"\nBOOST_AUTO_TEST_CASE(t) {}\n");
    Files.writeString(dir.resolve("main.cpp"), "// unit_test.hpp is not included\nint main() { return 0; }\n");
    Project project = Host.openProject(dir);
    assertTrue(CMakeProject.getInstance(project).reload());
    CidrTestFrameworkDetector detector = null;
    for (CidrTestFrameworkDetector d : CidrTestFrameworkDetector.EP_NAME.getExtensionList()) {
      if (d.getTestConfigurationType() instanceof CMakeBoostTestRunConfigurationType) detector = d;
    }
    assertNotNull("no Boost.Test detector registered", detector);
    CMakeBuildConfigurationHelper helper = new CMakeBuildConfigurationHelper(project);
    List<String> detected = new ArrayList<>();
    for (CMakeTarget target : helper.getTargets()) if (detector.hasTestConfiguration(target, helper)) detected.add(target.getName());
    assertEquals(List.of("unit_tests"), detected);
  }
}
