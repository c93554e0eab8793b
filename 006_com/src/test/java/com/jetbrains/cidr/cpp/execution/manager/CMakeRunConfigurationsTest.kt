package com.jetbrains.cidr.cpp.execution.manager

import com.intellij.execution.RunManager
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration
import com.intellij.clion.profiling.sanitizers.SanitizersConfigurable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.BuildTargets
import stubs.host.Host
import stubs.host.RunConfigurations
import java.awt.event.MouseEvent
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

  @Test
  fun aPlainLeftPressOnTheDebugTargetSelectorIsLeftToTheButton() {
    Host.start()
    val action = ActionManager.getInstance().getAction("DebugTargets.Combobox") as CustomComponentAction
    val button = action.createCustomComponent(Presentation(), "MainToolbar")
    val press = MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)
    button.dispatchEvent(press)
    // a consumed press makes the button skip its own handling, and the target popup would not open
    assertFalse(press.isConsumed)
  }

  @Test
  fun theSanitizerOptionsOfTheSettingsPageReachARun() {
    val dir = Files.createTempDirectory("asan")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.10)\nproject(p C)\nadd_executable(overflow main.c)\n" +
                                                     "target_compile_options(overflow PRIVATE -fsanitize=address)\ntarget_link_options(overflow PRIVATE -fsanitize=address)\n")
    Files.writeString(dir.resolve("main.c"), "#include <stdlib.h>\nint main(void) { int *a = malloc(4 * sizeof(int)); int r = a[4]; free(a); return r; }\n")
    val project = Host.openProjectWithProcessors(dir)
    val page = SanitizersConfigurable()
    val asanOptions = page.createComponent().components[1] as javax.swing.JTextField
    asanOptions.text = "exitcode=7"
    page.apply()
    try {
      assertEquals(7, RunConfigurations.run(RunConfigurations.create(project, "CMakeRunConfiguration", "overflow", null)!!).exitCode)
    }
    finally {
      asanOptions.text = ""
      page.apply()
    }
  }

  @Test
  fun aTargetIsBuiltAndCleanedWithTheToolchainsCMake() {
    val dir = Files.createTempDirectory("build")
    Files.writeString(dir.resolve("CMakeLists.txt"), "cmake_minimum_required(VERSION 3.10)\nproject(p C)\nadd_executable(app main.c)\n")
    Files.writeString(dir.resolve("main.c"), "int main(void) { return 0; }\n")
    val log = dir.resolve("cmake.log").toFile()
    val cmake = dir.resolve("cmake").toFile().apply { writeText("#!/bin/sh\necho \"$@\" >> $log\nexec cmake \"$@\"\n"); setExecutable(true) }
    val toolchains = com.jetbrains.cidr.cpp.toolchains.CPPToolchains.getInstance()
    toolchains.toolchains
    val before = toolchains.state
    toolchains.loadState(com.intellij.openapi.util.JDOMUtil.load("""<component name="CPPToolchains" version="10"><toolchains detectedVersion="5">
      <toolchain name="Own" toolSetKind="SYSTEM_UNIX_TOOLSET" customCMakePath="$cmake"/></toolchains></component>"""))
    try {
      val project = Host.openProjectWithProcessors(dir)
      assertTrue(BuildTargets.build(project, "app", false))
      assertTrue(BuildTargets.build(project, "app", true))
      assertFalse(BuildTargets.build(project, "nope", false))
      val build = dir.resolve("cmake-build-debug")
      assertEquals(listOf("-S $dir -B $build -DCMAKE_BUILD_TYPE=Debug -DCMAKE_EXPORT_COMPILE_COMMANDS=ON",
                          "--build $build --target app", "--build $build --target clean"), log.readLines())
    }
    finally {
      toolchains.loadState(before!!)
    }
  }
}
