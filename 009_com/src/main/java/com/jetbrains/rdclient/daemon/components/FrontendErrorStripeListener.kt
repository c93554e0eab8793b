/*
 * Keeps an editor's traffic-light icon and error stripe in step with the daemon state of the
 * document's markup model. When a text control is bound to an editor, it finds the markup model
 * for the editor's project. Each daemon state change then pushes a signal into a shared flow. A
 * coroutine tied to the binding's lifetime collects that flow, reads the cached PSI file under a
 * read action and repaints on the EDT. Both the collector and the state subscription end with that
 * lifetime.
 */
package com.jetbrains.rdclient.daemon.components

import com.intellij.codeInsight.daemon.impl.ErrorStripeUpdateManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.runAndLogException
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorMarkupModelImpl
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.ide.document.getMarkups
import com.jetbrains.rd.ide.model.RdMarkupModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.document.FrontendDocumentHost
import com.jetbrains.rdclient.editors.FrontendTextControlHostListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FrontendErrorStripeListener : FrontendTextControlHostListener {
  companion object {
    val LOG = Logger.getInstance(FrontendErrorStripeListener::class.java)
  }

  @Suppress("UnstableApiUsage")
  override fun editorBound(lifetime: Lifetime, appSession: ClientAppSession, textControlId: TextControlId, editorModel: TextControlModel, editor: Editor) {
    val synchronizer = FrontendDocumentHost.getInstance(appSession).getSynchronizer(textControlId.documentId) ?: return
    // Keeps only the markup whose key matches this text control's project. If none matches, more
    // than one matches, or the value is not an RdMarkupModel, no listener is installed.
    val markupModel = synchronizer.modelDocument
                        ?.getMarkups()
                        ?.filter { it.key.projectId == textControlId.projectId }
                        ?.map { it.value }
                        ?.singleOrNull() as? RdMarkupModel ?: return
    val editorMarkup = (editor.markupModel as EditorMarkupModelImpl)

    val project = editor.project ?: return
    // With replay 1 and DROP_OLDEST, tryEmit never suspends or fails, and a burst of state changes
    // collapses into one pending signal.
    val flow = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    lifetime.coroutineScope.launch {
      // collectLatest cancels an unfinished repaint when a newer signal arrives, so only the
      // latest state gets painted.
      flow.collectLatest {
        LOG.runAndLogException {
          // If no PSI file is cached for the document, this signal is skipped and nothing is
          // repainted.
          val psiFile = readAction { PsiDocumentManager.getInstance(project).getCachedPsiFile(editor.document) } ?: return@runAndLogException

          // The repaint calls work on Swing components, so they run on the EDT after the read
          // action has finished.
          withContext(Dispatchers.EDT) {
            if (LOG.isTraceEnabled) LOG.trace("Repainting traffic light because of daemon status change to $it")
            editorMarkup.repaintTrafficLightIcon()
            ErrorStripeUpdateManager.getInstance(project).launchRepaintErrorStripePanel(editor, psiFile)
          }
        }
      }
    }
    // Subscribes for as long as the lifetime lasts; every daemon state change emits one signal
    // into the flow.
    markupModel.daemon.state.advise(lifetime) {
      flow.tryEmit(Unit)
    }
  }
}
