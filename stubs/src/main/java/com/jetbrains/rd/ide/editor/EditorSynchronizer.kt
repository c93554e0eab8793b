// Stand-in for the rd platform's EditorSynchronizer: keeps an editor's carets, selection, focus and scrolling in step
// with its protocol text control model.
package com.jetbrains.rd.ide.editor

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.jetbrains.rd.ide.model.RdAbstractEditorVersion
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.ide.model.RdOpenFileDescriptor
import com.jetbrains.rd.ide.model.RdSelectionChangeBase
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.lifetime.Lifetime

open class EditorSynchronizer(
  val textControlLifetime: Lifetime,
  val session: ClientAppSession,
  val editor: Editor,
  val textControlId: TextControlId,
  val editorModel: TextControlModel,
) {
  @Volatile var version: RdAbstractEditorVersion = RdEditorVersion(0, 0)
    private set

  open fun resetVersion(version: RdAbstractEditorVersion) {
    this.version = version
  }

  /** Applies a caret and selection change from the backend to the editor: the carets of the state it leaves, by id
   *  (the primary caret takes the state's primary id when it has none). */
  open fun receiveSelection(change: RdSelectionChangeBase) {
    val state = change.getActualState()
    for (rdCaret in state.carets) {
      val caret = editor.caretModel.getCaretById(rdCaret.id)
                  ?: editor.caretModel.primaryCaret.takeIf { rdCaret.id == state.primaryCaretId && it.getId() == null }?.also { it.setId(rdCaret.id) }
                  ?: continue
      if (rdCaret.offset.offset != -1) caret.moveToOffset(rdCaret.offset.offset)
      if (rdCaret.selection.start.offset != -1 && rdCaret.selection.end.offset != -1) caret.setSelection(rdCaret.selection.start.offset, rdCaret.selection.end.offset)
    }
  }

  /** Shows the editor where [descriptor] points. */
  open fun receiveFocusRequestFromModel(descriptor: RdOpenFileDescriptor) {
    val offset = descriptor.offset
                 ?: if (descriptor.line != null) editor.logicalPositionToOffset(LogicalPosition(descriptor.line, descriptor.column ?: 0)) else null
    if (offset != null) editor.caretModel.moveToOffset(offset)
    editorModel.focused.value = true
  }
}
