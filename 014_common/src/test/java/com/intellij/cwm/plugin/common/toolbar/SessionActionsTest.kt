package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.TestSessionUserManager
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.bob
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.cleo
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.host
import com.intellij.ide.ui.ToolbarSettings
import com.intellij.ide.ui.UISettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host

class SessionActionsTest {
  private val opened = TestSessionUserManager.open()
  private val project = opened.first
  private val manager = opened.second

  private fun perform(id: String): Boolean = Host.performAction(id, project)!!.presentation.isEnabled

  @Test
  fun followAndStopFollowingTheDefaultFollowee() {
    manager.join(host, cleo, bob)
    assertFalse(perform("CWM.CurrentLeadUnfollow"))
    assertTrue(perform("CWM.SingleUserFollow"))
    assertSame(cleo, manager.lead.value)
    assertFalse(perform("CWM.SingleUserFollow"))
    assertFalse(perform("CWM.SingleJumpToCursor"))

    assertTrue(perform("CWM.CurrentLeadUnfollow"))
    assertNull(manager.lead.value)
    assertTrue(perform("CWM.SingleJumpToCursor"))
    assertEquals(listOf("Cleo"), manager.jumps)
  }

  @Test
  fun nothingToFollowWithoutUsers() {
    manager.join(host)
    assertFalse(perform("CWM.SingleUserFollow"))
    assertFalse(perform("CWM.SingleJumpToCursor"))
    assertFalse(perform("CWM.CurrentLeadUnfollow"))
    assertEquals(emptyList<String>(), manager.jumps)
  }

  @Test
  fun askEveryoneToFollow() {
    manager.join(host, bob, cleo)
    assertTrue(perform("CWM.ForceOthersToFollow"))
    assertEquals(listOf("follow Bob (forced)", "follow Cleo (forced)"), manager.requests)
  }

  @Test
  fun escapeStopsFollowingOnlyFromAnEditor() {
    manager.join(host, bob)
    manager.startFollowing(bob)
    assertFalse(perform("CWM.EscUnfollowUser"))
    assertSame(bob, manager.lead.value)
  }

  @Test
  fun closedToolbarIsShownAgainFromItsNotification() {
    UISettings.getInstance().showNavigationBar = false
    ToolbarSettings.getInstance().isVisible = false
    val notification = ClosedToolbarNotification.showNotification(project, ClosedToolbarNotification.ToolbarType.NAVIGATION_BAR)
    Host.perform(notification.actions.single(), project)
    assertTrue(UISettings.getInstance().showNavigationBar)
    assertFalse(ToolbarSettings.getInstance().isVisible)
    assertTrue(notification.isExpired)

    val other = ClosedToolbarNotification.showNotification(project, ClosedToolbarNotification.ToolbarType.NEW_MAIN_TOOLBAR)
    Host.perform(other.actions.single(), project)
    assertTrue(ToolbarSettings.getInstance().isVisible)
    assertTrue(other.isExpired)
  }
}
