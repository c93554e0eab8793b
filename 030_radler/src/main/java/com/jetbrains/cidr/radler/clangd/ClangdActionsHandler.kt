/*
 * Decides whether an editor action should be served by clangd. An action qualifies only when its
 * frontend id is one of four fixed actions and its file passes shouldSupportViaClangd. Backend ids
 * are first mapped to frontend ids through RdActionsSupport. Frontend requests instead find the
 * PSI file from the data context.
 */
package com.jetbrains.cidr.radler.clangd

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.IdeActions
import com.intellij.openapi.util.Computable
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rdclient.document.getTextControlId
import com.jetbrains.rdclient.services.RdActionsSupport

object ClangdActionsHandler {

	// actions that may be served by clangd
	private val mayWorkViaClangdActionIds = setOf(
		IdeActions.ACTION_QUICK_JAVADOC,
		IdeActions.ACTION_EDITOR_ENTER,
		IdeActions.ACTION_PARAMETER_INFO,
		IdeActions.ACTION_COMMENT_LINE
	)

	fun shouldHandleBackendAction(backendActionId: String, psiFile: PsiFile): Boolean {
		val frontendActionId = RdActionsSupport.getInstance().getFrontendActionId(backendActionId)
		return frontendActionId in mayWorkViaClangdActionIds && psiFile.shouldSupportViaClangd()
	}

	fun shouldHandleFrontendAction(frontendActionId: String, dataContext: DataContext): Boolean {
		if (frontendActionId !in mayWorkViaClangdActionIds) return false
		val project = dataContext.getProject()
		// The PSI lookup reads PSI and document state, so it runs under a read action; a null file
		// or missing project makes the answer false.
		val psiFile = getApplication().runReadAction(Computable { getPsiFile(dataContext) })
		return project != null && psiFile != null && psiFile.shouldSupportViaClangd()
	}

	private fun getPsiFile(dataContext: DataContext): PsiFile? {
		val editor = CommonDataKeys.EDITOR.getData(dataContext)
		val project = CommonDataKeys.PROJECT.getData(dataContext)
		return when {
			// An editor with a text control id and a project gives the PSI file of the editor's
			// document; otherwise the context's PSI_FILE value is used.
			editor?.getTextControlId() != null && project != null -> PsiDocumentManager.getInstance(project).getPsiFile(editor.document)
			else -> CommonDataKeys.PSI_FILE.getData(dataContext)
		}
	}
}
