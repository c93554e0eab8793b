package com.jetbrains.rider.completion.patchEngine

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.rd.ide.model.RdAbstractEditorVersion
import com.jetbrains.rd.ide.model.TextControlId

/**
 * This class stores the info about the last update of the document
 * and used by [RiderPatchEngineAutoPopupStatisticsTypedHandlerDelegate] and [RiderPatchEngineAutoPopupHost] classes
 * by checking that the current editor scope the same as a when the text buffer was updated
 * to decide should we send the completion statistic or skip it
 */
@Service(Service.Level.PROJECT)
class RiderPatchEngineAutoPopupStatisticsHolder {

    /**
     * One holder per project, so only the most recent keystroke across all its editors is
     * remembered.
     */
    companion object {
        fun getInstance(project: Project): RiderPatchEngineAutoPopupStatisticsHolder = project.service()
    }

    private var myTextControlId: TextControlId? = null
    private var myEditorVersion: RdAbstractEditorVersion? = null
    /**
     * Nanosecond timestamp from System.nanoTime; zero until the first character is typed.
     */
    private var myTypeTime: Long = 0;

    /**
     * Overwrites the previous scope, so an auto popup is matched only against the latest
     * keystroke.
     */
    @RequiresEdt
    fun updateEditorScope(textControlId: TextControlId?, editorVersion: RdAbstractEditorVersion?) {
        myTextControlId = textControlId
        myEditorVersion = editorVersion
        myTypeTime = System.nanoTime()
    }

    @RequiresEdt
    fun isInCurrentEditorScope(textControlId: TextControlId?, editorVersion: RdAbstractEditorVersion?): Boolean {
        // Null id or version never matches, even if the stored values are also null.
        return (textControlId != null && editorVersion != null
                && this.myTextControlId == textControlId && this.myEditorVersion == editorVersion)
    }

    @RequiresEdt
    fun getTypeTime(): Long {
        return myTypeTime
    }
}
