// Stand-in for the host platform's system-info view of feedback dialogs: shows the data that is sent.
package com.intellij.platform.feedback.dialog

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages

fun showFeedbackSystemInfoDialog(project: Project?, systemInfoData: CommonFeedbackSystemData) {
  Messages.showInfoMessage(project, systemInfoData.toString(), "System Information")
}
