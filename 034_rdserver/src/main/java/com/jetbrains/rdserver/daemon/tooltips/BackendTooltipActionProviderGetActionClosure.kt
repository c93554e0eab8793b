/*
 * Wraps an intention as an action that runs it in a captured editor, using the text of the tooltip
 * action id as the action's text. The editor's file is looked up only when the action is
 * performed.
 */
package com.jetbrains.rdserver.daemon.tooltips

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.rd.actions.TooltipActionId

class BackendTooltipActionProviderGetActionClosure internal constructor(internal val editor: Editor, internal val project: Project, internal val intention: IntentionAction, internal val tooltipActionId: TooltipActionId) :
  AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // When the editor has no file for this project, the action quietly does nothing.
    val psiFile = PsiUtilBase.getPsiFileInEditor(editor, project) ?: return
    ShowIntentionActionsHandler.chooseActionAndInvoke(psiFile, editor, intention, tooltipActionId.myActionText)
  }

}
