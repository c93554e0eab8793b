package com.jetbrains.rider.completion.patchEngine

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.rdclient.document.getEditorSynchronizer
import com.jetbrains.rdclient.document.getTextControlId

/**
 * Records the editor scope (text control id, editor version) and the typing time
 * in RiderPatchEngineAutoPopupStatisticsHolder on every typed character,
 * so that it can be reused by the auto popup statistics.
 */
class RiderPatchEngineAutoPopupStatisticsTypedHandlerDelegate : TypedHandlerDelegate() {
    /**
     * Runs for every typed character, so the holder's scope and time always reflect the last
     * keystroke before a popup request arrives.
     */
    override fun charTyped(c: Char, project: Project, editor: Editor, file: PsiFile): Result {
        val instance = RiderPatchEngineAutoPopupStatisticsHolder.getInstance(project)
        val textControlId = editor.getTextControlId()
        // Null when the editor has no synchronizer, which makes later scope checks fail and skips
        // statistics.
        val editorVersion = editor.getEditorSynchronizer()?.version
        instance.updateEditorScope(textControlId, editorVersion)
        // CONTINUE so other typed handlers still process the character.
        return Result.CONTINUE
    }
}
