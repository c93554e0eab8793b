/*
 * Opens the Bazel survey dialog on demand, without the eligibility checks in
 * BazelInIdeFeedbackSurveyConfig. The survey is marked as answered only when the user confirms the
 * dialog.
 */
package com.intellij.clion.bazel.survey

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.platform.feedback.impl.state.CommonFeedbackSurveyService

class BazelSendFeedbackAction : AnAction(), DumbAware {

  override fun actionPerformed(e: AnActionEvent) {
    val feedbackConfig = BazelInIdeFeedbackSurveyConfig()
    val dialog = feedbackConfig.createFeedbackDialog(e.project!!, false)

    val isOk = dialog.showAndGet()
    if (isOk) {
      // A cancelled or closed dialog records nothing.
      CommonFeedbackSurveyService.feedbackSurveyAnswerSent(feedbackConfig.surveyId)
    }
  }
}
