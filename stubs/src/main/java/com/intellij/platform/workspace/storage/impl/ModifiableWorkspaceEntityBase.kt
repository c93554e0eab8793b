// Stand-in for the workspace model's ModifiableWorkspaceEntityBase: the builder of an entity, detached or in a storage.
package com.intellij.platform.workspace.storage.impl

import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.MutableEntityStorage
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

abstract class ModifiableWorkspaceEntityBase<T : WorkspaceEntity, E : WorkspaceEntityData<T>>(
  var currentEntityData: E?
) : WorkspaceEntity.Builder<T> {
  var diff: MutableEntityStorage? = null
  var id: Int = 0
  val changedProperty: MutableSet<String> = LinkedHashSet()

  @Suppress("UNCHECKED_CAST")
  fun getEntityData(writeAccess: Boolean = false): E =
    currentEntityData ?: (diff?.entityData(id) as? E ?: error("Entity ${getEntityClass().simpleName} has no data"))

  fun existsInBuilder(builder: MutableEntityStorage): Boolean = builder.entityData(id) != null

  fun addToBuilder() {
    diff!!.addEntityData(currentEntityData!!)
  }

  fun index(entity: WorkspaceEntity.Builder<*>, propertyName: String, virtualFileUrl: VirtualFileUrl?) {
    diff?.indexUrl(id, propertyName, virtualFileUrl)
  }

  /** Links to other entities are stored with the builder's own fields in the stand-in. */
  fun processLinkedEntities(builder: MutableEntityStorage) {}

  /** The stand-in allows every modification. */
  fun checkModificationAllowed() {}

  fun updateChildToParentReferences(parents: Set<WorkspaceEntity>?) {}

  abstract fun applyToBuilder(builder: MutableEntityStorage)
  abstract fun relabel(dataSource: WorkspaceEntity, parents: Set<WorkspaceEntity>?)
  abstract fun connectionIdList(): List<ConnectionId>
  abstract fun getEntityClass(): Class<T>
}
