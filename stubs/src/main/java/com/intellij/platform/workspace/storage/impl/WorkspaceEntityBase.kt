// Stand-in for the workspace model's WorkspaceEntityBase: an entity read from its stored data.
package com.intellij.platform.workspace.storage.impl

import com.intellij.platform.workspace.storage.ConnectionId
import com.intellij.platform.workspace.storage.WorkspaceEntity

abstract class WorkspaceEntityBase(private val data: WorkspaceEntityData<*>) : WorkspaceEntity {
  val id: Int get() = data.id

  /** The host tracks reads of fields; the stand-in has nothing to track. */
  protected fun readField(fieldName: String) {}

  abstract fun connectionIdList(): List<ConnectionId>

  override fun equals(other: Any?): Boolean = other is WorkspaceEntityBase && other.javaClass == javaClass && other.data === data
  override fun hashCode(): Int = System.identityHashCode(data)
}
