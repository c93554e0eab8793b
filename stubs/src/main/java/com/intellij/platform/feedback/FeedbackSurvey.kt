// Stand-in for the host platform's FeedbackSurvey: a survey that a plug-in registers, described by its type.
package com.intellij.platform.feedback

abstract class FeedbackSurvey {
  protected abstract val feedbackSurveyType: FeedbackSurveyType<*>

  /** True when the survey may be offered in [project] now. */
  fun isSuitableToShow(project: com.intellij.openapi.project.Project): Boolean = feedbackSurveyType.isSuitableToShow(project)

  /** Offers the survey in [project]: shows its notification. */
  fun showNotification(project: com.intellij.openapi.project.Project, forTest: Boolean = false) =
    feedbackSurveyType.showNotification(project, forTest)
}
