// Stand-in for the host's ProjectModelEntity: one item of the backend's project model in the workspace model.
package com.jetbrains.rider.projectView.workspace

import com.intellij.platform.backend.workspace.WorkspaceModel
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityBase
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.jetbrains.rider.model.RdProjectModelItemDescriptor
import com.jetbrains.rider.projectView.nodes.isDirectoryAware

interface ProjectModelEntity : WorkspaceEntity {
  val descriptor: RdProjectModelItemDescriptor
  val url: VirtualFileUrl?
  val alternativeUrls: List<VirtualFileUrl>
  val parentEntity: ProjectModelEntity?
  val childrenEntities: List<ProjectModelEntity>

  interface Builder : WorkspaceEntity.Builder<ProjectModelEntity> {
    var descriptor: RdProjectModelItemDescriptor
    var url: VirtualFileUrl?
    var alternativeUrls: MutableList<VirtualFileUrl>
    var parentEntity: Builder?
    var childrenEntities: List<Builder>
  }
}

fun ProjectModelEntity(
  descriptor: RdProjectModelItemDescriptor,
  alternativeUrls: List<VirtualFileUrl>,
  entitySource: EntitySource,
  init: (ProjectModelEntity.Builder.() -> Unit)? = null
): ProjectModelEntity.Builder {
  val builder = ProjectModelEntityImpl.Builder(ProjectModelEntityData())
  builder.entitySource = entitySource
  builder.descriptor = descriptor
  builder.alternativeUrls = alternativeUrls.toMutableList()
  init?.invoke(builder)
  return builder
}

fun MutableEntityStorage.modifyProjectModelEntity(
  entity: ProjectModelEntity,
  modification: ProjectModelEntity.Builder.() -> Unit
): ProjectModelEntity {
  val builder = ProjectModelEntityImpl.Builder(null)
  builder.diff = this
  builder.id = (entity as WorkspaceEntityBase).id
  builder.modification()
  return builder.getEntityData().createEntity()
}

val ProjectModelEntity.isDirectory: Boolean
  get() = descriptor.isDirectoryAware() == true

fun WorkspaceModel.getProjectModelEntity(id: Int): ProjectModelEntity? =
  getEntityStorage().entityData(id)?.createEntity() as? ProjectModelEntity

/** The entities of the list that have no ancestor in the list. */
fun List<ProjectModelEntity>.getRootEntities(): List<ProjectModelEntity> {
  val all = toSet()
  return filter { entity ->
    generateSequence(entity.parentEntity) { it.parentEntity }.none { it in all }
  }
}
