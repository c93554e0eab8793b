package com.jetbrains.rider.command

import com.intellij.openapi.ui.playback.PlaybackCommandReporter
import com.jetbrains.performancePlugin.utils.ScriptRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files

/** The frontend's performance-script commands, found through the registered command provider. */
class RiderCommandsTest {
  @Test
  fun startupActivitiesAreAwaitedAndACheckWithoutItsTimeoutFails() {
    val project = Host.openProjectWithProcessors(Files.createTempDirectory("commands"))
    val results = ArrayList<String?>()
    ScriptRunner().setScriptRunnerReporter(object : PlaybackCommandReporter {
      override fun endOfCommand(errDescriptionOrNull: String?) { results += errDescriptionOrNull }
    }).doRunScript(project, "%waitStartupActivities\n%checkFocusedEditor a.cpp\n%waitStartupActivities", null)

    assertEquals(listOf(null, "Expected 2 arguments for command <expected editor, timeout>, but got: <a.cpp>"), results)
  }
}
