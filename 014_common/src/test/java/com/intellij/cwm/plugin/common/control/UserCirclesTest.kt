package com.intellij.cwm.plugin.common.control

import com.intellij.cwm.plugin.common.TestSessionUserManager
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.bob
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.cleo
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.dan
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.eve
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.host
import com.intellij.codeWithMe.ClientId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class UserCirclesTest {
  private val opened = TestSessionUserManager.open()
  private val manager = opened.second

  @Test
  fun hostThenLeadThenConnectedUsersInThreeSlots() {
    manager.join(host, bob, cleo, dan, eve)
    assertEquals(listOf(host, bob, cleo), getUsersForCirclePanel(emptyList(), manager))
    manager.startFollowing(eve)
    assertEquals(listOf(host, eve, bob), getUsersForCirclePanel(emptyList(), manager))
    assertEquals(4, getUserCountForUserPane(manager))
  }

  @Test
  fun visibleUsersKeepTheirSlotsWhileConnected() {
    manager.join(host, bob, cleo, dan, eve)
    assertEquals(listOf(host, dan, eve), getUsersForCirclePanel(listOf(host, dan, eve), manager))
    manager.connectableUsers.first { it.user == dan }.connected.value = false
    assertEquals(listOf(host, eve, bob), getUsersForCirclePanel(listOf(host, dan, eve), manager))
  }

  @Test
  fun newUiShowsMeFirstOnAGuest() {
    System.setProperty("host.newUi", "true")
    try {
      ClientId.withClientId(ClientId("Guest-1")) {
        manager.join(host, bob, cleo)
        assertEquals(listOf(bob, host, cleo), getUsersForCirclePanel(emptyList(), manager))
      }
    }
    finally {
      System.clearProperty("host.newUi")
    }
  }

  @Test
  fun clickOnACircleJumpsAndFollowsThenStops() {
    manager.join(host, bob)
    toggleCircleFollowState(opened.first, bob)
    assertEquals(listOf("Bob"), manager.jumps)
    assertSame(bob, manager.lead.value)
    toggleCircleFollowState(opened.first, bob)
    assertNull(manager.lead.value)
    assertEquals(listOf("Bob"), manager.jumps)
  }
}
