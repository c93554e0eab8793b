// Stand-in for the host platform's CheckBoxGroupBlock: a question answered by ticking choices, maybe with an "Other"
// text; its answers go to JSON under the group's name.
package com.intellij.platform.feedback.dialog.uiBlocks

import com.intellij.ui.components.JBCheckBox
import com.intellij.ui.dsl.builder.Panel
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import javax.swing.JTextField

class CheckBoxGroupBlock(private val title: String, private val items: List<CheckBoxItemData>, private val jsonGroupName: String) :
  FeedbackBlock, JsonDataProvider {
  private val boxes = items.map { JBCheckBox(it.title) }
  private var otherField: JTextField? = null
  var isAnswerRequired: Boolean = false
    private set

  fun addOtherTextField(): CheckBoxGroupBlock = apply { otherField = JTextField(20) }

  fun requireAnswer(): CheckBoxGroupBlock = apply { isAnswerRequired = true }

  /** True when a choice is ticked or "Other" is filled in. */
  val isAnswered: Boolean
    get() = boxes.any { it.isSelected } || !otherField?.text.isNullOrBlank()

  override fun addToPanel(panel: Panel) {
    panel.group(title) {
      for (box in boxes) row { cell(box) }
      otherField?.let { field -> row("Other:") { cell(field) } }
    }
  }

  override fun collectBlockDataToJson(jsonObjectBuilder: JsonObjectBuilder) {
    jsonObjectBuilder.putJsonObject(jsonGroupName) {
      items.forEachIndexed { i, item -> put(item.jsonElementName, boxes[i].isSelected) }
      otherField?.let { put("other", it.text.trim()) }
    }
  }
}
