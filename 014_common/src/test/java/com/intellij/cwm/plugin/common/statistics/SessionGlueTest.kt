package com.intellij.cwm.plugin.common.statistics

import com.intellij.cwm.plugin.common.CommonNotifications
import com.intellij.cwm.plugin.common.TestSessionUserManager
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.bob
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.host
import com.intellij.cwm.plugin.common.tabection.CWMContentTabActionProvider
import com.intellij.cwm.plugin.common.toolbar.CodeWithMeToolbarUpdater
import com.intellij.cwm.plugin.common.users.CWMUserFocusHost
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder
import com.intellij.ui.content.Content
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host
import java.nio.file.Files
import javax.swing.JComponent
import javax.swing.JPanel

class SessionGlueTest {
  @Test
  fun everyCommonNotificationIdIsReported() {
    val ids = Host.extensions<BalloonIdsHolder>("com.intellij.statistics.balloonIdsHolder", null).flatMap { it.balloonIds }
    assertEquals(CommonNotifications.DisplayId.entries.map { it.value }.toSet(), ids.toSet())
  }

  @Test
  fun toolbarUpdaterStartsWithTheProject() {
    val project = Host.openProjectWithProcessors(Files.createTempDirectory("cwm"))
    assertNotNull(project.getServiceIfCreated(CodeWithMeToolbarUpdater::class.java))
  }

  @Test
  fun tabActionShowsWhereTheLeadIs() {
    val (project, manager) = TestSessionUserManager.open()
    val content = object : Content {
      override fun getComponent(): JComponent = JPanel()
      override fun getDisplayName(): String = "Build"
    }
    val action = CWMContentTabActionProvider().createAction(project, "Build", content)
    manager.join(host, bob)
    CWMUserFocusHost.getInstance(project).leadActiveToolWindow.set("Build")
    assertFalse(action.available)
    manager.startFollowing(bob)
    assertTrue(action.available)
    CWMUserFocusHost.getInstance(project).leadActiveToolWindow.set("Terminal")
    assertFalse(action.available)
  }
}
