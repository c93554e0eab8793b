package com.intellij.cwm.plugin.common.users

import com.intellij.cwm.plugin.common.TestSessionUserManager
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.bob
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.cleo
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.host
import com.intellij.cwm.plugin.common.toolbar.DefaultUserManager
import com.intellij.cwm.plugin.common.toolbar.createActionGroup
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.host.Host

class UserManagerTest {
  private val opened = TestSessionUserManager.open()
  private val project = opened.first
  private val manager = opened.second

  @Test
  fun usersJoinAndLeaveTheSession() {
    manager.join(host, bob, cleo)
    assertSame(host, manager.me.value)
    assertSame(host, manager.getHost())
    assertEquals(listOf(bob, cleo), manager.users.toList())
    assertEquals(listOf(bob, cleo), manager.connectedUsers)
    assertTrue(manager.hasGuests.value)

    manager.connectableUsers.first { it.user == bob }.connected.value = false
    assertEquals(listOf(cleo), manager.connectedUsers)

    manager.leave(bob)
    manager.leave(cleo)
    assertEquals(emptyList<Any>(), manager.users.toList())
    assertEquals(emptyList<Any>(), manager.connectableUsers.toList())
    assertFalse(manager.hasGuests.value)
  }

  @Test
  fun stopFollowingEndsAFullSyncOnBothSides() {
    manager.join(host, bob, cleo)
    manager.startFollowing(bob)
    manager.followedBy(bob)
    assertTrue(manager.isFullSyncWith(bob))
    manager.stopFollowingOrSync()
    assertNull(manager.lead.value)
    assertEquals(listOf("stop Bob"), manager.requests)

    manager.requests.clear()
    manager.startFollowing(cleo)
    assertFalse(manager.isFullSyncWith(cleo))
    manager.stopFollowingOrSync()
    assertNull(manager.lead.value)
    assertEquals(emptyList<String>(), manager.requests)
  }

  @Test
  fun everyoneIsAskedToFollowMe() {
    manager.join(host, bob, cleo)
    manager.startFollowing(bob)
    manager.requestOtherToFollow()
    assertNull(manager.lead.value)
    assertEquals(listOf("follow Bob (forced)", "follow Cleo (forced)"), manager.requests)
  }

  @Test
  fun userMenuOffersWhatFitsTheUser() {
    manager.join(host, bob, cleo)
    fun enabled(): List<String> = manager.createActionGroup(bob).getChildren(null).filter { action ->
      AnActionEvent.createFromDataContext("menu", action.templatePresentation.clone(), DataContext { null }).also { action.update(it) }
        .presentation.isEnabled
    }.map { it.templatePresentation.text }
    assertEquals(listOf("Jump to Bob", "Follow Bob", "Full Sync with Bob"), enabled())

    Host.perform(manager.createActionGroup(bob).getChildren(null)[3], project)
    assertSame(bob, manager.lead.value)
    assertEquals(listOf("follow Bob"), manager.requests)
    manager.followedBy(bob)
    assertEquals(listOf("Jump to Bob", "Stop Following Bob"), enabled())

    Host.perform(manager.createActionGroup(bob).getChildren(null)[0], project)
    assertEquals(listOf("Bob"), manager.jumps)
  }

  @Test
  fun defaultFolloweeIsTheRecentLeadWhileItIsHere() {
    manager.join(host, bob, cleo)
    assertSame(bob, DefaultUserManager.getDefaultFollowee(manager.users, manager))
    manager.recentLead = com.jetbrains.rd.util.reactive.Property(cleo)
    assertSame(cleo, DefaultUserManager.getDefaultFollowee(manager.users, manager))
    manager.leave(cleo)
    assertSame(bob, DefaultUserManager.getDefaultFollowee(manager.users, manager))
  }
}
