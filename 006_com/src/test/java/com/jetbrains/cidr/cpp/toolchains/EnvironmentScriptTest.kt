package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.jetbrains.cidr.lang.toolchains.CidrToolEnvironment
import com.jetbrains.cidr.system.CidrEnvironmentUtil
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

class EnvironmentScriptTest {
  init {
    Host.start()
  }

  private fun script(text: String) = Files.createTempFile("env", ".sh").also { Files.writeString(it, text) }.toString()

  /** The environment of the registered toolchain service's default toolchain, with [file] as its environment script. */
  private fun environment(file: String): CPPEnvironment {
    val toolchain = CPPToolchains.getInstance().defaultToolchain!!.copy()
    toolchain.environment = file
    return CPPToolchains.createCPPEnvironment(null, toolchain, EnvironmentProblems(), false)!!
  }

  @Test
  fun scriptVariablesBecomeTheToolchainEnvironment() {
    val commandLine = GeneralCommandLine("true")
    environment(script("export FOO=bar\nexport PATH=/opt/x:\$PATH\nUNEXPORTED=1\n")).prepare(commandLine, CidrToolEnvironment.PrepareFor.BUILD)
    assertEquals("bar", commandLine.environment["FOO"])
    assertTrue(commandLine.environment["PATH"]!!.startsWith("/opt/x:"))
    assertFalse(commandLine.environment.containsKey("UNEXPORTED"))
  }

  @Test
  fun onlyVariablesTheScriptSetsOrChangesAreRead() {
    val read = CidrEnvironmentUtil.readLinuxEnvironmentFromFile(script("export KEEP=same\nexport NEW=1\nunset GONE\n"),
                                                                com.jetbrains.cidr.system.LocalHost.INSTANCE,
                                                                mapOf("KEEP" to "same", "GONE" to "x", "PATH" to "/usr/bin:/bin"))
    assertEquals(mapOf("NEW" to "1"), read.filterKeys { it != "PWD" && it != "SHLVL" && it != "_" })
  }

  @Test
  fun failingOrMissingScriptStopsTheCommand() {
    for (file in listOf(script("false\n"), "/nonexistent/env.sh")) {
      try {
        environment(file).prepare(GeneralCommandLine("true"), CidrToolEnvironment.PrepareFor.BUILD)
        fail("prepared with $file")
      }
      catch (e: ExecutionException) {
        assertTrue(e.message, e.message!!.startsWith("Cannot read"))
      }
    }
  }
}
