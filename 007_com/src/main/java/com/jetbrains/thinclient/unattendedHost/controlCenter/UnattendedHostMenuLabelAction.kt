package com.jetbrains.thinclient.unattendedHost.controlCenter

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.util.Key
import com.jetbrains.thinclient.unattendedHost.controlCenter.ui.HostLabelDropdown
import javax.swing.JComponent

/** The toolbar label of the unattended host: it shows the host's name and status as a drop-down. */
abstract class UnattendedHostMenuLabelAction : AnAction(), CustomComponentAction {
  override fun createCustomComponent(presentation: Presentation, place: String): JComponent = HostLabelDropdown(this, place, presentation)

  companion object {
    /** The presentation's client property that carries the status label's state. */
    @JvmField
    val STATUS_KEY: Key<StatusLabelUpdate> = Key.create("UnattendedHostMenuLabelAction.status")
  }
}
