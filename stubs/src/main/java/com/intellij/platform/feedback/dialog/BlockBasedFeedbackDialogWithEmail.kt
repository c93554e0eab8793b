// Stand-in for the host platform's BlockBasedFeedbackDialogWithEmail: a block-based feedback dialog that also asks for
// an e-mail address to answer to.
package com.intellij.platform.feedback.dialog

import com.intellij.openapi.project.Project
import com.intellij.platform.feedback.dialog.uiBlocks.EmailBlock
import com.intellij.ui.dsl.builder.Panel
import kotlinx.serialization.json.JsonObjectBuilder

abstract class BlockBasedFeedbackDialogWithEmail<T : SystemDataJsonSerializable>(project: Project?, forTest: Boolean) :
  BlockBasedFeedbackDialog<T>(project, forTest) {
  protected val emailBlockWithAgreement: EmailBlock = EmailBlock()

  /** Whether the support ticket made from the answers is closed at once (no one to answer to). */
  protected open fun shouldAutoCloseZendeskTicket(): Boolean = true

  override fun addExtraBlocks(panel: Panel) = emailBlockWithAgreement.addToPanel(panel)

  override fun collectExtraData(builder: JsonObjectBuilder) {
    emailBlockWithAgreement.collectBlockDataToJson(builder)
    builder.put("auto_close_ticket", kotlinx.serialization.json.JsonPrimitive(shouldAutoCloseZendeskTicket()))
  }
}
