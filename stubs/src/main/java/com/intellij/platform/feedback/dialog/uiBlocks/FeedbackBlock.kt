// Stand-in for the host platform's FeedbackBlock: one part of a feedback dialog's form.
package com.intellij.platform.feedback.dialog.uiBlocks

import com.intellij.ui.dsl.builder.Panel

interface FeedbackBlock {
  fun addToPanel(panel: Panel)
}
