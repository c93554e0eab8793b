// Stand-in for the host platform's VirtualFileUrls: the file a workspace-model url points to, for callers that call it.
package com.intellij.platform.backend.workspace

import com.intellij.openapi.vfs.VirtualFile
import com.intellij.platform.workspace.storage.url.VirtualFileUrl

object VirtualFileUrls {
  @JvmStatic
  fun getVirtualFile(url: VirtualFileUrl): VirtualFile? = url.virtualFile
}
