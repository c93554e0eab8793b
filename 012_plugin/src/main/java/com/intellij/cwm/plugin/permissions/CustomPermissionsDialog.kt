package com.intellij.cwm.plugin.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.rd.platform.codeWithMe.permissions.PermissionsMode
import javax.swing.JComponent

/**
 * Lets the host choose the permissions of one guest; on OK they apply to the guest's session.
 */
class CustomPermissionsDialog(private val project: Project, private val session: ClientProjectSession) : DialogWrapper(project) {
  private val modes = ComboBox(PermissionsMode.entries.filter { it != PermissionsMode.Custom }.toTypedArray())

  init {
    setTitle("Permissions of the Guest")
    modes.item = CwmSharedPermissionManager.getInstance(project).getClientPermissionModel(session).mode
    init()
  }

  override fun createCenterPanel(): JComponent = modes

  override fun doOKAction() {
    CwmSharedPermissionManager.getInstance(project).applyClientPermissionModel(session, ClientPermissionModel(modes.item))
    super.doOKAction()
  }
}
