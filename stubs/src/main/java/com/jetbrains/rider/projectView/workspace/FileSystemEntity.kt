// Stand-in for the host's FileSystemEntity: a file or folder that the workspace model includes or excludes.
package com.jetbrains.rider.projectView.workspace

import com.intellij.platform.workspace.storage.EntitySource
import com.intellij.platform.workspace.storage.WorkspaceEntity
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

interface FileSystemEntity : WorkspaceEntity {
  val url: VirtualFileUrl
  val recursive: Boolean
  val exclude: Boolean

  interface Builder : WorkspaceEntity.Builder<FileSystemEntity> {
    override var entitySource: EntitySource
    var url: VirtualFileUrl
    var recursive: Boolean
    var exclude: Boolean
  }
}
