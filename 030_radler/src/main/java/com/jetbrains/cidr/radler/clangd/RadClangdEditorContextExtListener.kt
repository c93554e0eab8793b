/*
 * Watches the editor-to-root map of the editor context model and, for each change, asks an already
 * running clangd service to reparse the file open in that editor. Nothing is started here, and
 * changes whose editor or file cannot be resolved are ignored.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.jetbrains.cidr.lang.daemon.clang.clangd.ClangLanguageServiceProvider
import com.jetbrains.rd.framework.protocolOrThrow
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.protocol.SolutionExtListener
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rider.editors.getEditor
import com.jetbrains.rider.model.RadEditorContextModel

class RadClangdEditorContextExtListener : SolutionExtListener<RadEditorContextModel> {
  override fun extensionCreated(lifetime: Lifetime, session: ClientProjectSession, model: RadEditorContextModel) {
    // Events are handled on the protocol's background scheduler rather than on the protocol
    // thread, and only while the lifetime is alive.
    val dispatcher = model.protocolOrThrow.scheduler.asRdDispatcher.backgroundScheduler

    model.editorToRoot.adviseOn(lifetime, dispatcher) {
      notifyEditorToRootEvent(it.key, session.project)
    }
  }

  private fun notifyEditorToRootEvent(textControlId: TextControlId, project: Project) {
    // The lookup of the editor and its file runs under a read action. Each early return skips the
    // reparse without raising an error.
    ReadAction.run<Throwable> {
      val editor = textControlId.getEditor(project) ?: return@run
      val file = editor.virtualFile ?: return@run
      // getIfStarted does not start the service, so a reparse is requested only when clangd is
      // already running.
      ClangLanguageServiceProvider.getIfStarted(project)?.notifyReparseRequired(file)
    }
  }
}
