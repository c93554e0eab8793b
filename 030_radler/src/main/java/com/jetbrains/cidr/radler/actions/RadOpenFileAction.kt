/*
 * Registers the platform's open-file action under a separate class and forwards update and
 * execution to a private delegate. It also declares itself usable during indexing and in light
 * edit mode.
 */
package com.jetbrains.cidr.radler.actions

import com.intellij.ide.actions.OpenFileAction
import com.intellij.ide.lightEdit.LightEditCompatible
import com.intellij.idea.ActionsBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware

internal class RadOpenFileAction : AnAction(ActionsBundle.messagePointer("action.OpenFile.text"),
    ActionsBundle.messagePointer("action.OpenFile.description")), DumbAware, LightEditCompatible {

    init {
        val presentation = this.templatePresentation
        // Makes the action application-wide, so it is available even when no project is open.
        presentation.isApplicationScope = true
    }

    /**
     * Both this update and the delegate's update run on a background thread.
     */
    override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

    override fun update(e: AnActionEvent) = myDelegate.update(e)

    override fun actionPerformed(e: AnActionEvent) = myDelegate.actionPerformed(e)

    private val myDelegate: OpenFileAction = OpenFileAction()
}
