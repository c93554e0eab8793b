package com.intellij.clion.west

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * The west plug-in's coroutine scope and parent disposable in a project.
 */
@Service(Service.Level.PROJECT)
class WestPluginScopeService(val coroutineScope: CoroutineScope) : Disposable {
  override fun dispose() {
    coroutineScope.cancel()
  }

  companion object {
    fun getInstance(project: Project): WestPluginScopeService = project.service()
  }
}
