/*
 * Runs a workspace update for the given module pairs as a suspending task. The update runs under a
 * titled background progress indicator, and the call returns only when doUpdate finishes.
 */
package com.jetbrains.cidr.external.system.workspace

import com.intellij.openapi.externalSystem.model.project.ModuleData
import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.cidr.external.system.ExternalBundle
import com.jetbrains.cidr.external.system.model.ExternalModule

suspend fun reloadQueueTask(project: Project, workspace: ExternalWorkspace, modules: Collection<Pair<ModuleData, ExternalModule>>) {
  withBackgroundProgress(project, ExternalBundle.message("external.project.reload.queue.title")) {
    workspace.doUpdate(modules)
  }
}
