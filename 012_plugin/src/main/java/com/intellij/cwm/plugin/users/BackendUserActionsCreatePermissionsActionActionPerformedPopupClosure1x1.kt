/*
 * List popup step for choosing a permissions mode for one client project session. A mode that maps
 * to a permission model is applied through the project's shared permission manager, and the step
 * then finishes. With no selection, or a mode that has no model, it opens the custom permissions
 * dialog, then runs the action registered under actionId with the original event before finishing.
 */
package com.intellij.cwm.plugin.users

import com.intellij.cwm.plugin.permissions.CustomPermissionsDialog
import com.intellij.cwm.plugin.permissions.CwmSharedPermissionManager
import com.intellij.cwm.plugin.toolbar.CWMHostPopupHandlerNewUI
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.ui.popup.ClosableByLeftArrow
import com.jetbrains.rd.platform.codeWithMe.permissions.PermissionsMode
import kotlin.enums.EnumEntries

private const val actionId = ""

internal class BackendUserActionsCreatePermissionsActionActionPerformedPopupClosure1x1(
  private val project: Project,
  private val session: ClientProjectSession,
  private val e: AnActionEvent,
  title: String,
  values: EnumEntries<PermissionsMode>
) : BaseListPopupStep<PermissionsMode>(title, values), ClosableByLeftArrow {
  override fun onChosen(selectedValue: PermissionsMode?, finalChoice: Boolean): PopupStep<*>? {
    // Null both when nothing is selected and when toModel gives no model for the mode.
    val permissionModel = selectedValue?.let { CWMHostPopupHandlerNewUI.toModel(it) }

    if (permissionModel != null) {
      CwmSharedPermissionManager.getInstance(project).applyClientPermissionModel(session, permissionModel)
      // Returning here skips the action call below.
      return super.onChosen(selectedValue, finalChoice)
    } else {
      CustomPermissionsDialog(project, session).show()
    }

    val actionManager = ActionManager.getInstance()
    actionManager.getAction(actionId).actionPerformed(e)

    return super.onChosen(selectedValue, finalChoice)
  }
}
