package com.intellij.clion.west

import com.intellij.clion.west.config.WestConfigListener
import com.intellij.clion.west.config.WestConfigService
import com.intellij.clion.west.settings.WestSettings
import com.intellij.notification.Notification
import com.intellij.notification.Notifications
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.cidr.cpp.cmake.CMakeSettings
import com.jetbrains.cidr.cpp.cmake.workspace.CMakeWorkspace
import com.jetbrains.cidr.project.CidrRootConfiguration
import ini4idea.file.IniFileType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class WestJobsTest {
  /** A west workspace (its `.west/config`) with an application folder below it. */
  private val workspace: Path = Files.createTempDirectory("west").toRealPath().also {
    Files.createDirectories(it.resolve(".west"))
    Files.writeString(it.resolve(".west/config"), "[manifest]\npath = zephyr\n")
    Files.createDirectories(it.resolve("app"))
  }
  private val app: Path = workspace.resolve("app")

  private fun <T> LinkedBlockingQueue<T>.next(): T = poll(20, TimeUnit.SECONDS) ?: throw AssertionError("nothing came")

  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
      if (System.currentTimeMillis() > end) throw AssertionError("timed out")
      Thread.sleep(20)
    }
  }

  @Test
  fun workspaceIsFoundAboveTheProjectOrNotAtAll() {
    val project = Host.openProject(app)
    Host.runStartupActivities(project)
    assertEquals(workspace.resolve(".west/config"), runBlocking { WestProjectPathService.getInstance(project).getWestConfigPath() })

    val outside = Host.openProject(Files.createTempDirectory("plain"))
    assertNull(runBlocking { WestProjectPathService.getInstance(outside).getWestConfigPath() })
  }

  @Test
  fun configIsReadAsIniAndItsChangesAreSeen() {
    val project = Host.openProject(app)
    WestConfigService.getInstance(project).future.get(20, TimeUnit.SECONDS)
    val config = LocalFileSystem.getInstance().findFileByNioFile(workspace.resolve(".west/config"))!!
    assertEquals(IniFileType, config.fileType)

    val seen = LinkedBlockingQueue<Pair<VirtualFile, WestConfigListener.ChangeType>>()
    project.messageBus.connect().subscribe(WestConfigListener.TOPIC, object : WestConfigListener {
      override fun westConfigChanged(file: VirtualFile, changeType: WestConfigListener.ChangeType) {
        seen += file to changeType
      }
    })
    Files.writeString(app.resolve("main.c"), "int main() { return 0; }\n")
    LocalFileSystem.getInstance().refreshIoFiles(listOf(app.resolve("main.c").toFile()))
    Files.writeString(workspace.resolve(".west/config"), "[manifest]\npath = zephyr\n[build]\n# west build's own\ndir-fmt = out\nsysbuild = yes\n")
    LocalFileSystem.getInstance().refreshIoFiles(listOf(workspace.resolve(".west/config").toFile()))
    assertEquals(config to WestConfigListener.ChangeType.ON_SAVE, seen.next())
    Thread.sleep(200)
    assertTrue(seen.isEmpty())
    // The [build] section is what the west settings (and so the west profile) take.
    val settings = WestSettings.getInstance(project)
    assertEquals("out", settings.buildDir)
    assertEquals("--sysbuild", settings.buildOptions)
  }

  @Test
  fun theSavedToolchainIsInTheWestProfileAtStart() {
    Files.createDirectories(app.resolve(".idea"))
    Files.writeString(app.resolve(".idea/west.xml"), "<project><component name=\"WestSettings\"><option name=\"toolchainName\" value=\"ZephyrSDK\"/></component></project>")
    System.setProperty("host.cmake.profiles", "Debug,$WEST_PROFILE_NAME")
    try {
      val cmake = CMakeSettings.getInstance(Host.openProject(app))
      waitFor { findWestProfile(cmake)?.toolchainName == "ZephyrSDK" }
    }
    finally {
      System.clearProperty("host.cmake.profiles")
    }
  }

  @Test
  fun westProfileFollowsTheSettings() {
    val project = Host.openProject(app)
    // The west config is read into the settings first.
    WestConfigService.getInstance(project).future.get(20, TimeUnit.SECONDS)
    val cmake = CMakeSettings.getInstance(project)
    val debug = cmake.profiles.single()
    cmake.profiles = listOf(debug, CMakeSettings.Profile(WEST_PROFILE_NAME, "Debug", true, "", mapOf(), true))
    val updates = LinkedBlockingQueue<Unit>()
    project.messageBus.connect().subscribe(WestProjectListener.TOPIC, object : WestProjectListener {
      override fun westProfileUpdated() { updates += Unit }
    })
    fun west() = findWestProfile(cmake)!!
    val settings = WestSettings.getInstance(project)

    settings.toolchainName = "zephyr-sdk"
    updates.next()
    assertEquals("zephyr-sdk", west().toolchainName)
    assertEquals(debug, cmake.profiles[0])

    // A plain move of the build dir keeps what is built and only reloads.
    Files.createDirectories(app.resolve("out"))
    Files.writeString(app.resolve("out/kept.txt"), "")
    settings.setBuildDirAndOptions("out", "--pristine")
    updates.next()
    assertEquals(File("out"), west().generationDir)
    assertTrue(Files.exists(app.resolve("out/kept.txt")))

    // Turning sysbuild on cleans the build dir, excludes it, and generates into <build dir>/<project folder>.
    settings.setBuildDirAndOptions("out", "--no-sysbuild --sysbuild")
    updates.next()
    assertEquals(File("out", "app"), west().generationDir)
    assertFalse(Files.exists(app.resolve("out/kept.txt")))
    assertTrue(app.resolve("out").toFile() in CidrRootConfiguration.getInstance(project).excludeRoots)
    assertEquals("zephyr-sdk", west().toolchainName)

    // Turning it off again (the last flag counts) goes back to the build dir itself.
    settings.setBuildDirAndOptions("out", "--sysbuild --no-sysbuild")
    updates.next()
    assertEquals(File("out"), west().generationDir)
  }

  @Test
  fun projectRootMovesToTheWorkspaceAndBack() {
    val shown = LinkedBlockingQueue<Notification>()
    val connection = ApplicationManager.getApplication().messageBus.connect()
    connection.subscribe(Notifications.TOPIC, Notifications { if (it.groupId == "West") shown += it })
    try {
      val project: Project = Host.openProject(app)
      Host.runStartupActivities(project)
      val offer = shown.next()
      val workspaceRoot = CMakeWorkspace.getInstance(project)
      assertEquals(app, workspaceRoot.contentRoot.toNioPath())

      Host.perform(offer.actions.single(), project)
      val rollback = shown.next()
      assertEquals(workspace, workspaceRoot.contentRoot.toNioPath())

      Host.perform(rollback.actions.single(), project)
      waitFor { workspaceRoot.contentRoot.toNioPath() == app }

      // A project at the workspace root is offered nothing.
      Host.runStartupActivities(Host.openProject(workspace))
      Thread.sleep(500)
      assertTrue(shown.isEmpty())
    }
    finally {
      connection.disconnect()
    }
  }
}
