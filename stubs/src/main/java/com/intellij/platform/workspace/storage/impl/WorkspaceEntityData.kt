// Stand-in for the workspace model's WorkspaceEntityData: the stored fields of one entity.
package com.intellij.platform.workspace.storage.impl

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.WorkspaceEntity

abstract class WorkspaceEntityData<E : WorkspaceEntity> {
  lateinit var entitySource: EntitySource
  var id: Int = 0

  fun isEntitySourceInitialized(): Boolean = ::entitySource.isInitialized

  fun createEntityId(): Int = id

  abstract fun createEntity(): E
}
