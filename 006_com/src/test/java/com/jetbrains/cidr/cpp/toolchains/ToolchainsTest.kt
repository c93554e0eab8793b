package com.jetbrains.cidr.cpp.toolchains

import com.intellij.openapi.util.JDOMUtil
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import javax.swing.SwingUtilities

class ToolchainsTest {
  init {
    Host.start()
  }

  private val toolchains = CPPToolchains.getInstance()

  private fun run(vararg command: String) = ProcessBuilder(*command).redirectErrorStream(true).start().inputStream.bufferedReader().readText()

  @Test
  fun savedToolchainsAreLoadedAndSavedAgain() {
    toolchains.toolchains
    val before = toolchains.state
    try {
      toolchains.loadState(JDOMUtil.load("""
        <component name="CPPToolchains" version="10"><toolchains detectedVersion="5">
          <toolchain name="Mine" toolSetKind="SYSTEM_UNIX_TOOLSET" customCMakePath="/usr/bin/cmake" debuggerKind="CUSTOM_GDB" customGDBPath="/usr/bin/gdb"/>
          <toolchain name="Other" toolSetKind="SYSTEM_UNIX_TOOLSET" debuggerKind="BUNDLED_GDB"/>
        </toolchains></component>"""))
      assertEquals(listOf("Mine", "Other"), toolchains.toolchains.map { it.name })
      assertEquals("Mine", toolchains.defaultToolchain!!.name)
      val mine = toolchains.toolchains[0]
      assertEquals("/usr/bin/cmake", mine.customCMakePath)
      assertEquals(CPPDebugger.Kind.CUSTOM_GDB, mine.debuggerKind)
      val saved = JDOMUtil.writeElement(toolchains.state!!)
      assertTrue(saved, saved.contains("customGDBPath=\"/usr/bin/gdb\"") && saved.contains("name=\"Other\""))
    }
    finally {
      toolchains.loadState(before!!)
    }
  }

  @Test
  fun defaultToolchainToolsAreProbed() {
    val toolchain = toolchains.defaultToolchain!!
    assertEquals(run("cmake", "--version").lines().first().substringAfterLast(' '), CMakeExecutableTool.readCMakeVersion(toolchain).toString())
    val environment = CPPToolchains.createCPPEnvironment(null, toolchain, EnvironmentProblems(), false)!!
    val devEnvironment = DevEnvironmentChecker.EP_NAME.extensionList.single().checkDevEnvironment(environment)
    assertEquals(null, devEnvironment.error)
    assertTrue(devEnvironment.make, devEnvironment.make!!.endsWith("make"))
    assertTrue(devEnvironment.cxxCompiler, devEnvironment.cxxCompiler!!.endsWith("++"))
  }

  @Test
  fun theEnvironmentCheckRunsTheToolchainsOwnCMake() {
    val log = java.io.File.createTempFile("cmake", ".log")
    val cmake = java.io.File.createTempFile("cmake", "").apply { writeText("#!/bin/sh\necho \"$@\" >> $log\nexec cmake \"$@\"\n"); setExecutable(true) }
    val toolchain = CPPToolchains.Toolchain(toolchains.osType).apply { name = "Own"; customCMakePath = cmake.path }
    val environment = CPPToolchains.createCPPEnvironment(null, toolchain, EnvironmentProblems(), false)!!
    assertEquals(null, DevEnvironmentChecker.EP_NAME.extensionList.single().checkDevEnvironment(environment).error)
    assertTrue(log.readText(), log.readText().contains("-G Unix Makefiles"))
  }

  @Test
  fun settingsPageEditsTheToolchains() {
    val page = Host.records("com.intellij.applicationConfigurable").single { it.attr("id") == "CPPToolchains" }.instance(null) as CPPToolchainsConfigurable
    toolchains.toolchains
    val before = toolchains.state
    try {
      SwingUtilities.invokeAndWait {
        val panel = page.createComponent() as CPPToolchainsPanel
        page.reset()
        assertEquals(toolchains.toolchains.map { it.name }, panel.getToolchainEditors().map { it.effectiveToolchainName })
        assertFalse(page.isModified)
        panel.getToolchainEditors()[0].setToolchainName("Renamed")
        assertTrue(page.isModified)
        page.apply()
      }
      assertEquals("Renamed", toolchains.defaultToolchain!!.name)
    }
    finally {
      SwingUtilities.invokeAndWait { page.disposeUIResources() }
      toolchains.loadState(before!!)
    }
  }
}
