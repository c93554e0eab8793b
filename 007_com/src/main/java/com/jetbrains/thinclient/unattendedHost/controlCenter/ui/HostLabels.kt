package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.ui.JBColor
import com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics.MetricsStatus
import java.awt.Color
import java.awt.event.MouseEvent
import javax.swing.Icon
import javax.swing.JLabel

/** The icon of the host label; hovering it hovers the whole drop-down. */
internal class IconLabel(private val owner: HostLabelDropdown, icon: Icon?) : JLabel(icon) {
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    owner.fixHoveringOnMainToolbar(e)
  }
}

/** The host's name in the drop-down; hovering it hovers the whole drop-down. */
internal class HostLabel(private val owner: HostLabelDropdown) : JLabel() {
  override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
    owner.fixHoveringOnMainToolbar(e)
  }
}

/** The host's status: its text, coloured by how it stands. */
internal open class StatusLabel : JLabel() {
  public override fun processMouseEvent(e: MouseEvent) {
    super.processMouseEvent(e)
  }

  fun updateStatus(kind: MetricsStatus, value: String?) {
    text = value ?: ""
    isVisible = !value.isNullOrEmpty()
    foreground = when (kind) {
      MetricsStatus.NORMAL -> JBColor.foreground()
      MetricsStatus.WARNING -> Color(0xE0, 0x8A, 0x00)
      MetricsStatus.DANGER -> JBColor.RED
    }
  }
}
