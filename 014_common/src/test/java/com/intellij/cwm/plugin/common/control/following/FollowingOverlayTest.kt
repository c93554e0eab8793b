package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.TestSessionUserManager
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.bob
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.cleo
import com.intellij.cwm.plugin.common.TestSessionUserManager.Companion.host
import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import javax.swing.JButton
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRootPane

class FollowingOverlayTest {
  private val opened = TestSessionUserManager.open()
  private val manager = opened.second
  private val state = Property(State.NONE)
  private val userForResume = Property<RdUserModel?>(null)
  private val controller = StatePaneController(manager, state, { 1 }, userForResume)
  private val root = JRootPane()
  private val editor = JPanel()
  private val lifetime = LifetimeDefinition()

  init {
    root.contentPane.add(editor)
    root.setSize(800, 600)
    editor.setBounds(0, 0, 400, 300)
    assertNotNull(CodeWithMeEditorMarkService.getInstance(opened.first))
  }

  private fun statePane(): JPanel? = root.layeredPane.components.filterIsInstance<JPanel>().singleOrNull { it !== root.contentPane }

  private fun shownText(): String? = statePane()?.components?.filterIsInstance<JLabel>()?.single()?.text

  private fun pressButton() = (statePane()!!.components.last() as JButton).doClick()

  @Test
  fun followingShowsTheLeadInItsColourAndStops() {
    manager.join(host, bob)
    manager.startFollowing(bob)
    state.set(State.FOLLOWING)
    controller.start(editor, lifetime)
    assertEquals("Following Bob", shownText())
    val borders = root.layeredPane.components.filter { it.javaClass.simpleName.contains("BorderLine") }
    assertEquals(4, borders.size)
    borders.forEach { assertEquals(getBackgroundColor(bob), it.background) }

    pressButton()
    assertNull(manager.lead.value)
  }

  @Test
  fun followedByListsTheFollowers() {
    manager.join(host, bob, cleo)
    manager.followedBy(bob)
    state.set(State.FOLLOWED_BY)
    controller.start(editor, lifetime)
    manager.followedBy(cleo)
    assertEquals("Followed by Bob, Cleo", shownText())

    state.set(State.NONE)
    assertNull(shownText())
  }

  @Test
  fun stoppedFollowingResumesWithTheUserStillHere() {
    manager.join(host, bob)
    userForResume.set(bob)
    state.set(State.FOLLOWING_STOPPED)
    controller.start(editor, lifetime)
    assertEquals("Stopped following Bob", shownText())
    pressButton()
    assertSame(bob, manager.lead.value)

    manager.stopFollowing()
    manager.leave(bob)
    pressButton()
    assertNull(manager.lead.value)
  }
}
