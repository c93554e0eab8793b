package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.openapi.project.Project;
import stubs.host.Host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** CMake projects made for the tests, opened as the program opens a folder. */
final class CTestProjects {
  static final String THREE_TESTS = """
    cmake_minimum_required(VERSION 3.14)
    project(demo NONE)
    enable_testing()
    add_test(NAME passes COMMAND sh -c "echo hello from passes")
    add_test(NAME fails COMMAND sh -c "echo bad thing; exit 3")
    set_tests_properties(fails PROPERTIES ENVIRONMENT "A=1;B=x=y" WORKING_DIRECTORY "${CMAKE_CURRENT_SOURCE_DIR}")
    add_test(NAME skipped COMMAND sh -c "exit 77")
    set_tests_properties(skipped PROPERTIES SKIP_RETURN_CODE 77)
    """;

  private CTestProjects() {}

  static Path create(String cmakeLists) {
    try {
      Path dir = Files.createTempDirectory("ctest").toRealPath();
      Files.writeString(dir.resolve("CMakeLists.txt"), cmakeLists);
      return dir;
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static Project open(String cmakeLists) {
    return Host.openProjectWithProcessors(create(cmakeLists));
  }
}
