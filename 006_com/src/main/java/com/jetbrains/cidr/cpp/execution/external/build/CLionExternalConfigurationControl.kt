package com.jetbrains.cidr.cpp.execution.external.build

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.cpp.execution.external.build.ui.CLionExternalBuildComponent
import com.jetbrains.cidr.cpp.execution.external.build.ui.CLionExternalTargetConfigurable

/** Makes the editor of one kind of external configuration; each kind registers one. */
abstract class CLionExternalConfigurationControl {
  abstract val type: CLionExternalConfiguration.Type

  abstract fun getComponent(configuration: CLionExternalConfiguration?, parent: CLionExternalTargetConfigurable,
                            isBuild: Boolean): CLionExternalBuildComponent

  /** Whether a new custom target of [project] takes this kind (make targets on a Makefile project, ...). */
  open fun isDefaultFor(project: Project): Boolean = false

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<CLionExternalConfigurationControl> = ExtensionPointName.create("cidr.external.configurationControl")

    /** The registered control of [type]; fails when none is registered. */
    @JvmStatic
    fun getInstance(project: Project, type: CLionExternalConfiguration.Type): CLionExternalConfigurationControl =
      EP_NAME.getExtensionList(project).firstOrNull { it.type == type }
      ?: EP_NAME.extensionList.firstOrNull { it.type == type }
      ?: throw IllegalStateException("No editor is registered for external configurations of type $type")

    /** The kind a new custom target of [project] takes: the first registered that applies to it, else an external tool. */
    @JvmStatic
    fun defaultType(project: Project): CLionExternalConfiguration.Type =
      EP_NAME.getExtensionList(project).firstOrNull { it.isDefaultFor(project) }?.type ?: CLionExternalToolConfiguration.Type
  }
}
