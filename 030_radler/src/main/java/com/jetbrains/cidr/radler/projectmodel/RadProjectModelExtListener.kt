/*
 * Wires handlers into a RadProjectModel when the extension is created: two answer whether a path
 * lies outside project content or in a library, and one passes reload signals to
 * RadProjectModelHost. The suspend handler runs on the IO dispatcher and reads the file index
 * inside a read action, while the synchronous one reads it directly under the caller's EDT write
 * access.
 */
package com.jetbrains.cidr.radler.projectmodel

import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.adviseSuspendPreserveClientId
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.application
import com.intellij.util.ui.EDT
import com.jetbrains.rd.framework.util.setSuspend
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.asRdScheduler
import com.jetbrains.rider.model.RadProjectModel
import kotlinx.coroutines.Dispatchers

@Suppress("UnstableApiUsage")
class RadProjectModelExtListener: SolutionExtListener<RadProjectModel> {
  private suspend fun isExternalFile(project: Project, file: VirtualFile): Boolean {
    val rootIndex = ProjectRootManager.getInstance(project).fileIndex
    // True when the file is outside content, or in a library even when also in content.
    return readAction { !rootIndex.isInContent(file) || rootIndex.isInLibrary(file) }
  }

  override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RadProjectModel) {
    // Paths the local file system cannot resolve answer false.
    model.isLibraryFile.setSuspend(handlerScheduler = Dispatchers.IO.asRdScheduler) { _, filePath ->
      val file = LocalFileSystem.getInstance().findFileByPath(filePath) ?: return@setSuspend false
      isExternalFile(session.project, file)
    }

    // Synchronous variant: expected to be called on EDT under write access
    model.isLibraryFileOnEdtHack.set { filePath ->
      assert(EDT.isCurrentThreadEdt())
      assert(application.isReadAccessAllowed)
      assert(application.isWriteAccessAllowed)
      val file = LocalFileSystem.getInstance().findFileByPath(filePath) ?: return@set false

      val rootIndex = ProjectRootManager.getInstance(session.project).fileIndex
      // No read action is taken here, so the asserts above are the only guard on index access.
      !rootIndex.isInContent(file) || rootIndex.isInLibrary(file)
    }

    // Advice ends with the lifetime, and the sender's client id reaches the host.
    model.onReload.adviseSuspendPreserveClientId(lifetime) { clientId ->
      RadProjectModelHost.getInstance(session.project).onBackendReload(clientId)
    }
  }
}
