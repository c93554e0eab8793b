/*
 * Defines when the Bazel survey is offered and what it shows. The platform reads the id, the last
 * collection day and the eligibility checks, then builds the notification and, once the user asks
 * for it, the dialog. The dialog and the notification text both come from the other survey files
 * and CLionBazelBundle.
 */
package com.intellij.clion.bazel.survey

import com.intellij.clion.bazel.CLionBazelBundle
import com.intellij.clion.bazel.googleBazelPluginId
import com.intellij.ide.plugins.PluginManager
import com.intellij.internal.statistic.collectors.fus.build.BazelProjectDetector
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.InIdeFeedbackSurveyConfig
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialog
import com.intellij.platform.feedback.dialog.SystemDataJsonSerializable
import com.intellij.platform.feedback.impl.notification.RequestFeedbackNotification
import kotlinx.datetime.LocalDate

internal class BazelInIdeFeedbackSurveyConfig : InIdeFeedbackSurveyConfig {
  /**
   * This id is also what BazelSendFeedbackAction reports as answered, so both paths record against
   * the same survey.
   */
  override val surveyId: String = "bazel_in_ide_survey_plugin_users"
  override val lastDayOfFeedbackCollection: LocalDate =
    LocalDate(2026, 1, 1)
  /**
   * The survey is not limited to EAP builds.
   */
  override val requireIdeEAP: Boolean = false

  override fun createFeedbackDialog(project: Project, forTest: Boolean): BlockBasedFeedbackDialog<out SystemDataJsonSerializable> =
    BazelInIdeFeedbackSurveyDialog(project, forTest)

  /**
   * Nothing is stored here after a submitted dialog.
   */
  override fun updateStateAfterDialogClosedOk(project: Project) { }

  /**
   * No IDE-level restriction applies, so only checkExtraConditionSatisfied filters users.
   */
  override fun checkIdeIsSuitable(): Boolean = true

  /**
   * A project qualifies if the plugin id resolves to an enabled plugin, or if the project has
   * Bazel files. If findId returns null, the let yields null and null == true is false, so the
   * file check alone decides. For example, with no such plugin installed but Bazel files present,
   * the result is true.
   */
  override fun checkExtraConditionSatisfied(project: Project): Boolean =
    PluginId.findId(googleBazelPluginId)?.let {
      PluginManager.getInstance().findEnabledPlugin(it) != null
    } == true || BazelProjectDetector.hasBazelFiles(project)

  override fun createNotification(project: Project, forTest: Boolean): RequestFeedbackNotification {
    return RequestFeedbackNotification(
      notificationGroupId = "Feedback In IDE",
      title = CLionBazelBundle.message("feedback.plugin.users.notification.request.title"),
      content = CLionBazelBundle.message("feedback.plugin.users.notification.request.content"),
    )
  }

  /**
   * Nothing extra is recorded when the notification is shown.
   */
  override fun updateStateAfterNotificationShowed(project: Project) { }
}
