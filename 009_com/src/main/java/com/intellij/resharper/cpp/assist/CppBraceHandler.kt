package com.intellij.resharper.cpp.assist

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider
import com.intellij.resharper.cpp.assist.utils.executeCommand
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes

/**
 * Typing of brackets in C++: surrounds a selection, steps over a closing bracket that is already
 * there, and pairs the angle brackets of template argument lists and include paths.
 */
object CppBraceHandler {
    private val pairs = mapOf(
        '(' to ')', ')' to ')', '[' to ']', ']' to ']', '<' to '>', '>' to '>', '"' to '"', '\'' to '\'')

    private val bracketTypes = mapOf(
        ')' to (CppLexerTokenNodeTypes.LPAR to CppLexerTokenNodeTypes.RPAR),
        ']' to (CppLexerTokenNodeTypes.LBRACKET to CppLexerTokenNodeTypes.RBRACKET),
        '>' to (CppLexerTokenNodeTypes.LT to CppLexerTokenNodeTypes.GT))

    /** Keywords after which `<` opens an argument list. */
    private val templateKeywords = setOf("template", "static_cast", "dynamic_cast", "const_cast", "reinterpret_cast")

    /**
     * Wraps the selection in the pair of charTyped and keeps the wrapped text selected; false when
     * there is no selection or charTyped has no pair.
     */
    fun trySurroundSelection(charTyped: Char, editor: Editor): Boolean {
        val selection = editor.selectionModel
        if (!selection.hasSelection()) return false
        val closing = pairs[charTyped] ?: return false
        val opening = if (closing == charTyped && charTyped != '"' && charTyped != '\'') pairs.entries.first { it.value == closing }.key else charTyped
        val start = selection.selectionStart
        val end = selection.selectionEnd
        val document = editor.document
        document.insertString(end, closing.toString())
        document.insertString(start, opening.toString())
        editor.caretModel.moveToOffset(end + 1)
        selection.setSelection(start + 1, end + 1)
        return true
    }

    /**
     * Steps over the closing bracket at the caret when the brackets of its kind are balanced, so no
     * second one is typed.
     */
    fun handleRightBracketTyped(charTyped: Char, project: Project, editor: Editor): Boolean {
        if (surround(charTyped, project, editor)) return true
        val (open, close) = bracketTypes[charTyped] ?: return false
        val offset = editor.caretModel.offset
        val text = editor.document.immutableCharSequence
        if (offset >= text.length || text[offset] != charTyped) return false
        val lexer = CppDummyFormatterContext(editor).cachingLexer
        if (!lexer.findTokenAt(offset)) return false
        // The path of #include <...> is one token, so its brackets are counted in its text.
        val balanced = if (lexer.tokenType == CppLexerTokenNodeTypes.INCLUDE_DIRECTIVE_CONTENT) charTyped == '>' && lexer.getTokenText().let { t -> t.count { it == '<' } == t.count { it == '>' } }
                       else lexer.tokenType == close && isBalanced(open, close, editor)
        if (!balanced) return false
        editor.caretModel.moveToOffset(offset + 1)
        return true
    }

    /**
     * Types `<>` with the caret between them where `<` opens a template argument list or an include
     * path.
     */
    fun handleLTTyped(charTyped: Char, project: Project, editor: Editor): Boolean {
        if (surround(charTyped, project, editor)) return true
        val offset = editor.caretModel.offset
        val text = editor.document.immutableCharSequence
        if (offset < text.length && (text[offset].isLetterOrDigit() || text[offset] == '_')) return false
        val lexer = CppDummyFormatterContext(editor).cachingLexer
        if (offset == 0 || !lexer.findTokenAt(offset - 1)) return false
        while (lexer.tokenType == CppLexerTokenNodeTypes.WHITESPACE) lexer.advance(-1)
        val previous = lexer.tokenType
        val opensList = previous == CppLexerTokenNodeTypes.PP_DIRECTIVE && lexer.getTokenText().endsWith("include") ||
                previous == CppLexerTokenNodeTypes.INCLUDE_DIRECTIVE_CONTENT && lexer.getTokenText().isBlank() ||
                previous == CppLexerTokenNodeTypes.IDENTIFIER && lexer.getTokenText() in templateKeywords
        if (!opensList) return false
        executeCommand(project, "Typing") {
            editor.document.insertString(offset, "<>")
            editor.caretModel.moveToOffset(offset + 1)
        }
        return true
    }

    private fun surround(charTyped: Char, project: Project, editor: Editor): Boolean =
        TypingAssistOptionsProvider.getInstance(project).isSurroundTypingEnabled &&
                executeCommand(project, "Surround") { trySurroundSelection(charTyped, editor) }

    private fun isBalanced(open: IElementType, close: IElementType, editor: Editor): Boolean {
        val lexer = CppDummyFormatterContext(editor).cachingLexer
        var depth = 0
        while (lexer.tokenType != null) {
            if (lexer.tokenType == open) depth++
            if (lexer.tokenType == close) depth--
            lexer.advance()
        }
        return depth == 0
    }
}
