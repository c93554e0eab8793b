package com.jetbrains.rider.editors.inlineDoc

import com.intellij.codeInsight.documentation.render.DocRenderPassFactory
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapterListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

/**
 * Keeps the inline rendering of an editor's documentation comments in step with the backend's markup: each change
 * of the markup asks for an update, which finds the comments to render and shows them on the EDT.
 */
class RiderInlineDocModelAdapter(val lifetime: Lifetime, val editor: EditorImpl) : FrontendMarkupAdapterListener {
  val document: Document get() = editor.document
  val project: Project get() = editor.project ?: throw IllegalArgumentException("Project cannot be null!")

  // One replayed slot with DROP_OLDEST: bursts of markup changes collapse into one pending update.
  private val updateAlarmFlow = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

  internal suspend fun updateInlineDocTaskRun() {
    val psiFile = readAction { PsiDocumentManager.getInstance(project).getPsiFile(document) } ?: return
    val (items, stamp) = readAction { DocRenderPassFactory.calculateItemsToRender(editor, psiFile) to document.modificationStamp }
    // The first application renders the comments collapsed at once; later ones replace what is shown.
    val firstTime = editor.getUserData(FIRST_TIME_APPLICATION) != false
    withContext(Dispatchers.EDT, RiderInlineDocModelAdapterUpdateInlineDocTaskRunClosure3x1(this, stamp, psiFile, editor, !firstTime, items, firstTime))
  }

  fun setFirstTimeApplication(editor: Editor, value: Boolean) = editor.putUserData(FIRST_TIME_APPLICATION, value)

  override fun afterAdded(highlighter: RangeHighlighterEx) {
    updateAlarmFlow.tryEmit(Unit)
  }

  override fun afterRemoved(highlighter: RangeHighlighterEx) {
    updateAlarmFlow.tryEmit(Unit)
  }

  companion object {
    private val FIRST_TIME_APPLICATION = Key.create<Boolean>("RiderInlineDocModelAdapter.firstTimeApplication")

    /** Bounds how many inline doc updates run at once, over all editors. */
    val _limitingSemaphore: Semaphore = Semaphore(2)

    @JvmStatic
    fun makeFlowing(lifetime: Lifetime, editor: EditorImpl): RiderInlineDocModelAdapter {
      val adapter = RiderInlineDocModelAdapter(lifetime, editor)
      val update = RiderInlineDocModelAdapterCompanionMakeFlowingClosure1x1x1(adapter)
      lifetime.coroutineScope.launch(Dispatchers.Default) { adapter.updateAlarmFlow.collect { update(it) } }
      return adapter
    }
  }
}
