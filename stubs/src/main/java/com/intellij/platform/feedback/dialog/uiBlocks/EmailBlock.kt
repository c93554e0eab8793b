// Stand-in for the host platform's e-mail block of feedback dialogs: an optional address to answer to.
package com.intellij.platform.feedback.dialog.uiBlocks

import com.intellij.ui.dsl.builder.Panel
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import javax.swing.JTextField

class EmailBlock : FeedbackBlock, JsonDataProvider {
  private val textField = JTextField(30)

  /** The address typed, trimmed; empty when none. */
  val emailAddressIfSpecified: String
    get() = textField.text.trim()

  override fun addToPanel(panel: Panel) {
    panel.row("E-mail (optional):") { cell(textField) }
  }

  override fun collectBlockDataToJson(jsonObjectBuilder: JsonObjectBuilder) {
    jsonObjectBuilder.put("email", emailAddressIfSpecified)
  }
}
