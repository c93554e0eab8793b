// Stand-in for the host platform's FeedbackSurveyConfig: when a survey is collected and whether it suits the IDE.
package com.intellij.platform.feedback

import com.intellij.openapi.project.Project
import kotlinx.datetime.LocalDate

interface FeedbackSurveyConfig {
  val surveyId: String

  /** Feedback is collected until this day, included. */
  val lastDayOfFeedbackCollection: LocalDate

  val requireIdeEAP: Boolean

  fun checkIdeIsSuitable(): Boolean

  fun checkExtraConditionSatisfied(project: Project): Boolean

  fun updateStateAfterNotificationShowed(project: Project)
}
