package com.intellij.clion.langSwitcher.feedback

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.CommonFeedbackSystemData
import com.intellij.platform.feedback.dialog.showFeedbackSystemInfoDialog
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock

/**
 * The survey dialog of [myFeedbackReportId]: the platform's dialog of [myBlocks], whose answers go with the common
 * system data.
 */
class RadFeedbackDialog(project: Project?, forTest: Boolean, override val myFeedbackReportId: String,
                        override val myBlocks: List<FeedbackBlock>) : BlockBasedFeedbackDialog<CommonFeedbackSystemData>(project, forTest) {
    override val myTitle: String = RadFeedbackBundle.message("dialog.feedback.title")
    override val mySystemInfoData: CommonFeedbackSystemData by lazy { CommonFeedbackSystemData.getCurrentData() }
    override val myShowFeedbackSystemInfoDialog: () -> Unit = { showFeedbackSystemInfoDialog(myProject, mySystemInfoData) }

    init {
        setOKButtonText(RadFeedbackBundle.message("dialog.feedback.ok"))
        init()
    }
}
