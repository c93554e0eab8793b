package com.jetbrains.cidr.cpp.makefile.settings

import com.intellij.openapi.components.service
import com.intellij.openapi.externalSystem.settings.AbstractExternalSystemSettings
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic

/**
 * The linked Makefile projects of a project.
 */
class MakefileSettings(project: Project) :
  AbstractExternalSystemSettings<MakefileSettings, MakefileProjectSettings, MakefileSettingsListener>(MakefileSettingsListener.TOPIC, project) {

  companion object {
    @JvmStatic
    fun getInstance(project: Project): MakefileSettings = project.service()
  }
}
