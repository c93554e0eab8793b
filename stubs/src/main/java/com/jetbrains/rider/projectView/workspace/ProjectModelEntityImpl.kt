// Stand-in for the host's ProjectModelEntity implementation and builder over its stored data.
package com.jetbrains.rider.projectView.workspace

import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.impl.ModifiableWorkspaceEntityBase
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityBase
import com.intellij.platform.workspace.storage.url.VirtualFileUrl
import com.jetbrains.rider.model.RdProjectModelItemDescriptor

class ProjectModelEntityImpl(private val data: ProjectModelEntityData) : WorkspaceEntityBase(data), ProjectModelEntity {
  fun dataOf(): ProjectModelEntityData = data
  override val entitySource: EntitySource get() = data.entitySource
  override val descriptor: RdProjectModelItemDescriptor get() = data.descriptor
  override val url: VirtualFileUrl? get() = data.url
  override val alternativeUrls: List<VirtualFileUrl> get() = data.alternativeUrls
  override val parentEntity: ProjectModelEntity? get() = data.parent?.createEntity()
  override val childrenEntities: List<ProjectModelEntity> get() = data.children.map { it.createEntity() }
  override fun connectionIdList(): List<ConnectionId> = emptyList()

  class Builder(data: ProjectModelEntityData?) :
    ModifiableWorkspaceEntityBase<ProjectModelEntity, ProjectModelEntityData>(data), ProjectModelEntity.Builder {
    private var pendingParent: Builder? = null
    private var pendingPointer: SolutionPointerEntity.Builder? = null

    override fun applyToBuilder(builder: MutableEntityStorage) {
      diff = builder
      addToBuilder()
      id = getEntityData().createEntityId()
      currentEntityData = null
      pendingParent?.let { parentEntity = it }
      pendingPointer?.let { solutionPointerEntity = it }
    }

    override fun relabel(dataSource: WorkspaceEntity, parents: Set<WorkspaceEntity>?) {
      dataSource as ProjectModelEntity
      entitySource = dataSource.entitySource
      descriptor = dataSource.descriptor
      url = dataSource.url
      alternativeUrls = dataSource.alternativeUrls.toMutableList()
    }

    override fun connectionIdList(): List<ConnectionId> = emptyList()
    override fun getEntityClass(): Class<ProjectModelEntity> = ProjectModelEntity::class.java

    override var entitySource: EntitySource
      get() = getEntityData().entitySource
      set(value) { getEntityData(true).entitySource = value; changedProperty.add("entitySource") }
    override var descriptor: RdProjectModelItemDescriptor
      get() = getEntityData().descriptor
      set(value) { getEntityData(true).descriptor = value; changedProperty.add("descriptor") }
    override var url: VirtualFileUrl?
      get() = getEntityData().url
      set(value) { getEntityData(true).url = value; changedProperty.add("url"); if (diff != null) index(this, "url", value) }
    override var alternativeUrls: MutableList<VirtualFileUrl>
      get() = getEntityData().alternativeUrls
      set(value) { getEntityData(true).alternativeUrls = value; changedProperty.add("alternativeUrls") }

    override var parentEntity: ProjectModelEntity.Builder?
      get() = getEntityData().parent?.let { Builder(it) }
      set(value) {
        val data = getEntityData(true)
        val parentData = (value as Builder?)?.getEntityData()
        data.parent?.children?.remove(data)
        data.parent = parentData
        parentData?.children?.add(data)
        if (diff == null) pendingParent = value
        changedProperty.add("parentEntity")
      }

    override var childrenEntities: List<ProjectModelEntity.Builder>
      get() = getEntityData().children.map { Builder(it) }
      set(value) {
        val data = getEntityData(true)
        data.children.forEach { it.parent = null }
        data.children.clear()
        value.forEach { it.parentEntity = this }
        changedProperty.add("childrenEntities")
      }

    var solutionPointerEntity: SolutionPointerEntity.Builder?
      get() = getEntityData().solutionPointer?.let { SolutionPointerEntity.Builder(it) }
      set(value) {
        val data = getEntityData(true)
        val pointer = value?.data
        if (pointer != null) {
          if (pointer.id == 0) diff?.addEntityData(pointer)
          pointer.solution = data
        }
        data.solutionPointer = pointer
        if (diff == null) pendingPointer = value
        changedProperty.add("solutionPointerEntity")
      }
  }
}
