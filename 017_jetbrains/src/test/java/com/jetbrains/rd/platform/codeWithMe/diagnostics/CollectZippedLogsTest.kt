package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsUtil
import java.nio.file.Files
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host

class CollectZippedLogsTest {
  private val logDir = Files.createTempDirectory("logs")
  private val project = run {
    System.setProperty("host.log", logDir.toString())
    Host.openProject(Files.createTempDirectory("project"))
  }
  private val action = ActionManager.getInstance().getAction("CollectZippedLogsWithRemote") as CollectZippedLogsWithRemoteActionBase

  @Test
  fun logFilesAreZippedAndOnlyThisSideIsCollected() {
    Files.writeString(logDir.resolve("idea.log"), "started\n")
    Files.createDirectories(logDir.resolve("old")).resolve("idea.1.log").let { Files.writeString(it, "before\n") }
    val zip = runBlocking { action.collectLogs(project, true) }!!
    ZipFile(zip).use { file ->
      assertEquals(listOf("idea.log", "old/idea.1.log"), file.entries().toList().map { it.name }.sorted())
      assertEquals("started\n", file.getInputStream(file.getEntry("idea.log")).readAllBytes().decodeToString())
    }
    assertTrue(!action.allowCollectingRemoteLogs(project))
  }

  @Test
  fun noLogsGiveNoArchive() {
    assertNull(runBlocking { action.collectLogs(project, false) })
  }

  @Test
  fun theSessionFindsTheRegisteredFileTransmission() {
    val session = ClientSessionsUtil.getCurrentSession(ApplicationManager.getApplication())
    assertTrue(FileTransmissionService.getInstance(session) is FileTransmissionHandler)
  }
}
