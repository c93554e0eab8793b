// Stand-in for the host platform's InIdeFeedbackSurveyConfig: a survey asked in a dialog of the IDE, offered by a
// notification.
package com.intellij.platform.feedback

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.SystemDataJsonSerializable
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification

interface InIdeFeedbackSurveyConfig : FeedbackSurveyConfig {
  fun createFeedbackDialog(project: Project, forTest: Boolean): BlockBasedFeedbackDialog<out SystemDataJsonSerializable>

  fun updateStateAfterDialogClosedOk(project: Project)

  fun createNotification(project: Project, forTest: Boolean): RequestFeedbackNotification
}
