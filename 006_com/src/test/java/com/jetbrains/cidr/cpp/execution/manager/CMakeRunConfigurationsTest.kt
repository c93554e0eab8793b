package com.jetbrains.cidr.cpp.execution.manager

import com.intellij.execution.RunManager
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

class CMakeRunConfigurationsTest {
  @Test
  fun openingACMakeProjectMakesAConfigurationPerExecutable() {
    val dir = Files.createTempDirectory("cmake")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.10)\nproject(p C)\n" +
                                                     "add_executable(app main.c)\nadd_executable(tool main.c)\nadd_library(lib STATIC lib.c)\n")
    Files.writeString(dir.resolve("main.c"), "int main(void) { return 0; }\n")
    Files.writeString(dir.resolve("lib.c"), "int f(void) { return 1; }\n")
    val configurations = RunManager.getInstance(Host.openProjectWithProcessors(dir)).allConfigurationsList
    assertEquals(listOf("app", "tool"), configurations.map { (it as CMakeAppRunConfiguration).targetName }.sorted())
  }
}
