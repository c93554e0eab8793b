/*
 * Registers the Bazel feedback survey with the platform as an in-IDE survey. Its eligibility
 * checks, dialog and notification all come from BazelInIdeFeedbackSurveyConfig.
 */
package com.intellij.clion.bazel.survey

import com.intellij.platform.feedback.FeedbackSurvey
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.InIdeFeedbackSurveyType

internal class BazelInIdeFeedbackSurvey : FeedbackSurvey() {

  override val feedbackSurveyType: InIdeFeedbackSurveyType<InIdeFeedbackSurveyConfig> =
    InIdeFeedbackSurveyType(BazelInIdeFeedbackSurveyConfig())
}
