/*
 * Presents one configured debug target in the services view, using its name as both id and label.
 * The icon follows the gdb server status for the target's `uniqueID`. `GdbServerService` supplies
 * the content panel.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.services.ServiceViewDescriptor
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import icons.ClionExecutionIcons
import javax.swing.Icon
import javax.swing.JComponent

class DebugTargetViewDescriptor(private val project: Project, private val debugTargetParameters: DebugTargetParameters) : ServiceViewDescriptor, ItemPresentation {
  /**
   * Targets with equal names get equal ids.
   */
  override fun getId(): String = debugTargetParameters.name

  override fun getPresentation(): ItemPresentation = this

  override fun getPresentableText() = debugTargetParameters.name

  override fun getIcon(selected: Boolean): Icon {
    val gdbServerService = project.service<GdbServerService>()
    // STARTING and RUNNING share the running icon and FAILED gets the failed icon; any other
    // status shows the default controller icon.
    return when (gdbServerService.getGdbServerStatus(debugTargetParameters.uniqueID)) {
      GdbServerService.GdbServerStatus.STARTING,
      GdbServerService.GdbServerStatus.RUNNING -> DebugTargetData.debugTargetRunningIcon
      GdbServerService.GdbServerStatus.FAILED -> DebugTargetData.debugTargetFailedIcon
      else -> ClionExecutionIcons.DebugTargetController
    }
  }

  override fun getContentComponent(): JComponent = project.service<GdbServerService>().component(debugTargetParameters)

  override fun getPopupActions(): ActionGroup = ActionManager.getInstance().getAction("DebugTargets.Gdbserver") as ActionGroup

  /**
   * The toolbar shows the same action group as the popup menu.
   */
  override fun getToolbarActions(): ActionGroup = popupActions
}
