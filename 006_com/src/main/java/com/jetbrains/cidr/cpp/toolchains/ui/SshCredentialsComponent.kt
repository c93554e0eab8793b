/*
 * Groups a label, an SSH configuration combo box and a status field for choosing credentials, so
 * that all three show and hide together. Callers set and read hostData alongside them.
 */
package com.jetbrains.cidr.cpp.toolchains.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.Disposable
import com.intellij.ssh.ui.unified.SshConfigComboBox
import com.intellij.ssh.ui.unified.SshConfigVisibility
import com.jetbrains.cidr.cpp.ToolchainsBundle
import com.jetbrains.cidr.system.HostData
import javax.swing.JLabel

class SshCredentialsComponent(parent: Disposable) {
  val label = JLabel(ToolchainsBundle.message("cpp.toolchains.credentials"))
  val combo = SshConfigComboBox(null, parent, SshConfigVisibility.App)
  val status = createStatusField()

  var hostData: HostData? = null

  init {
    // All three parts start hidden until a caller calls setVisible(true).
    setVisible(false)

    combo.reload()
    combo.button.setIcon(AllIcons.General.GearPlain)
  }

  fun setVisible(visible: Boolean) {
    label.setVisible(visible)
    combo.setVisible(visible)
    status.setVisible(visible)
  }
}
