package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.execution.services.ServiceViewContributor
import com.intellij.execution.services.ServiceViewDescriptor
import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import icons.ClionExecutionIcons
import javax.swing.Icon

/** Shows the project's debug targets, with their gdbserver consoles, in the services view. */
class DebugTargetServiceViewContributor : ServiceViewContributor<DebugTargetParameters> {
  override fun getViewDescriptor(project: Project): ServiceViewDescriptor = object : ServiceViewDescriptor, ItemPresentation {
    override fun getPresentation(): ItemPresentation = this

    override fun getPresentableText(): String = CLionExecutionBundle.message("debug.targets.configurable.name")

    override fun getIcon(unused: Boolean): Icon = ClionExecutionIcons.DebugTargetController
  }

  override fun getServices(project: Project): List<DebugTargetParameters> {
    val service = project.service<DebugTargetService>()
    return if (service.debugTargetsEnabled) service.getDebugTargetsParameters().toList() else emptyList()
  }

  override fun getServiceDescriptor(project: Project, service: DebugTargetParameters): ServiceViewDescriptor =
    DebugTargetViewDescriptor(project, service)
}
