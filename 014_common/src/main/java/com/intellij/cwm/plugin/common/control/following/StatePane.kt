package com.intellij.cwm.plugin.common.control.following

import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.cwm.plugin.common.control.getBackgroundColor
import com.jetbrains.codeWithMe.model.RdUserModel
import java.awt.Color
import java.awt.FlowLayout
import javax.swing.BorderFactory
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel

/**
 * The pane in the corner of the marked editor that says the following state, with a button where it can be
 * changed.
 */
abstract class StatePane(buttonKey: String?) {
  private val label = JLabel()
  private val panel = JPanel(FlowLayout(FlowLayout.RIGHT, 6, 2))

  val view: JComponent get() = panel

  val text: String get() = label.text

  init {
    panel.border = BorderFactory.createEmptyBorder(2, 6, 2, 2)
    panel.add(label)
    if (buttonKey != null) {
      panel.add(JButton(CodeWithMeCommonBundle.message(buttonKey)).apply { addActionListener { pressButton() } })
    }
  }

  /** What the pane's button does. */
  open fun pressButton() {}

  protected fun show(text: String, color: Color?) {
    label.text = text
    panel.background = color
    label.foreground = if (color == null) null else Color.WHITE
    panel.size = panel.preferredSize
  }

  protected fun colorOf(user: RdUserModel?): Color? = user?.let { getBackgroundColor(it) }
}

/** A state with a user: following it, in full sync with it, or stopped with it. */
abstract class UserStatePane(private val textKey: String, buttonKey: String) : StatePane(buttonKey) {
  var user: RdUserModel? = null
    set(value) {
      field = value
      show(CodeWithMeCommonBundle.message(textKey, value?.name ?: ""), colorOf(value))
    }
}

class FollowingPane(private val onStop: () -> Unit) : UserStatePane("overlay.following", "overlay.stop") {
  override fun pressButton() = onStop()
}

class FullSyncPane(private val onStop: () -> Unit) : UserStatePane("overlay.full.sync", "overlay.stop") {
  override fun pressButton() = onStop()
}

/** Resuming goes back to the user that the stopped state was with. */
class FollowingStoppedPane(private val onResume: (RdUserModel) -> Unit) : UserStatePane("overlay.following.stopped", "overlay.resume") {
  override fun pressButton() {
    user?.let(onResume)
  }
}

class FullSyncStoppedPane(private val onResume: (RdUserModel) -> Unit) : UserStatePane("overlay.full.sync.stopped", "overlay.resume") {
  override fun pressButton() {
    user?.let(onResume)
  }
}

class FollowedByPane : StatePane(null) {
  var followers: List<RdUserModel> = emptyList()
    set(value) {
      field = value.toList()
      show(CodeWithMeCommonBundle.message("overlay.followed.by", field.joinToString { it.name }), colorOf(field.firstOrNull()))
    }
}
