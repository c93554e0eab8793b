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

  override fun setLinkedProjectsSettings(settings: Collection<MakefileProjectSettings>) {
    val old = linkedProjectsSettings
    super.setLinkedProjectsSettings(settings)
    val oldPaths = old.mapTo(HashSet()) { it.externalProjectPath }
    val newPaths = settings.mapTo(HashSet()) { it.externalProjectPath }
    (oldPaths - newPaths).takeIf { it.isNotEmpty() }?.let { publisher.onProjectsUnlinked(it) }
    settings.filter { it.externalProjectPath !in oldPaths }.takeIf { it.isNotEmpty() }?.let { publisher.onProjectsLinked(it) }
  }

  companion object {
    @JvmStatic
    fun getInstance(project: Project): MakefileSettings = project.service()
  }
}
