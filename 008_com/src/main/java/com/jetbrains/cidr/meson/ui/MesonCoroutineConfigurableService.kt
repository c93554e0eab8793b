/*
 * Project-level service whose constructor receives a CoroutineScope from the platform. getInstance
 * returns the project's single instance, so callers can launch coroutines in that scope.
 */
package com.jetbrains.cidr.meson.ui

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
class MesonCoroutineConfigurableService(val project: Project, val coroutineScope: CoroutineScope) {
  companion object {
    fun getInstance(project: Project): MesonCoroutineConfigurableService = project.service()
  }
}
