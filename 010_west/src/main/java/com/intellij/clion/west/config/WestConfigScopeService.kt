package com.intellij.clion.west.config

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine scope of the west config's notifications in a project.
 */
@Service(Service.Level.PROJECT)
class WestConfigScopeService(val coroutineScope: CoroutineScope) {
  companion object {
    fun getInstance(project: Project): WestConfigScopeService = project.service()
  }
}
