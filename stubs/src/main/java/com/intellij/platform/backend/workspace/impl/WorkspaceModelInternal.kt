// Stand-in for the host platform's internal workspace model API: snapshots and their replacement.
package com.intellij.platform.backend.workspace.impl

import com.intellij.platform.workspace.storage.MutableEntityStorage

interface WorkspaceModelInternal {
  /** A copy of the current storage to edit, and the replacement it turns into. */
  class BuilderSnapshot(val version: Long, val builder: MutableEntityStorage) {
    fun getStorageReplacement(): StorageReplacement = StorageReplacement(version, builder)
  }

  class StorageReplacement(val version: Long, val builder: MutableEntityStorage)

  fun getBuilderSnapshot(): BuilderSnapshot
  fun getEntityStorage(): MutableEntityStorage
  fun replaceProjectModel(replacement: StorageReplacement): Boolean
}
