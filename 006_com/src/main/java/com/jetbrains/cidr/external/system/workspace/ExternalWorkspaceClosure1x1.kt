package com.jetbrains.cidr.external.system.workspace

import com.intellij.openapi.externalSystem.model.project.ModuleData
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.external.system.model.ExternalModule

/** Takes the debounced module sets of [workspace] and updates its model with each. */
internal class ExternalWorkspaceClosure1x1(private val project: Project, private val workspace: ExternalWorkspace) :
  suspend (Collection<Pair<ModuleData, ExternalModule>>) -> Unit {
  override suspend fun invoke(modules: Collection<Pair<ModuleData, ExternalModule>>) {
    if (!project.isDisposed) workspace.doUpdate(modules)
  }
}
