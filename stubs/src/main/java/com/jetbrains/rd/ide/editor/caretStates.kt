// Stand-in for the rd platform's editor state helpers: caret ids, caret states of selection changes, reversed changes.
package com.jetbrains.rd.ide.editor

import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.CaretModel
import com.jetbrains.rd.ide.model.RdCaretState
import com.jetbrains.rd.ide.model.RdCaretStateChange
import com.jetbrains.rd.ide.model.RdCaretStateSnapshot
import com.jetbrains.rd.ide.model.RdDocumentChange
import com.jetbrains.rd.ide.model.RdEditorVersion
import com.jetbrains.rd.ide.model.RdInitialCaretStateSnapshot
import com.jetbrains.rd.ide.model.RdSelectionChangeBase

private val caretIds = java.util.Collections.synchronizedMap(java.util.WeakHashMap<Caret, Int>())

fun Caret.setId(id: Int) {
  caretIds[this] = id
}

fun Caret.getId(): Int? = caretIds[this]

fun CaretModel.getCaretById(id: Int): Caret? = allCarets.firstOrNull { it.getId() == id }

/** The caret as the model holds it: its offset and selection; null for a caret with no id. */
fun Caret.createModelCaret(): com.jetbrains.rd.ide.model.RdCaret? {
  val id = getId() ?: return null
  fun at(offset: Int) = com.jetbrains.rd.ide.model.DocOffsetAndVirtualModel(offset, 0, false)
  return com.jetbrains.rd.ide.model.RdCaret(id, at(offset), com.jetbrains.rd.ide.model.RdSelection(at(selectionStart), at(selectionEnd)))
}

/** The next version of the frontend's side, after a caret change. */
fun RdEditorVersion.increment(): RdEditorVersion = copy(slave = slave + 1, caretModelVersion = caretModelVersion + 1)

/** The caret state that the change leaves. */
fun RdSelectionChangeBase.getActualState(): RdCaretState = when (this) {
  is RdCaretStateChange -> newState
  is RdCaretStateSnapshot -> state
  is RdInitialCaretStateSnapshot -> state
  else -> error("Unsupported selection change: $this")
}

/** The change that undoes this one. */
fun RdSelectionChangeBase.reverse(): RdSelectionChangeBase = when (this) {
  is RdCaretStateChange -> RdCaretStateChange(newState, oldState, editorId)
  else -> this
}

/** The change that undoes this one: the new text replaced by the old. */
fun RdDocumentChange.reverse(): RdDocumentChange =
  copy(newText = oldText, oldText = newText, oldDocumentLength = oldDocumentLength + newText.length - oldText.length)

/** Keeps, across a rollback, whether the primary caret leaned forward before it. */
class CaretRestoreHelper {
  var lastCaretBeforeRollbackLeansForward: Boolean? = null

  @JvmName("updateLastCaretBeforeRollbackLeansForward")
  fun setLastCaretBeforeRollbackLeansForward(value: Boolean?) { lastCaretBeforeRollbackLeansForward = value }

  companion object {
    private val instance = CaretRestoreHelper()

    @JvmStatic fun getInstance(): CaretRestoreHelper = instance
  }
}

/** Tells the frontend that a live template in the text control has its own traversal of its fields. */
data class TemplateTraversalPolicyExtension(val hasTemplateTraversalPolicy: Boolean)

private val traversalPolicies = java.util.Collections.synchronizedMap(java.util.WeakHashMap<com.jetbrains.rd.ide.model.TextControlModel, TemplateTraversalPolicyExtension>())

fun com.jetbrains.rd.ide.model.TextControlModel.getHasTemplateTraversalPolicyExtension(): TemplateTraversalPolicyExtension? = traversalPolicies[this]

fun com.jetbrains.rd.ide.model.TextControlModel.setHasTemplateTraversalPolicyExtension(extension: TemplateTraversalPolicyExtension?) {
  if (extension == null) traversalPolicies.remove(this) else traversalPolicies[this] = extension
}
