// Stand-in for the workspace model's MutableEntityStorage: the entities' data kept in memory by id.
package com.intellij.platform.workspace.storage

import com.intellij.platform.workspace.storage.impl.ModifiableWorkspaceEntityBase
import com.intellij.platform.workspace.storage.impl.WorkspaceEntityData
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

open class MutableEntityStorage {
  private val data = LinkedHashMap<Int, WorkspaceEntityData<*>>()
  private val urlIndex = HashMap<Pair<Int, String>, VirtualFileUrl?>()
  private var nextId = 1

  /** Grows with every change, so a snapshot can tell whether the storage moved on since it was taken. */
  var version: Long = 0
    private set

  fun <T : WorkspaceEntity> entities(entityClass: Class<T>): Sequence<T> =
    data.values.toList().asSequence().map { it.createEntity() }.filterIsInstance(entityClass)

  fun <T : WorkspaceEntity> addEntity(entity: WorkspaceEntity.Builder<T>): T {
    val builder = entity as ModifiableWorkspaceEntityBase<T, *>
    builder.applyToBuilder(this)
    @Suppress("UNCHECKED_CAST")
    return data.getValue(builder.id).createEntity() as T
  }

  fun removeEntity(id: Int): Boolean {
    version++
    return data.remove(id) != null
  }

  fun entityData(id: Int): WorkspaceEntityData<*>? = data[id]

  fun addEntityData(entityData: WorkspaceEntityData<*>) {
    val id = nextId++
    entityData.id = id
    data[id] = entityData
    version++
  }

  fun indexUrl(id: Int, propertyName: String, url: VirtualFileUrl?) {
    urlIndex[id to propertyName] = url
    version++
  }

  /** The ids of the entities whose indexed url property holds the url. */
  fun idsByUrl(url: VirtualFileUrl): List<Int> = urlIndex.filterValues { it == url }.keys.map { it.first }

  fun copy(): MutableEntityStorage {
    val result = MutableEntityStorage()
    result.data.putAll(data)
    result.urlIndex.putAll(urlIndex)
    result.nextId = nextId
    result.version = version
    return result
  }
}
