/*
 * Supplies quick documentation targets for an editor offset by asking the backend for a
 * lightweight quick-doc session, and falls back to the inherited provider when no session is
 * obtained. The offset-based entry point calls tryCreateDocumentationTarget, which blocks on the
 * suspending runLightweightSession and then wraps the returned session into a
 * FrontendDocumentationTarget. All sessions share one sequence of lifetimes, so each new request
 * ends the previous one.
 */
package com.jetbrains.rdclient.quickDoc

import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.lang.documentation.ide.impl.IdeDocumentationTargetProviderImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.psi.PsiFile
import com.jetbrains.rd.ide.model.LightweightQuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.services.IdeBackend

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class FrontendEditorDocumentationTargetProvider(private val project: Project) : IdeDocumentationTargetProviderImpl(project) {
  /**
   * Child of the project lifetime; each next() call terminates the lifetime handed out before it,
   * cancelling any session request still in flight.
   */
  private val currentLifetime = SequentialLifetimes(project.lifetime)

  abstract fun documentationTargets(editor: Editor, file: PsiFile, lookupElement: LookupElement): List<DocumentationTarget>

  /**
   * A backend target yields a one-element list; null from tryCreateDocumentationTarget sends the
   * call to the inherited implementation.
   */
  override fun documentationTargets(editor: Editor, file: PsiFile, offset: Int): List<DocumentationTarget> =
    tryCreateDocumentationTarget(editor, file, offset, forInlineDoc = false)?.let { listOf(it) }
    ?: super.documentationTargets(editor, file, offset)

  protected open fun tryCreateDocumentationTarget(
    editor: Editor,
    file: PsiFile,
    offset: Int,
    forInlineDoc: Boolean = false
  ): DocumentationTarget? {
    if (!isBackendQuickDocEnabled(editor, offset))
      return null

    // The backend request is awaited blockingly, so it is skipped on the EDT
    if (ApplicationManager.getApplication().isDispatchThread)
      return null

    // Captured on the calling thread so the blocking coroutine keeps the same client context.
    val current = ClientId.current

    val session = runBlockingCancellable {
      withContext(current.asContextElement()) {
        runLightweightSession(editor, offset, forInlineDoc)
      }
    }

    // Null when the editor has no text control id or the backend request was cancelled.
    if (session == null)
      return null

    return buildDocumentationTarget(project, session, file)
  }

  protected open fun buildDocumentationTarget(project: Project, session: LightweightQuickDocSession, file: PsiFile) : DocumentationTarget {
    val adapter = FrontendDocumentationLightweightSessionData(project, session)
    return FrontendDocumentationTarget(FrontendDocumentationSessionWrapper(adapter), project, file)
  }

  protected open fun isBackendQuickDocEnabled(editor: Editor, offset: Int): Boolean {
    return true
  }

  suspend fun runLightweightSession(
    editor: Editor,
    offset: Int,
    forInlineDoc: Boolean = false,
  ): LightweightQuickDocSession? {
    return withContext(Dispatchers.IO + ClientId.current.asContextElement()) {
      val ideBackend = IdeBackend.getInstance(project)
      val quickDocHostModel = ideBackend.solution.quickDocHostModel
      // Taken before the text control check, so even a call that returns early ends the previous
      // session's lifetime.
      val lifetime = currentLifetime.next().lifetime
      val textControlId = editor.getTextControlId() ?: return@withContext null

      try {
        quickDocHostModel.startLightweightQuickDocSession.startSuspending(lifetime,
                                                                          SessionRequest(textControlId, offset, forInlineDoc)
        )
      }
      catch (_: CancellationException) {
        null
      }
    }
  }
}
