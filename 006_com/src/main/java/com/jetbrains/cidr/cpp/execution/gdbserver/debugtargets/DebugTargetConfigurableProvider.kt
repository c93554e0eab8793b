/*
 * Offers the NamedDebugTargetConfigurable settings page for a project only while
 * DebugTargetService reports debug targets enabled, reading that flag on every call.
 */
package com.jetbrains.cidr.cpp.execution.gdbserver.debugtargets

import com.intellij.openapi.components.service
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableProvider
import com.intellij.openapi.project.Project

class DebugTargetConfigurableProvider(val project: Project) : ConfigurableProvider() {
  override fun createConfigurable(): Configurable? {
    val service = project.service<DebugTargetService>()
    if (!service.debugTargetsEnabled) {
      // Returning null here keeps this method consistent with canCreateConfigurable when debug
      // targets are off.
      return null
    }
    return NamedDebugTargetConfigurable(project)
  }

  override fun canCreateConfigurable(): Boolean {
    val service = project.service<DebugTargetService>()
    return service.debugTargetsEnabled
  }

}
