/*
 * Applies prepared documentation render items to an editor, but only while the adapter's document
 * still has the modification stamp the items were built for. Inside a write-intent read action it
 * can clear existing items before applying the new ones, then restarts code analysis for the file
 * and marks the editor's first application done.
 */
package com.jetbrains.rider.editors.inlineDoc

import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx
import com.intellij.codeInsight.documentation.render.DocRenderItemManager
import com.intellij.codeInsight.documentation.render.DocRenderPassFactory
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile
import kotlinx.coroutines.CoroutineScope

internal class RiderInlineDocModelAdapterUpdateInlineDocTaskRunClosure3x1(
  private val adapter: RiderInlineDocModelAdapter,
  private val stamp: Long,
  private val psiFile: PsiFile,
  private val editor: Editor,
  private val shouldRemove: Boolean,
  private val items: DocRenderPassFactory.Items,
  private val collapseOnPaint: Boolean,
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // A changed stamp means the document was edited after the items were built, so nothing is
    // applied or restarted.
    if (adapter.document.modificationStamp != stamp) return

    writeIntentReadAction {
      if (shouldRemove) {
        DocRenderItemManager.getInstance().removeAllItems(editor)
      }

      DocRenderPassFactory.applyItemsToRender(editor, psiFile.project, items, collapseOnPaint)
    }

    DaemonCodeAnalyzerEx.getInstanceEx(adapter.project).restart(psiFile)

    adapter.setFirstTimeApplication(editor, false)
  }
}
