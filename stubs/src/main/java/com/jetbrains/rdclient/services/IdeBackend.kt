// Stand-in for the frontend's project-level view of the backend: its project and protocol; no backend runs here.
package com.jetbrains.rdclient.services

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rdclient.client.getProtocol

open class IdeBackend(val project: Project) : RdActionsSupport() {
  open val protocol: IProtocol get() = project.getProtocol()

  /** The goto popups of the project, by what they look for. */
  val gotoModel = com.jetbrains.rd.ide.model.GotoModel()

  open fun findVirtualFile(path: String): VirtualFile? = LocalFileSystem.getInstance().findFileByPath(path)

  companion object {
    @JvmStatic fun getInstance(project: Project): IdeBackend = project.getService(IdeBackend::class.java)
    @JvmStatic fun tryGetInstance(project: Project): IdeBackend? = if (project.isDisposed) null else getInstance(project)
  }
}
