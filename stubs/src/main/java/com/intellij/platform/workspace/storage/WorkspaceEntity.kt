// Stand-in for the workspace model's WorkspaceEntity: an immutable entity and its builder.
package com.intellij.platform.workspace.storage

interface WorkspaceEntity {
  val entitySource: EntitySource

  interface Builder<T : WorkspaceEntity> {
    var entitySource: EntitySource
  }
}
