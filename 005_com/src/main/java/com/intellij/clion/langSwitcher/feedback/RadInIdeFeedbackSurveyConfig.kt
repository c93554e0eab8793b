package com.intellij.clion.langSwitcher.feedback

import com.intellij.openapi.project.Project

/**
 * The in-IDE survey about the new C/C++ language engine: its id and the dialog that asks it.
 */
class RadInIdeFeedbackSurveyConfig {
    val surveyId: String = "rad_language_engine_feedback"

    fun createFeedbackDialog(project: Project, forTest: Boolean): RadFeedbackDialog {
        val blocks = listOf(
            RadRatingGroupBlock(RadFeedbackBundle.message("dialog.feedback.rating.group"))
                .feature(RadFeedbackBundle.message("dialog.feedback.rating.completion"), "completion")
                .feature(RadFeedbackBundle.message("dialog.feedback.rating.navigation"), "navigation")
                .feature(RadFeedbackBundle.message("dialog.feedback.rating.highlighting"), "highlighting")
                .feature(RadFeedbackBundle.message("dialog.feedback.rating.performance"), "performance"),
            RadRadioGroupBlock(RadFeedbackBundle.message("dialog.feedback.engine.group"), listOf(
                RadioItemData(RadFeedbackBundle.message("dialog.feedback.engine.new"), "keep_new_engine"),
                RadioItemData(RadFeedbackBundle.message("dialog.feedback.engine.classic"), "switch_to_classic"),
                RadioItemData(RadFeedbackBundle.message("dialog.feedback.engine.undecided"), "undecided"))))
        return RadFeedbackDialog(project, forTest, surveyId, blocks)
    }
}
