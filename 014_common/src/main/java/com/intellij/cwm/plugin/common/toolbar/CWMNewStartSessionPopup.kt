package com.intellij.cwm.plugin.common.toolbar

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.users.UserManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.observable.properties.PropertyGraph
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.awt.BorderLayout
import java.awt.Color
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JSeparator

/**
 * The popup of the session's toolbar button in the new UI: the company on top, the part that starts or stops the
 * session in the middle, and the users of the session (or a note while there is none) below. It lives until it is
 * closed; [sessionEnabledProperty] follows whether a session runs.
 */
abstract class CWMNewStartSessionPopup(event: AnActionEvent) : JPanel(BorderLayout()) {
  val lifetime: LifetimeDefinition = LifetimeDefinition()
  protected val userManager: UserManager = UserManager.getInstance(event.project!!)
  protected val sessionEnabledProperty = PropertyGraph().property(userManager.sessionEnabled.value)
  protected val myUserList: JComponent = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS); isOpaque = false }

  init {
    userManager.sessionEnabled.advise(lifetime) { sessionEnabledProperty.set(it) }
    userManager.users.advise(lifetime) { fillUserList() }
  }

  /** Called before the popup shows; false keeps it hidden. */
  protected open fun beforeShow(): Boolean = true

  protected abstract fun createMiddlePane(): JComponent

  protected abstract fun createBottomPane(): JComponent

  protected open fun getCompanyName(): String = ""

  /** The state text and icon shown beside a user of the list. */
  protected open fun getUserState(action: RdUserActionGroup): Pair<String, Icon?> =
    Pair(when {
           userManager.isFullSyncWith(action.user) -> CodeWithMeCommonBundle.message("popup.user.state.full.sync")
           userManager.lead.value == action.user -> CodeWithMeCommonBundle.message("popup.user.state.following")
           else -> ""
         }, null)

  /** Builds the popup's content and shows it; returns whether it is shown. */
  fun showPopup(): Boolean {
    if (!beforeShow()) {
      lifetime.terminate()
      return false
    }
    removeAll()
    getCompanyName().takeIf { it.isNotEmpty() }?.let { add(JLabel(it), BorderLayout.NORTH) }
    add(createMiddlePane(), BorderLayout.CENTER)
    add(createBottomPane(), BorderLayout.SOUTH)
    isVisible = true
    pack(true, true)
    return true
  }

  /** Fits the popup to its content, in width and/or height. */
  fun pack(width: Boolean, height: Boolean) {
    val preferred = preferredSize
    setSize(if (width) preferred.width else size.width, if (height) preferred.height else size.height)
    revalidate()
    repaint()
  }

  /** A button in the red of actions that end something. */
  protected fun createRedButton(row: Row, text: String, action: () -> Unit): Cell<JButton> =
    row.button(text) { action() }.applyToComponent { foreground = Color(0xDB5C5C) }

  protected fun createSeparator(separator: ListSeparator, withText: Boolean): JComponent =
    if (withText && separator.text.isNotEmpty()) JLabel(separator.text) else JSeparator()

  private fun fillUserList() {
    myUserList.removeAll()
    for (user in userManager.users) {
      val (state, icon) = getUserState(RdUserActionGroup(userManager, user))
      myUserList.add(JLabel(if (state.isEmpty()) user.name else "${user.name}  $state", icon, JLabel.LEFT))
    }
    myUserList.revalidate()
  }
}
