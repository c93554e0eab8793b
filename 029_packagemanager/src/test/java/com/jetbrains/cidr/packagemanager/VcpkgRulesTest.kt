package com.jetbrains.cidr.packagemanager

import com.intellij.openapi.progress.EmptyProgressIndicator
import com.jetbrains.cidr.packagemanager.calling.CallEngineStatus
import com.jetbrains.cidr.packagemanager.calling.CallerEngineBackgroundTask.Companion.launchBackgroundEngineTask
import com.jetbrains.cidr.packagemanager.calling.TaskBuilder
import com.jetbrains.cidr.packagemanager.calling.VcpkgExecutionFail
import com.jetbrains.cidr.packagemanager.commandline.GitProgressParser
import com.jetbrains.cidr.packagemanager.commandline.NumericalRatioProgressParser
import com.jetbrains.cidr.packagemanager.commandline.PackageProvidesTargetsStateMachine
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGPackageManager
import com.jetbrains.cidr.packagemanager.vcpkg.VCPKGVersion
import com.jetbrains.cidr.packagemanager.vcpkg.service.VCPKGProjectSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

class VcpkgRulesTest {
  private class RecordingIndicator : EmptyProgressIndicator() {
    var done = -1.0
    var shown: String? = null
    override fun setFraction(fraction: Double) { done = fraction }
    override fun setText(text: String?) { shown = text }
  }

  @Test
  fun versionsAreParsedByKindAndPrintedAsVcpkgPrintsThem() {
    for (text in listOf("1.2.3-alpha.1+b5#2", "2024-03-05.1.2", "3.1", "master#1", "1.3.1")) {
      assertEquals(text, VCPKGPackageManager.parseVersionWithPort(text).toString())
    }
    assertTrue(VCPKGPackageManager.parseVersion("1.2.3-rc") is VCPKGVersion.VCPKGSemverVersion)
    assertTrue(VCPKGPackageManager.parseVersion("2024-03-05") is VCPKGVersion.VCPKGDateVersion)
    assertTrue(VCPKGPackageManager.parseVersion("3.1") is VCPKGVersion.VCPKGNumberVersion)
    assertTrue(VCPKGPackageManager.parseVersion("v3") is VCPKGVersion.VCPKGStringVersion)
  }

  @Test
  fun listingLeavesOutFeatureLinesAndNotes() {
    val list = VCPKGPackageManager.parseList("""
      |boost-asio:x64-linux      1.86.0     Asio library
      |boost-asio[ssl]:x64-linux            Build with SSL support
      |No packages are installed. Did you mean `search`?
      |""".trimMargin())
    assertEquals(listOf("boost-asio:x64-linux 1.86.0 Asio library"), list.map { "${it.name}:${it.triplet} ${it.vcpkgVersion} ${it.description}" })
    assertEquals(listOf("zlib"), VCPKGPackageManager.parseSearch("zlib   1.3.1   A library\nzlib[feature]    A feature\nThe result may be outdated.\n").map { it.name })
  }

  @Test
  fun progressParsersReadGitPercentagesAndVcpkgSteps() {
    val git = RecordingIndicator()
    GitProgressParser(git).parse("Receiving objects:  45% (9/20), 1.2 MiB")
    assertEquals(0.45, git.done, 1e-9)
    assertEquals("Receiving objects:  45%", git.shown)
    val steps = RecordingIndicator()
    NumericalRatioProgressParser(steps).parse("3/10 Building zlib:x64-linux...")
    assertEquals(0.2, steps.done, 1e-9)
    assertEquals("Building zlib:x64-linux...", steps.shown)
  }

  @Test
  fun cmakeTargetsAreCollectedAfterEachHeaderUpToABlankLine() {
    val machine = PackageProvidesTargetsStateMachine()
    for (line in listOf("zlib provides CMake targets:", "", "  find_package(ZLIB REQUIRED)", "  target_link_libraries(main ZLIB::ZLIB)", "",
                        "All requested installations completed.", "fmt provides CMake targets:", "", "  find_package(fmt)", "")) {
      machine.parse(line)
    }
    assertEquals(listOf("  find_package(ZLIB REQUIRED)", "  target_link_libraries(main ZLIB::ZLIB)", "  find_package(fmt)"), machine.lines)
  }

  @Test
  fun aProblemStopsTheChainOfSteps() {
    val failed = CallEngineStatus<Int>(problem = VcpkgExecutionFail("no", null), executionId = 7)
    var called = false
    val next = failed + { called = true; CallEngineStatus(1) }
    assertFalse(called)
    assertEquals(7L, next.executionId)
    val kept = CallEngineStatus(1, executionId = 3).plusAssign({ CallEngineStatus<Int>(problem = VcpkgExecutionFail("late", null)) }) { a, b -> a + b }
    assertEquals("late", kept.problem!!.shortError)
    assertEquals(3L, kept.executionId)
  }

  @Test
  fun taskChainsRunByOutcome() {
    val project = Host.openProject(Files.createTempDirectory("rules"))
    val ran = mutableListOf<String>()
    TaskBuilder.TaskBuilderInfo.taskBuilder(project, "both").task { CallEngineStatus(1, VcpkgExecutionFail("half", null)) }
      .onSuccess { ran += "success $result" }.onFailure { ran += "failure ${problem.shortError}" }.launchBackgroundEngineTask()
    TaskBuilder.TaskBuilderInfo.taskBuilder(project, "throws").task<Int> { throw IllegalStateException("boom") }
      .onSuccess { ran += "success" }.onException { ran += "exception ${it.exception.message}" }.launchBackgroundEngineTask()
    assertEquals(listOf("success 1", "failure half", "exception boom"), ran)
  }

  @Test
  fun projectOptionsAreReadFromTheWorkspaceFileWithDefaultsForMissingOnes() {
    val dir = Files.createTempDirectory("options")
    FakeVcpkg.write(dir.resolve(".idea/workspace.xml"), """
      |<project><component name="VCPKGProject">
      |  <isAutomaticCheckingOnLaunch value="true"/><isAutomaticReloadCMake value="false"/>
      |</component></project>""".trimMargin())
    val settings = VCPKGProjectSettings.getInstance(Host.openProject(dir))
    assertEquals(listOf(true, true, false), listOf(settings.isAutomaticCheckingOnLaunch, settings.isAutomaticFoundErrors, settings.isAutomaticReloadCMake))
  }
}
