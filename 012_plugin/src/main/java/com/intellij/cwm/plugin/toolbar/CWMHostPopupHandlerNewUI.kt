package com.intellij.cwm.plugin.toolbar

import com.intellij.cwm.plugin.permissions.ClientPermissionModel
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.jetbrains.rd.platform.codeWithMe.permissions.PermissionsMode
import java.awt.Color

/**
 * The parts of the host's start-session popup in the new UI: the permissions the guests get, and the colours of
 * the button once the link is copied.
 */
object CWMHostPopupHandlerNewUI {
  val GREEN_BUTTON_BG: Color = Color(0x5FB865)
  val GREEN_BUTTON_FG: Color = Color.WHITE

  /** The permission model of [mode]; none for [PermissionsMode.Custom], whose model the host makes by hand. */
  fun toModel(mode: PermissionsMode): ClientPermissionModel? =
    if (mode == PermissionsMode.Custom) null else ClientPermissionModel(mode)

  fun toMode(model: ClientPermissionModel): PermissionsMode = model.mode

  /** A choice of the permissions of the project's guests; a choice applies to every guest. */
  fun createPermissionsCombobox(event: AnActionEvent, project: Project): ComboBox<PermissionsMode> {
    val comboBox = ComboBox(PermissionsMode.entries.filter { it != PermissionsMode.Custom }.toTypedArray())
    comboBox.addActionListener {
      val model = toModel(comboBox.item) ?: return@addActionListener
      for (session in ClientSessionsManager.getProjectSessions(project, ClientKind.GUEST)) {
        CwmSharedPermissionManager.getInstance(project).applyClientPermissionModel(session, model)
      }
    }
    return comboBox
  }
}
