// Stand-in for the host platform's FeedbackSurveyType: how a survey is offered (in the IDE, or elsewhere).
package com.intellij.platform.feedback

import com.intellij.openapi.project.Project

abstract class FeedbackSurveyType<T : FeedbackSurveyConfig>(protected val feedbackSurveyConfig: T) {
  abstract fun isSuitableToShow(project: Project): Boolean

  abstract fun showNotification(project: Project, forTest: Boolean = false)
}
