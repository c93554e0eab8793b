// Stand-in for the host platform's ProblemViewSuppressor: marks highlighters that the problems view leaves out.
package com.intellij.analysis.problemsView.toolWindow

import com.intellij.openapi.editor.markup.RangeHighlighter
import com.intellij.openapi.util.Key

object ProblemViewSuppressor {
  private val SUPPRESSED = Key.create<Boolean>("ProblemViewSuppressed")

  @JvmStatic fun setSuppressedInProblemView(highlighter: RangeHighlighter, suppressed: Boolean) = highlighter.putUserData(SUPPRESSED, suppressed)

  @JvmStatic fun isSuppressedInProblemView(highlighter: RangeHighlighter): Boolean = highlighter.getUserData(SUPPRESSED) == true
}
