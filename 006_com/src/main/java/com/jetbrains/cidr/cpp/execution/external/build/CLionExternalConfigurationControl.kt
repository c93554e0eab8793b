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

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<CLionExternalConfigurationControl> = ExtensionPointName.create("cidr.external.configurationControl")

    /** The registered control of [type]; fails when none is registered. */
    @JvmStatic
    fun getInstance(project: Project, type: CLionExternalConfiguration.Type): CLionExternalConfigurationControl =
      EP_NAME.getExtensionList(project).firstOrNull { it.type == type }
      ?: EP_NAME.extensionList.firstOrNull { it.type == type }
      ?: throw IllegalStateException("No editor is registered for external configurations of type $type")
  }
}
