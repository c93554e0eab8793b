// Stand-in for the rd platform's patch-engine editor synchronizer: an EditorSynchronizer that keeps the editor's
// focus, visibility and caret state for the patch engine, and hands the editor's document changes to the hooks below.
// The stand-in host fires no caret-action events, so those hooks are called only by subclasses and callers.
package com.jetbrains.rd.ide.editor

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.event.DocumentEvent
import com.intellij.openapi.rd.createNestedDisposable
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.RdInitialCaretStateSnapshot
import com.jetbrains.rd.ide.model.RdOpenFileDescriptor
import com.jetbrains.rd.ide.model.ScrollingInfo
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Signal

open class PatchEngineEditorSynchronizer(
  textControlLifetime: Lifetime,
  session: ClientAppSession,
  editor: Editor,
  textControlId: TextControlId,
  editorModel: TextControlModel,
  val documentSynchronizer: PatchEngineDocumentSynchronizer,
  val engine: RdPatchEngine,
) : EditorSynchronizer(textControlLifetime, session, editor, textControlId, editorModel) {
  /** Fires each scrolling request that the backend sends, before it is applied. */
  val scrollingReceived: Signal<ScrollingInfo> = Signal()
  var focused: Boolean = false
  var visible: Boolean = false

  /** Starts from the model's focus and visibility, and gives each caret of the editor an id the model can name it by. */
  open fun init() {
    focused = editorModel.focused.value
    visible = editorModel.visible.value
    for (caret in editor.caretModel.allCarets) if (caret.getId() == null) caret.setId(caretIds.incrementAndGet())
    editor.document.addDocumentListener(object : com.intellij.openapi.editor.event.DocumentListener {
      override fun beforeDocumentChange(event: DocumentEvent) = this@PatchEngineEditorSynchronizer.beforeDocumentChange(event)
      override fun documentChanged(event: DocumentEvent) = this@PatchEngineEditorSynchronizer.documentChanged(event)
    }, textControlLifetime.createNestedDisposable())
  }

  private companion object {
    val caretIds = java.util.concurrent.atomic.AtomicInteger()
  }

  /** Moves the caret to the requested offset; the stand-in host has no viewport to scroll. */
  fun performScrollingRequest(request: ScrollingInfo) {
    if (request.offset in 0..editor.document.textLength) editor.caretModel.moveToOffset(request.offset)
  }

  open fun receiveVisibleRequestFromModel() {
    editorModel.visible.value = true
  }

  /** Shows the editor, focused or not, where [descriptor] points. */
  open fun openEditor(focus: Boolean, descriptor: RdOpenFileDescriptor) {
    if (focus) receiveFocusRequestFromModel(descriptor) else receiveVisibleRequestFromModel()
  }

  /** The editor's carets as the model holds them. */
  open fun createModelCaretState(): RdCaretState {
    val carets = editor.caretModel.allCarets
    return RdCaretState(carets.firstOrNull()?.getId() ?: 0, carets.mapNotNull { it.createModelCaret() })
  }

  /** Records the current caret state into the open patch-engine session. */
  fun sendInitialCaretState() {
    engine.record(RdInitialCaretStateSnapshot(createModelCaretState(), textControlId))
  }

  open fun beforeAllCaretsAction() {}
  open fun afterAllCaretsAction() {}
  open fun beforeDocumentChange(event: DocumentEvent) {}
  open fun documentChanged(event: DocumentEvent) {}
}
