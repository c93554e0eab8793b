// Stand-in for the host's SolutionPointerEntity: the one entity that points at the solution's ProjectModelEntity.
package com.jetbrains.rider.projectView.workspace

import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityBase
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityData

class SolutionPointerEntityData : WorkspaceEntityData<SolutionPointerEntity>() {
  var solution: ProjectModelEntityData? = null
  override fun createEntity(): SolutionPointerEntity = SolutionPointerEntity(this)
}

class SolutionPointerEntity(private val data: SolutionPointerEntityData) : WorkspaceEntityBase(data) {
  override val entitySource: EntitySource get() = data.entitySource
  val solutionEntity: ProjectModelEntity? get() = data.solution?.createEntity()
  override fun connectionIdList(): List<ConnectionId> = emptyList()

  class Builder(val data: SolutionPointerEntityData) : WorkspaceEntity.Builder<SolutionPointerEntity> {
    override var entitySource: EntitySource
      get() = data.entitySource
      set(value) { data.entitySource = value }
    var solutionEntity: ProjectModelEntity.Builder?
      get() = data.solution?.let { ProjectModelEntityImpl.Builder(it) }
      set(value) {
        val solution = (value as ProjectModelEntityImpl.Builder?)?.getEntityData()
        data.solution?.solutionPointer = null
        data.solution = solution
        solution?.solutionPointer = data
      }
  }
}

fun SolutionPointerEntity(entitySource: EntitySource): SolutionPointerEntity.Builder =
  SolutionPointerEntity.Builder(SolutionPointerEntityData()).also { it.entitySource = entitySource }

fun MutableEntityStorage.modifySolutionPointerEntity(
  entity: SolutionPointerEntity,
  modification: SolutionPointerEntity.Builder.() -> Unit
): SolutionPointerEntity {
  val data = entityData((entity as WorkspaceEntityBase).id) as SolutionPointerEntityData
  SolutionPointerEntity.Builder(data).modification()
  return data.createEntity()
}

val ProjectModelEntity.solutionPointerEntity: SolutionPointerEntity?
  get() = ((this as ProjectModelEntityImpl).dataOf()).solutionPointer?.createEntity()

var ProjectModelEntity.Builder.solutionPointerEntity: SolutionPointerEntity.Builder?
  get() = (this as ProjectModelEntityImpl.Builder).solutionPointerEntity
  set(value) { (this as ProjectModelEntityImpl.Builder).solutionPointerEntity = value }
