// Stand-in for the host platform's BlockBasedFeedbackDialog: a dialog built from feedback blocks; OK is refused while
// a block's check fails, else it collects every block's answers with the system data as JSON, which the stand-in
// prints (there is no feedback server).
package com.intellij.platform.feedback.dialog

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.platform.feedback.dialog.uiBlocks.FeedbackBlock
import com.intellij.platform.feedback.dialog.uiBlocks.JsonDataProvider
import com.intellij.ui.dsl.builder.Panel
import com.intellij.ui.dsl.builder.panel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import javax.swing.JComponent

abstract class BlockBasedFeedbackDialog<T : SystemDataJsonSerializable>(
  protected val myProject: Project?,
  protected val myForTest: Boolean,
) : DialogWrapper(myProject) {
  protected abstract val myFeedbackReportId: String
  protected abstract val myTitle: String
  protected abstract val myBlocks: List<FeedbackBlock>
  protected abstract val mySystemInfoData: T
  protected abstract val myShowFeedbackSystemInfoDialog: () -> Unit

  private lateinit var myPanel: DialogPanel

  override fun createCenterPanel(): JComponent {
    title = myTitle
    myPanel = panel {
      for (block in myBlocks) block.addToPanel(this)
      addExtraBlocks(this)
      row { link("View the system data sent with the feedback") { myShowFeedbackSystemInfoDialog() } }
    }
    return myPanel
  }

  /** Blocks that a kind of dialog shows under the survey's own. */
  protected open fun addExtraBlocks(panel: Panel) { }

  /** The answers of every block that gives JSON, with the system data. */
  fun collectDataToJsonObject(): JsonObject = buildJsonObject {
    put("feedback_report_id", myFeedbackReportId)
    for (block in myBlocks) if (block is JsonDataProvider) block.collectBlockDataToJson(this)
    collectExtraData(this)
    put("system_info", mySystemInfoData.serializeToJson())
  }

  protected open fun collectExtraData(builder: kotlinx.serialization.json.JsonObjectBuilder) { }

  override fun doOKAction() {
    if (myPanel.validateAll().isNotEmpty()) return
    myPanel.apply()
    super.doOKAction()
    println("[host] feedback ${if (myForTest) "(test) " else ""}$myFeedbackReportId: ${collectDataToJsonObject()}")
  }
}
