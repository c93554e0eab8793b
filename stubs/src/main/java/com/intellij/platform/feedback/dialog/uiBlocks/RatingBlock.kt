// Stand-in for the host platform's RatingBlock: a question answered by one to five stars (0 when not rated).
package com.intellij.platform.feedback.dialog.uiBlocks

import com.intellij.platform.feedback.dialog.components.RatingComponent
import com.intellij.ui.dsl.builder.Panel
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put

class RatingBlock(private val label: String, private val jsonElementName: String) : FeedbackBlock, JsonDataProvider {
  private val rating = RatingComponent()
  var isAnswerRequired: Boolean = true
    private set

  fun doNotRequireAnswer(): RatingBlock = apply { isAnswerRequired = false }

  override fun addToPanel(panel: Panel) {
    panel.row { label(label) }
    panel.row { cell(rating) }
  }

  override fun collectBlockDataToJson(jsonObjectBuilder: JsonObjectBuilder) {
    jsonObjectBuilder.put(jsonElementName, rating.myRating)
  }
}
