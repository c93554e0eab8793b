package com.jetbrains.cidr.cpp.toolchains

import com.intellij.execution.process.CapturingProcessHandler
import com.jetbrains.cidr.toolchains.EnvironmentProblems
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

class BuildCommandLineTest {
  init {
    Host.start()
  }

  @Test
  fun toolRunsInItsFolderWithTheGivenAndTheToolchainsEnvironmentOnly() {
    val environment = CPPToolchains.createCPPEnvironment(null, CPPToolchains.getInstance().defaultToolchain!!, EnvironmentProblems(), false)!!
    val dir = Files.createTempDirectory("build")
    val commandLine = CPPBuildUtil.buildCommandLine(environment, "/bin/sh", dir, listOf("-c", "echo \"\$EXTRA|\${HOME:-none}|\$(pwd)\""),
                                                    false, mapOf("EXTRA" to "1"), false)
    val output = CapturingProcessHandler(commandLine).runProcess(10000)
    assertEquals("1|none|${dir.toRealPath()}", output.stdout.trim())
  }
}
