/*
 * Builds the Bazel survey dialog as a list of UI blocks that the base dialog lays out in order.
 * Three fixed Item lists feed the checkbox groups, and each Item id becomes part of the key of its
 * answer. The dialog also collects system info lazily for the info popup, renames the cancel
 * button, and auto-closes the feedback ticket when no email is given.
 */
package com.intellij.clion.bazel.survey

import com.intellij.clion.bazel.CLionBazelBundle
import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.BlockBasedFeedbackDialogWithEmail
import com.intellij.platform.feedback.dialog.CommonFeedbackSystemData
import com.intellij.platform.feedback.dialog.showFeedbackSystemInfoDialog
import com.intellij.platform.feedback.dialog.uiBlocks.CheckBoxGroupBlock
import com.intellij.platform.feedback.dialog.uiBlocks.CheckBoxItemData
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.RatingBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TextAreaBlock
import com.intellij.platform.feedback.dialog.uiBlocks.TopLabelBlock
import javax.swing.Action

internal class BazelInIdeFeedbackSurveyDialog(
  project: Project?,
  forTest: Boolean,
) : BlockBasedFeedbackDialogWithEmail<CommonFeedbackSystemData>(project, forTest) {

  /**
   * Each Item's text is the visible label. Its id is prefixed below, for example "games" becomes
   * "checkbox_types_games".
   */
  private val softwareTypes: List<Item> = listOf(
    Item(CLionBazelBundle.message("checkbox.system.software"), "system_software"),
    Item(CLionBazelBundle.message("checkbox.libraries.frameworks"), "libraries_frameworks"),
    Item(CLionBazelBundle.message("checkbox.games"), "games"),
    Item(CLionBazelBundle.message("checkbox.utilities.small.apps.for.small.tasks"), "utilities"),
    Item(CLionBazelBundle.message("checkbox.programming.tools"), "programming_tools"),
    Item(CLionBazelBundle.message("checkbox.hardware"), "hardware"),
    Item(CLionBazelBundle.message("checkbox.it.infrastructure"), "it_infra"),
    Item(CLionBazelBundle.message("checkbox.database.data.storage"), "database"),
    Item(CLionBazelBundle.message("checkbox.business.intelligence.data.science.machine.learning"), "bi_ds_ml"),
  )

  private val usageTypes: List<Item> = listOf(
    Item(CLionBazelBundle.message("checkbox.i.have.third.party.libraries.that.use.it"), "3rdpaty_libs"),
    Item(CLionBazelBundle.message("checkbox.i.m.just.experimenting.with.it"), "experiments"),
    Item(CLionBazelBundle.message("checkbox.i.ve.been.using.it.from.beginning.my.project"), "always_use"),
  )

  private val configTypes: List<Item> = listOf(
    Item(CLionBazelBundle.message("checkbox.dev.containers"), "dev_containers"),
    Item(CLionBazelBundle.message("checkbox.bazel.remote.execution"), "bazel_rbe"),
    Item(CLionBazelBundle.message("checkbox.local.build"), "local_build"),
    Item(CLionBazelBundle.message("checkbox.my.source.code.located.on.remote.host"), "source_on_remote"),
  )

  // Settings for zendesk
  val zendeskTicketTitle: String = "CLion with Bazel in-IDE feedback"
  /**
   * The feedback type reuses the title string rather than holding a separate value.
   */
  val zendeskFeedbackType: String = zendeskTicketTitle

  override val myFeedbackReportId = "clwb_users_feedback"
  override val myTitle = "Bazel Feedback"

  /**
   * Blocks appear in this order. All three checkbox groups have an extra free-text "other" field
   * and must be answered, while the rating may be left empty. Changing a block's id string changes
   * the key of the answers it reports.
   */
  override val myBlocks: List<FeedbackBlock> = listOf(
    TopLabelBlock(CLionBazelBundle.message("label.questions")),
    CheckBoxGroupBlock(
      CLionBazelBundle.message("label.what.types.software.do.you.develop"),
      softwareTypes.map { CheckBoxItemData(it.text, "checkbox_types_" + it.id) },
      "checkbox_group_software_types"
    ).addOtherTextField().requireAnswer(),
    RatingBlock(
      CLionBazelBundle.message("label.please.rate.your.overall.experience.with.plugin"),
      "rating"
    ).doNotRequireAnswer(),
    CheckBoxGroupBlock(
      CLionBazelBundle.message("label.how.do.you.use.bazel.in.your.project"),
      usageTypes.map { CheckBoxItemData(it.text, "checkbox_usage_" + it.id) },
      "checkbox_group_usage"
    ).addOtherTextField().requireAnswer(),
    CheckBoxGroupBlock(
      CLionBazelBundle.message("label.which.types.configurations.do.you.use.with.bazel"),
      configTypes.map { CheckBoxItemData(it.text, "checkbox_config_" + it.id) },
      "checkbox_group_configurations"
    ).addOtherTextField().requireAnswer(),
    TextAreaBlock(
      CLionBazelBundle.message("label.what.could.we.improve.in.clion.bazel.support"),
      "textarea_improve"
    ),
  )


  /**
   * The current system data is gathered once, the first time it is read, and then reused for both
   * submission and the info popup.
   */
  override val mySystemInfoData: CommonFeedbackSystemData by lazy { CommonFeedbackSystemData.getCurrentData() }
  /**
   * Reading mySystemInfoData inside the lambda delays the lazy collection until the popup is
   * opened or the data is first needed.
   */
  override val myShowFeedbackSystemInfoDialog: () -> Unit = { showFeedbackSystemInfoDialog(myProject, mySystemInfoData) }


  /**
   * This block comes after every property initializer, so myBlocks, myTitle and the other
   * overrides are already assigned when init() builds the dialog.
   */
  init {
    init()
  }


  /**
   * Keeps the base cancel behaviour and only relabels the button with the localized "no thanks"
   * text.
   */
  override fun getCancelAction(): Action {
    val cancelAction = super.getCancelAction()
    cancelAction.putValue(Action.NAME, CLionBazelBundle.message("no.thanks"))
    return cancelAction
  }

  /**
   * Returns true when the email field is blank or was never filled in, so feedback without contact
   * details is closed automatically.
   */
  override fun shouldAutoCloseZendeskTicket(): Boolean = emailBlockWithAgreement.emailAddressIfSpecified.isBlank()
}
