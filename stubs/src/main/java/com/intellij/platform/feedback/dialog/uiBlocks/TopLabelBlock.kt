// Stand-in for the host platform's TopLabelBlock: the heading of a feedback form.
package com.intellij.platform.feedback.dialog.uiBlocks

import com.intellij.ui.dsl.builder.Panel

class TopLabelBlock(private val text: String) : FeedbackBlock {
  override fun addToPanel(panel: Panel) {
    panel.row { label(text) }
  }
}
