// Stand-in for the host platform's WorkspaceModel: the project's entity storage, replaced as a whole by edited snapshots.
package com.intellij.platform.backend.workspace

import com.intellij.openapi.project.Project
import com.intellij.platform.backend.workspace.impl.WorkspaceModelInternal
import com.intellij.platform.workspace.storage.MutableEntityStorage

open class WorkspaceModel(private val project: Project) : WorkspaceModelInternal {
  @Volatile private var current = MutableEntityStorage()

  override fun getEntityStorage(): MutableEntityStorage = current

  override fun getBuilderSnapshot(): WorkspaceModelInternal.BuilderSnapshot {
    val storage = current
    return WorkspaceModelInternal.BuilderSnapshot(storage.version, storage.copy())
  }

  @Synchronized
  override fun replaceProjectModel(replacement: WorkspaceModelInternal.StorageReplacement): Boolean {
    if (replacement.version != current.version) return false
    current = replacement.builder
    return true
  }

  companion object {
    @JvmStatic fun getInstance(project: Project): WorkspaceModel = project.getService(WorkspaceModel::class.java)
  }
}
