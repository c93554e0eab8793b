/*
 * Pairs each imported external-module node with the data of its nearest parent MODULE node and
 * drops nodes that have no such parent. It then passes the resulting list of (module data,
 * external module) pairs to every initialized ExternalWorkspace. The work is done in postProcess,
 * so each workspace receives the whole batch in one update call rather than one node at a time.
 */
package com.jetbrains.cidr.external.system.service

import com.intellij.openapi.externalSystem.model.DataNode
import com.intellij.openapi.externalSystem.model.Key
import com.intellij.openapi.externalSystem.model.ProjectKeys
import com.intellij.openapi.externalSystem.model.project.ProjectData
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService
import com.intellij.openapi.externalSystem.util.ExternalSystemApiUtil
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.external.system.model.ExternalModule
import com.jetbrains.cidr.external.system.workspace.ExternalWorkspace
import com.jetbrains.cidr.project.workspace.CidrWorkspace

class ExternalModuleDataService : AbstractProjectDataService<ExternalModule, Module>() {
  override fun getTargetDataKey(): Key<ExternalModule> = ExternalModule.OC_MODULE_KEY

  override fun postProcess(
    toImport: MutableCollection<out DataNode<ExternalModule>>,
    projectData: ProjectData?,
    project: Project,
    modelsProvider: IdeModifiableModelsProvider
  ) {
    // A node with no MODULE ancestor gives a null first element and is filtered out, so the !! in
    // the last map cannot fail.
    val modules = toImport
      .map { ExternalSystemApiUtil.findParent(it, ProjectKeys.MODULE) to it.data }
      .filter { (it.first != null) }
      .map { it.first!!.data to it.second }

    // Only workspaces that are already initialized are updated. Each one gets the same list, even
    // when it is empty.
    CidrWorkspace.getInitializedWorkspaces(project)
      .filterIsInstance<ExternalWorkspace>()
      .forEach { it.update(modules) }
  }
}
