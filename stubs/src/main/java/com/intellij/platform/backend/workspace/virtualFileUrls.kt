// Stand-in for the host platform's VirtualFileUrl helpers: the file a workspace-model url points to.
package com.intellij.platform.backend.workspace

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

/** The local file at this url, or null when it does not exist. */
val VirtualFileUrl.virtualFile: VirtualFile?
  get() = LocalFileSystem.getInstance().findFileByPath(url.removePrefix("file://"))
