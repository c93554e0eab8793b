// Stand-in for the frontend's application-level view of the backend: action ids and files; no backend runs here.
package com.jetbrains.rdclient.services

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile

open class AppLevelIdeBackend : RdActionsSupport() {
  /** The file at [path] on this machine, if it exists. */
  open fun tryCreateVirtualFile(path: String): VirtualFile? = LocalFileSystem.getInstance().findFileByPath(path)

  /** The file that the backend's document [documentId] stands for; none is known without a backend. */
  open fun tryCreateVirtualFile(documentId: com.jetbrains.rd.ide.model.RdDocumentId): VirtualFile? = null

  companion object {
    @JvmStatic fun getInstance(): AppLevelIdeBackend = ApplicationManager.getApplication().getService(AppLevelIdeBackend::class.java)
  }
}
