// Stand-in for the frontend's project-level view of the backend: its project and protocol; no backend runs here.
package com.jetbrains.rdclient.services

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rdclient.client.getProtocol
import com.jetbrains.rd.ide.document.localPath

open class IdeBackend(val project: Project) : RdActionsSupport() {
  open val protocol: IProtocol get() = project.getProtocol()

  /** The goto popups of the project, by what they look for. */
  val gotoModel = com.jetbrains.rd.ide.model.GotoModel()

  /** The backend's solution of the project. */
  val solution = com.jetbrains.rd.ide.model.Solution()

  /** The Structure tool window's state shared with the backend. */
  val codeStructureTreeModel = com.jetbrains.rd.ide.model.CodeStructureTreeModel()

  open fun findVirtualFile(path: String): VirtualFile? = LocalFileSystem.getInstance().findFileByPath(path)

  /** The file of the document that [documentId] names, if it names one here. */
  open fun findVirtualFile(documentId: com.jetbrains.rd.ide.model.RdDocumentId): VirtualFile? =
    documentId.localPath()?.let { findVirtualFile(it) }

  companion object {
    @JvmStatic fun getInstance(project: Project): IdeBackend = project.getService(IdeBackend::class.java)
    @JvmStatic fun tryGetInstance(project: Project): IdeBackend? = if (project.isDisposed) null else getInstance(project)
  }
}
