package com.jetbrains.cidr.cpp.makefile.settings

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

/**
 * The per-user settings of a project's Makefile projects: the toolchain they load with.
 */
class MakefileLocalSettings(private val project: Project) : MkMutableLocalSettingsHolder {
  override var toolchainName: String? = null
    set(value) {
      val old = field
      field = value
      if (old != value) MakefileSettings.getInstance(project).publisher.onToolchainChanged(old, value)
    }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): MakefileLocalSettings = project.service()
  }
}
