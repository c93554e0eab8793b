// Stand-in for the host's stored fields of a ProjectModelEntity; links are held as the linked entities' data.
package com.jetbrains.rider.projectView.workspace

import com.intellij.platform.workspace.storage.impl.WorkspaceEntityData
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.jetbrains.rider.model.RdProjectModelItemDescriptor

class ProjectModelEntityData : WorkspaceEntityData<ProjectModelEntity>() {
  lateinit var descriptor: RdProjectModelItemDescriptor
  var url: VirtualFileUrl? = null
  var alternativeUrls: MutableList<VirtualFileUrl> = ArrayList()
  var parent: ProjectModelEntityData? = null
  val children: MutableList<ProjectModelEntityData> = ArrayList()
  var solutionPointer: SolutionPointerEntityData? = null

  override fun createEntity(): ProjectModelEntity = ProjectModelEntityImpl(this)
}
