/*
 * Offers an intention that toggles the rendered documentation item found at the editor's primary
 * caret, available only when such an item is found there.
 */
package com.jetbrains.rider.editors.inlineDoc

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class RdDotnetInlineDocToggleAction : IntentionAction {
  /**
   * Toggling runs outside a write action.
   */
  override fun startInWriteAction() = false
  /**
   * The family name reuses the display text, so both show the same message.
   */
  override fun getFamilyName() = text
  override fun getText() = ActionsBundle.message("action.ToggleRenderedDocPresentation.text")

  override fun isAvailable(
    project: Project,
    editor: Editor?,
    file: PsiFile?,
  ): Boolean {
    return tryFindDocRenderItem(editor, editor?.caretModel?.primaryCaret?.offset) != null
  }

  override fun invoke(
    project: Project,
    editor: Editor?,
    file: PsiFile?,
  ) {
    val existingDocRenderItem = tryFindDocRenderItem(editor, editor?.caretModel?.primaryCaret?.offset)
    existingDocRenderItem?.toggle()
  }
}
