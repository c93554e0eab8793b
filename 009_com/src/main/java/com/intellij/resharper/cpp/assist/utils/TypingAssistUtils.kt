/*
 * Provides Tab handling that shrinks the leading whitespace before the caret by one indent step
 * while keeping columns aligned to tab stops. handleTabOrTabLeftPressed runs as one command: it
 * drops the selection, fills virtual space, measures the caret column, passes it to a single-line
 * callback, and moves the caret to the offset the callback returns. decreaseIndentOnSingleLine and
 * decreaseIndentOnLineFromBlockSelection match the two callback shapes and edit the document in
 * place.
 */
package com.intellij.resharper.cpp.assist.utils

import com.intellij.application.options.CodeStyle
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.SelectionModel
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.jetbrains.rider.editors.getPsiFile

object TypingAssistUtils {
    /**
     * Returns the line's text from its start up to the selection end, or up to the caret when
     * nothing is selected; a selection spanning lines yields "." so the result is non-blank.
     */
    fun getTextBeforeCaret(editor: Editor, selection: TextRange): CharSequence {
        val document = editor.document
        var startOffset = selection.startOffset
        val endOffset = selection.endOffset
        val selectionStartCoords = editor.offsetToLogicalPosition(startOffset)
        val selectionEndCoords = editor.offsetToLogicalPosition(endOffset)
        if (selectionStartCoords.line != selectionEndCoords.line) return "."
        // With a selection, the selected characters count as text before the caret.
        if (!selection.isEmpty) startOffset = endOffset // start != end
        val lineStartOffset = document.getLineStartOffset(selectionStartCoords.line)
        return document.immutableCharSequence.subSequence(lineStartOffset, startOffset)
    }

    fun isCaretOnIndenting(editor: Editor, selection: TextRange): Boolean {
        val textBeforeCaret = getTextBeforeCaret(editor, selection)
        // True when only whitespace or nothing precedes the caret on its line, for example at
        // column 0.
        return textBeforeCaret.isBlank()
    }

    /**
     * Removes indentToDelete columns from the whitespace indent that ends at offset, and returns
     * the new caret offset. It keeps the characters that end at or before the target column; when
     * a tab overshoots the target, that tab is dropped and the gap is refilled with spaces. With
     * TAB_SIZE 4, a tab plus 2 spaces is 6 columns; deleting 4 gives target 2, the tab reaches 4,
     * so i stays 0, all 3 characters become 2 spaces, and the result is offset-1.
     */
    private fun decreaseIndent(indent: CharSequence, indentToDelete: Int, formatterSettings: CommonCodeStyleSettings.IndentOptions, editor: Editor, offset: Int): Int {
        val tabSize = formatterSettings.TAB_SIZE
        var newPos = StringUtil.expandTabsAndCountColumns(indent, 0, tabSize) - indentToDelete
        // Deleting more columns than the indent holds leaves column 0.
        if (newPos < 0) newPos = 0

        var column = 0
        var i = 0
        while (i < indent.length) {
            val c = indent[i]
            val prevColumn = column

            if (c == '\t') column += tabSize - column % tabSize
            else column++

            if (column == newPos) {
                i++
                break
            }
            if (column > newPos) {
                column = prevColumn
                break
            }
            i++
        }
        // Spaces needed to go from the kept prefix's column back up to the target; zero when the
        // walk landed exactly on it.
        val putBack: Int = if (column < newPos) newPos - column else 0
        editor.document.replaceString(offset - indent.length + i, offset, " ".repeat(putBack))
        return offset - indent.length + i + putBack
    }

    fun decreaseIndentOnLineFromBlockSelection(formatterSettings: CommonCodeStyleSettings.IndentOptions, indent: String, editor: Editor, lineStartOffset: Int) {
        val lastTabPosition = indent.lastIndexOf('\t')
        // With tabs, remove the last tab together with the spaces that precede it within one tab stop
        if (formatterSettings.USE_TAB_CHARACTER && lastTabPosition != -1) {
            val endPos = lastTabPosition + 1
            // A tab at index 0 has no earlier tab, so -1 makes the deletion start at index 0.
            val lastTabPosition2: Int = if (lastTabPosition == 0) -1 else indent.lastIndexOf('\t', lastTabPosition - 1)
            // Whole groups of TAB_SIZE spaces between the last two tabs are kept, and only the
            // remainder plus the last tab is deleted. With TAB_SIZE 4, tab, 6 spaces, tab gives
            // positions 7 and 0, so startPos is 1 + 6/4*4 = 5 and indices 5 to 7 go; with 2 spaces
            // between the tabs, startPos is 1.
            val startPos: Int = if (lastTabPosition - lastTabPosition2 <= formatterSettings.TAB_SIZE) lastTabPosition2 + 1 else lastTabPosition2 + 1 + (lastTabPosition - lastTabPosition2 - 1) / formatterSettings.TAB_SIZE * formatterSettings.TAB_SIZE
            editor.document.deleteString(lineStartOffset + startPos, lineStartOffset + endPos)
        } else {
            val indentToDelete = formatterSettings.INDENT_SIZE
            // Without tabs, INDENT_SIZE columns are removed from the end of the indent.
            decreaseIndent(indent, indentToDelete, formatterSettings, editor, lineStartOffset + indent.length)
        }
    }

    /**
     * Removes just enough columns to land on the previous multiple of the step, or a full step
     * when already aligned. With a step of 4, column 6 loses 2 and column 8 loses 4, while column
     * 0 leaves the text unchanged.
     */
    fun decreaseIndentOnSingleLine(formatterSettings: CommonCodeStyleSettings.IndentOptions, colCount: Int, caretPosition: Int, textBeforeCaret: CharSequence, editor: Editor): Int {
        // When tabs are used, the tab width sets the step.
        val indentSize = if (formatterSettings.USE_TAB_CHARACTER) formatterSettings.TAB_SIZE else formatterSettings.INDENT_SIZE
        var columnsToRemove = colCount % indentSize
        if (columnsToRemove == 0) columnsToRemove = indentSize
        return decreaseIndent(textBeforeCaret, columnsToRemove, formatterSettings, editor, caretPosition)
    }

    enum class TabOnSelectionProcessing {INDENT_SELECTION, OVERWRITE_SELECTION, RESHARPER_HEURISTIC}

    private val TAB_COMMAND_ID = "Tab"

    fun handleTabOrTabLeftPressed(project: Project, editor: Editor, indentLineFromBlock: (CommonCodeStyleSettings.IndentOptions, String, Editor, Int) -> Unit, indentSingleLine: (CommonCodeStyleSettings.IndentOptions, Int, Int, CharSequence, Editor) -> Int, tabOnSelectionProcessing: TabOnSelectionProcessing): Boolean {
        val selectionModel: SelectionModel = editor.selectionModel
        val caret = editor.caretModel

        var singleSelectionRange: TextRange = caret.primaryCaret.selectionRange
        // With more than one block-selection start, no line text is read here.
        val multipleSelection = selectionModel.blockSelectionStarts.size > 1
        var textBeforeCaret: CharSequence = if (multipleSelection) "" else getTextBeforeCaret(editor, singleSelectionRange)

        when (tabOnSelectionProcessing) {
            TabOnSelectionProcessing.INDENT_SELECTION -> throw NotImplementedError("An operation is not implemented: not implemented")
            TabOnSelectionProcessing.OVERWRITE_SELECTION -> {
                val blockSelection = false
                if (tabOnSelectionProcessing == TabOnSelectionProcessing.RESHARPER_HEURISTIC && textBeforeCaret.isNotBlank()) return false
                // Indent options come from the code style for the editor's file, so TAB_SIZE and
                // INDENT_SIZE follow that file.
                val formatterSettings: CommonCodeStyleSettings.IndentOptions = CodeStyle.getSettings(editor).getIndentOptionsByFile(getPsiFile(editor))
                if (tabOnSelectionProcessing == TabOnSelectionProcessing.RESHARPER_HEURISTIC && formatterSettings.USE_TAB_CHARACTER && formatterSettings.TAB_SIZE != formatterSettings.INDENT_SIZE) return false

                var caretOffset = -1
                // All edits run inside one command named "Tab", so they undo as a single step.
                executeCommand(project, "Tab") {
                    if (blockSelection) throw NotImplementedError("An operation is not implemented: not implemented")

                    // 1) Remove selection and place caret instead
                    caret.currentCaret.removeSelection()

                    // Append white spaces to line end if caret in virtual space
                    EditorUtil.fillVirtualSpaceUntilCaret(editor)

                    // 2) get selection range from caret
                    singleSelectionRange = caret.primaryCaret.selectionRange

                    // 3) Get text on line before selection start
                    textBeforeCaret = getTextBeforeCaret(editor, singleSelectionRange)

                    // Caret column with tabs expanded; for example, a tab plus 2 spaces with
                    // TAB_SIZE 4 gives 6.
                    val colCount =
                        StringUtil.expandTabsAndCountColumns(textBeforeCaret, 0, formatterSettings.TAB_SIZE)

                    // 4) indent the single line
                    caretOffset = indentSingleLine(
                        formatterSettings,
                        colCount,
                        editor.caretModel.offset,
                        textBeforeCaret,
                        editor
                    )
                    // A callback result of -1 leaves the caret where the edit put it.
                    if (caretOffset != -1)  //move caret after indent
                        editor.caretModel.moveToOffset(caretOffset)
                }
                // Returns true after the edit has run.
                return true
            }
            TabOnSelectionProcessing.RESHARPER_HEURISTIC -> throw NotImplementedError("An operation is not implemented: not implemented")
        }
    }
}
