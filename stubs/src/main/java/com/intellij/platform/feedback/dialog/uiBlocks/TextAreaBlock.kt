// Stand-in for the host platform's TextAreaBlock: a question answered in free text.
package com.intellij.platform.feedback.dialog.uiBlocks

import com.intellij.ui.dsl.builder.Panel
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import javax.swing.JTextArea

class TextAreaBlock(private val label: String, private val jsonElementName: String) : FeedbackBlock, JsonDataProvider {
  private val area = JTextArea(5, 40)

  override fun addToPanel(panel: Panel) {
    panel.row { label(label) }
    panel.row { scrollCell(area) }
  }

  override fun collectBlockDataToJson(jsonObjectBuilder: JsonObjectBuilder) {
    jsonObjectBuilder.put(jsonElementName, area.text.trim())
  }
}
