/*
 * Shows the indent-guide caret hint when indent guides arrive as protocol highlighters. On a caret
 * move the base listener calls getCaretIndentGuide, which picks the highlighter under the caret
 * whose indent level matches the caret column and converts it to a line-range descriptor. showHint
 * then asks the backend, through an asynchronous task, where the enclosing code construct starts.
 * It calls the base showHint only when that answer arrives. The version counter, bumped in
 * caretPositionChanged, ties the request to the caret position that started it.
 */
package com.jetbrains.rdclient.daemon.highlighters.indentGuides

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.IndentGuideDescriptor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.ex.RangeHighlighterEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.impl.IndentsModelCaretListener
import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rdclient.daemon.FrontendMarkupAdapter
import com.jetbrains.rdclient.daemon.components.FrontendMarkupHost
import com.jetbrains.rdclient.daemon.highlighters.indentGuides.FrontendIndentGuideHighlighterModelHandler.Companion.getIndentLevel

class FrontendIndentGuideCaretListener(private val project: Project, private val editor: EditorImpl) : IndentsModelCaretListener(editor) {
  // Bumped on every caret move so that late hint responses for an old position are ignored
  private var version = 0

  /**
   * Returns null when the document has no markup contributor or adapter, or no highlighter matches
   * the caret.
   */
  override fun getCaretIndentGuide(event: CaretEvent): IndentGuideDescriptor? {
    val indentGuideHighlighter = FrontendMarkupHost.getMarkupContributor(project,
                                                                         editor.document)?.markupAdapter?.findIndentGuideHighlighter()
    return indentGuideHighlighter?.toIndentGuideDescriptor(editor)
  }

  override fun showHint(newGuide: IndentGuideDescriptor) {
    val markupContributor = FrontendMarkupHost.getMarkupContributor(project, editor.document) ?: return
    val indentGuideAdapter = markupContributor.markupAdapter ?: return
    val indentGuideHighlighter = indentGuideAdapter.findIndentGuideHighlighter() ?: return
    // The storage maps the local highlighter to its protocol id, which is what the backend request
    // takes.
    val highlighterId = markupContributor.storage[indentGuideHighlighter] ?: return
    val lt = project.lifetime.createNested()
    // Captured before the request so the callback can tell whether the caret has moved in between.
    val currentVersion = version
    val invisibleBraceHintProviderModel = FrontendIndentGuideProtocolMarkupExtension.getInvisibleBraceHintProviderModel(indentGuideAdapter) ?: return
    invisibleBraceHintProviderModel.getInvisibleBraceHint.start(lt, highlighterId)
      .result
      .adviseOnce(lt) { res ->
        if (res !is RdTaskResult.Success) {
          logger.warn("Invisible brace hint range calculation failed")
          return@adviseOnce
        }
        // For example, version 3 is captured, the caret moves and version becomes 4, so this late
        // result is dropped.
        if (version != currentVersion) return@adviseOnce
        // A null result value or a missing range means no hint is shown.
        val codeConstructStartOffset = res.value?.hintRange?.startOffset ?: return@adviseOnce
        val codeConstructStartLine = editor.offsetToLogicalPosition(codeConstructStartOffset).line
        super.showHint(newGuide.withCodeConstructStartLine(codeConstructStartLine))
      }
  }

  override fun caretPositionChanged(event: CaretEvent) {
    version++
    super.caretPositionChanged(event)
  }

  private fun FrontendMarkupAdapter.findIndentGuideHighlighter(): RangeHighlighterEx? {
    val caret = editor.caretModel.logicalPosition

    val caretLineStartOffset = editor.logicalPositionToOffset(LogicalPosition(caret.line, 0))
    val caretVisualColumn = caret.column
    val caretOffset = editor.caretModel.offset
    // caret.column is a logical column where a tab counts as its full width, while caretColumn
    // counts characters from line start; after one tab of width 4 they are 4 and 1.
    val caretColumn = caretOffset - caretLineStartOffset

    // A guide ending exactly at the caret always matches. A guide starting inside a collapsed fold
    // is compared by character column, and any other guide by the visual column of its start.
    fun RangeHighlighterEx.hasRightVisualIndentLevel(): Boolean {
      val indentLevel = getIndentLevel(this) ?: return false
      return when {
        endOffset == caretOffset -> true
        editor.foldingModel.isOffsetCollapsed(startOffset) -> indentLevel == caretColumn
        else -> startVisualIndentLevel == caretVisualColumn
      }
    }

    // The first match in the order getHighlighters returns wins.
    return getHighlighters(caretOffset).find { it.hasRightVisualIndentLevel() }
  }

  private fun RangeHighlighterEx.toIndentGuideDescriptor(editor: Editor): IndentGuideDescriptor? {
    val indentLevel = getIndentLevel(this) ?: return null
    val startLine = editor.offsetToLogicalPosition(startOffset).line
    val endLine = editor.offsetToLogicalPosition(endOffset).line
    return IndentGuideDescriptor(indentLevel, startLine, endLine)
  }

  /**
   * Inserts the construct start line ahead of the guide's own start and end lines, keeping its
   * indent level.
   */
  private fun IndentGuideDescriptor.withCodeConstructStartLine(codeConstructStartLine: Int) : IndentGuideDescriptor =
    IndentGuideDescriptor(indentLevel, codeConstructStartLine, startLine, endLine)

  private val RangeHighlighterEx.startVisualIndentLevel: Int
    get() {
      val startLine = editor.offsetToLogicalPosition(startOffset).line
      val lineLength = editor.document.getLineEndOffset(startLine) - editor.document.getLineStartOffset(startLine)
      val indentLevel = getIndentLevel(this)!!
      // If the indent level fits on the start line, the column at that indent is used; otherwise,
      // such as level 8 on a 4-character line, the highlighter's start offset is used. Reached
      // only after a non-null indent level check, so the !! holds here.
      val offset = if (indentLevel <= lineLength) {
        editor.logicalPositionToOffset(LogicalPosition(startLine, 0)) + getIndentLevel(this)!!
      }
      else startOffset
      return editor.offsetToVisualPosition(offset).column
    }

  companion object {
    private val logger = Logger.getInstance(FrontendIndentGuideCaretListener::class.java)
  }
}
