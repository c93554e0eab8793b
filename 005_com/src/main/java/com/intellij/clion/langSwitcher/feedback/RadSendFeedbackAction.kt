/*
 * Opens the custom feedback dialog when the "rad.feedback.form" registry flag is on, and otherwise
 * defers to the platform's generic send-feedback action. The companion function is also called by
 * the status bar widget. It marks the survey as answered only when the user confirms the dialog.
 */
package com.intellij.clion.langSwitcher.feedback

import com.intellij.ide.actions.SendFeedbackAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.feedback.impl.state.CommonFeedbackSurveyService

class RadSendFeedbackAction : AnAction(), DumbAware {
    override fun actionPerformed(e: AnActionEvent) {
        if (Registry.`is`("rad.feedback.form")) {
            // The !! throws if the event carries no project.
            showFeedbackForm(e.project!!)
        }
        else {
            SendFeedbackAction().actionPerformed(e)
        }
    }
    
    companion object {
        fun showFeedbackForm(project: Project) {
            val config = RadInIdeFeedbackSurveyConfig()
            // The "rad.feedback.form.test" registry flag is passed through as the dialog's second
            // argument.
            val dialog = config.createFeedbackDialog(project, Registry.`is`("rad.feedback.form.test"))
            if (dialog.showAndGet()) {
                CommonFeedbackSurveyService.feedbackSurveyAnswerSent(config.surveyId)
            }
        }
    }
}
