// Stand-in for the host platform's InIdeFeedbackSurveyType: offers an in-IDE survey while its collection lasts, the
// IDE and project suit it and it is not answered yet; its notification's action opens the survey's dialog.
package com.intellij.platform.feedback

import com.intellij.notification.NotificationAction
import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.impl.state.CommonFeedbackSurveyService
import kotlinx.datetime.LocalDate

class InIdeFeedbackSurveyType<T : InIdeFeedbackSurveyConfig>(config: T) : FeedbackSurveyType<T>(config) {
  override fun isSuitableToShow(project: Project): Boolean {
    val config = feedbackSurveyConfig
    val today = java.time.LocalDate.now().let { LocalDate(it.year, it.monthValue, it.dayOfMonth) }
    if (today > config.lastDayOfFeedbackCollection) return false
    if (config.requireIdeEAP) return false // the stand-in host is no EAP build
    if (CommonFeedbackSurveyService.isSurveyAnswered(config.surveyId)) return false
    return config.checkIdeIsSuitable() && config.checkExtraConditionSatisfied(project)
  }

  override fun showNotification(project: Project, forTest: Boolean) {
    val config = feedbackSurveyConfig
    val notification = config.createNotification(project, forTest)
    notification.addAction(NotificationAction.createSimpleExpiring(notification.title) {
      if (config.createFeedbackDialog(project, forTest).showAndGet()) {
        CommonFeedbackSurveyService.feedbackSurveyAnswerSent(config.surveyId)
        config.updateStateAfterDialogClosedOk(project)
      }
    })
    notification.notify(project)
    config.updateStateAfterNotificationShowed(project)
  }
}
