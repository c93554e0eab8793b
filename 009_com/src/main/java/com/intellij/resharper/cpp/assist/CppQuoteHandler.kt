/*
 * Handles a typed double or single quote in a C++ editor inside one undoable "Smart Quote"
 * command. It first tries to wrap the selection. Otherwise a caching lexer over the document
 * decides among four actions: insert an escaped quote, step over an existing closing quote, apply
 * include-directive rules, or insert a quote with a paired closing one. After each insert, the
 * lexer is read from the context again before tokens at the new offsets are examined. When no case
 * applies, the method returns false and default typing proceeds.
 */
package com.intellij.resharper.cpp.assist

import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.tree.IElementType
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider
import com.intellij.resharper.cpp.lexer.CachingLexer
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeType
import com.intellij.resharper.cpp.lexer.CppLexerTokenNodeTypes
import com.intellij.resharper.cpp.lexer.CppTokenNodeTypeTraits

object CppQuoteHandler {
    /**
     * Returns true when it has already edited the document or moved the caret, so the caller must
     * not insert the character again.
     */
    fun handleQuoteTyped(charTyped: Char, project: Project, editor: Editor): Boolean {
        val document = editor.document
        val caret = editor.caretModel
        // Assigned only inside the runnable; the !! on return relies on executeCommand having run
        // it before returning.
        var result: Boolean? = null
        CommandProcessor.getInstance().executeCommand(project, object : Runnable {
            override fun run() {
                result = if (TypingAssistOptionsProvider.getInstance(project).isSurroundTypingEnabled &&
                        CppBraceHandler.trySurroundSelection(charTyped, editor)) {
                    true
                } else {
                    val context = CppDummyFormatterContext(editor)
                    val lexer = context.cachingLexer
                    val buffer = lexer.bufferSequence
                    val charPos: Int
                    var handled = false
                    run quote@{
                        charPos = editor.caretModel.offset
                        val charType: CppLexerTokenNodeType = if (charTyped == '"') CppLexerTokenNodeTypes.STRING_LITERAL else CppLexerTokenNodeTypes.CHARACTER_LITERAL
                        //Smart Moves Over quote
                        if (charPos >= 0 && lexer.findTokenAt(if (charPos == buffer.length) buffer.length - 1 else charPos)) {
                            val tt = lexer.tokenType
                            // An odd run of backslashes escapes the quote, so only the typed
                            // character goes in, with no pairing.
                            if (isCursorAfterBackslash(caret.offset, document.getImmutableCharSequence())) {
                                document.insertString(charPos, charTyped.toString())
                                caret.moveToOffset(charPos + 1)
                                handled = true
                            } else if (charPos < document.textLength && buffer[charPos] == charTyped && tt == charType &&
                                ((lexer.getTokenEnd() == charPos + 1)
                                    || { val suffix = CppTokenNodeTypeTraits.getSuffixPositionIfUserDefinedCharacterLiteral(lexer.getTokenText()); suffix != null && lexer.getTokenStart() + suffix == charPos + 1 }()) &&
                                lexer.getTokenStart() != charPos) {
                                //Quote with a trailed quote in the name
                                caret.moveToOffset(charPos + 1)
                                // Reached when the next character is this quote and it ends the
                                // current literal of the same kind (or ends just before a
                                // user-defined literal suffix), and that literal does not start at
                                // the caret; the caret simply steps over it.
                                handled = true
                            } else { //Paired quotes
                                val directive = isInsideIncludeDirective(lexer)
                                if (charType == CppLexerTokenNodeTypes.STRING_LITERAL && directive != null) {
                                    var quoteCount = 0
                                    for (ch in directive) {
                                        if (ch == '"') quoteCount++
                                    }
                                    // With zero or two quotes in the directive text, the typed
                                    // quote starts or ends a path; any other count inserts just
                                    // the typed quote.
                                    when (quoteCount) {
                                        0, 2 -> if (charPos < document.textLength && document.getImmutableCharSequence()[charPos] == '\"') {
                                            caret.moveToOffset(charPos + 1)
                                        } else {
                                            document.insertString(charPos, "\"")
                                            caret.moveToOffset(charPos + 1)
                                            val newLexer = context.cachingLexer
                                            newLexer.findTokenAt(charPos)
                                            // The directive is re-lexed after the insert, and if
                                            // its content is now only that quote, a closing quote
                                            // is added with the caret left between the two.
                                            val inc = isInsideIncludeDirective(newLexer)
                                            if (inc != null && inc.trim() == "\"") {
                                                insertPairedQuote(editor, charTyped, charPos + 1)
                                            }
                                        }
                                        else -> {
                                            document.insertString(charPos, charTyped.toString())
                                            caret.moveToOffset(charPos + 1)
                                        }
                                    }
                                    handled = true
                                } else if (tt == null || isStopperTokenForStringLiteral(tt)) {
                                    if (charType == CppLexerTokenNodeTypes.CHARACTER_LITERAL) {
                                        // A quote right after a numeric literal can be a C++ digit
                                        // separator, as in 1'000, so the method exits with handled
                                        // false.
                                        lexer.advance(-1)
                                        if (lexer.tokenType == CppLexerTokenNodeTypes.NUMERIC_LITERAL) {
                                            return@quote
                                        }
                                        lexer.advance(1)
                                    }
                                    // Skips whitespace so the check below sees the first real
                                    // token after the caret.
                                    while (lexer.tokenType?.let { isWhitespace(it) } == true) lexer.advance()
                                    // True for a complete literal of the same kind, at least two
                                    // characters long, that begins and ends with the typed quote,
                                    // e.g. "ab".
                                    val insideLiteral = lexer.tokenType == charType &&
                                            lexer.getTokenEnd() > lexer.getTokenStart() + 1 &&
                                            document.getImmutableCharSequence().get(lexer.getTokenStart()) == charTyped &&
                                            document.getImmutableCharSequence().get(lexer.getTokenEnd() - 1) == charTyped
                                    // Typing before such a literal on a line that still ends in an
                                    // open literal is left to default typing.
                                    if (insideLiteral && checkLineEndsInOpenStringLiteral(editor, lexer, charTyped, charType, charPos)) {
                                        return@quote
                                    } else {
                                        document.insertString(charPos, charTyped.toString())
                                        caret.moveToOffset(charPos + 1)
                                    }
                                    val cLexer = context.cachingLexer
                                    val newOffset = caret.offset
                                    cLexer.findTokenAt(newOffset - 1)
                                    // The quote is paired when the new character lexes as an
                                    // unknown token or the line now ends in an unterminated
                                    // literal.
                                    if (cLexer.tokenType == CppLexerTokenNodeTypes.UNKNOWN_TOKEN ||  //for "<<"c quote
                                        checkLineEndsInOpenStringLiteral(editor, cLexer, charTyped, charType, newOffset)
                                    ) {
                                        insertPairedQuote(editor, charTyped, newOffset)
                                    }
                                    handled = true
                                } else {
                                    // Next to other tokens, such as an identifier, the quote is
                                    // inserted unpaired.
                                    document.insertString(charPos, charTyped.toString())
                                    caret.moveToOffset(charPos + 1)
                                    handled = true
                                }
                            }
                        }
                    }
                    handled
                }
            }
        }, "Smart Quote", null)
        return result!!
    }

    /**
     * Returns the include-directive content when the lexer is on it or on the newline right after
     * it, otherwise null; the finally block restores the lexer so the caller's position is
     * unchanged.
     */
    private fun isInsideIncludeDirective(lexer: CachingLexer): String? {
        if (lexer.tokenType == CppLexerTokenNodeTypes.INCLUDE_DIRECTIVE_CONTENT) {
            return lexer.getTokenText()
        } else if (lexer.tokenType == CppLexerTokenNodeTypes.NEW_LINE) {
            val position = lexer.currentPosition
            try {
                lexer.advance(-1)
                if (lexer.tokenType == CppLexerTokenNodeTypes.INCLUDE_DIRECTIVE_CONTENT) {
                    return lexer.getTokenText()
                }
                return null
            } finally {
                lexer.restore(position)
            }
        } else {
            return null
        }
    }

    /**
     * Inserts the closing quote at charPos and puts the caret back at charPos, between the pair;
     * negative offsets are ignored.
     */
    private fun insertPairedQuote(editor: Editor, charTyped: Char, charPos: Int) {
        if (charPos >= 0) {
            editor.document.insertString(charPos, charTyped.toString())
            editor.caretModel.moveToOffset(charPos)
        }
    }

    /**
     * Returns true when the backslash run before charPos is odd. For a\ with the caret at 2, iPos
     * stops at 0, and 2 - 0 = 2 gives true. For \\ with the caret at 2, iPos reaches -1, and 3
     * gives false.
     */
    fun isCursorAfterBackslash(charPos: Int, buffer: CharSequence): Boolean {
        var iPos = charPos - 1
        while (iPos >= 0 && buffer[iPos] == '\\') iPos--
        return (charPos - iPos) % 2 == 0
    }

    /**
     * Advances the caller's lexer until a token ends past the last character of charPos's line. It
     * returns true at the first charType literal that is unterminated or holds only an optional
     * u8, u, U or L prefix plus its opening quote. If lineEndPos is -1, it returns false.
     */
    private fun checkLineEndsInOpenStringLiteral(editor: Editor, lexer: CachingLexer, charTyped: Char, charType: IElementType, charPos: Int): Boolean {
        val documentCoords = editor.offsetToLogicalPosition(charPos)
        val document = editor.document
        val lineEndPos = document.getLineEndOffset(documentCoords.line) - 1
        if (lineEndPos >= 0) {
            while (lexer.tokenType != null) {
                if (lexer.tokenType == charType) {
                    if (document.getImmutableCharSequence()[lexer.getTokenEnd() - 1] != charTyped ||
                            isStringOrCharacterPrefix(document.getImmutableCharSequence().subSequence(lexer.getTokenStart(), lexer.getTokenEnd() - 1))) {
                        return true
                    }
                }
                if (lexer.getTokenEnd() > lineEndPos) {
                    break
                }
                lexer.advance()
            }
        }
        return false
    }

    private fun isStringOrCharacterPrefix(prefix: CharSequence): Boolean {
        return prefix == "" || prefix == "u8" ||
                prefix == "u" || prefix == "U" || prefix == "L"
    }

    /**
     * Tokens at the caret that allow the paired-quote path; a null type counts as one.
     */
    private fun isStopperTokenForStringLiteral(tokenType: IElementType?): Boolean {
        return tokenType == null ||
                isWhitespace(tokenType) ||
                isComment(tokenType) ||
                tokenType == CppLexerTokenNodeTypes.SEMICOLON ||
                tokenType == CppLexerTokenNodeTypes.COMMA ||
                tokenType == CppLexerTokenNodeTypes.RBRACKET ||
                tokenType == CppLexerTokenNodeTypes.RBRACE ||
                tokenType == CppLexerTokenNodeTypes.RPAR ||
                tokenType == CppLexerTokenNodeTypes.STRING_LITERAL ||
                tokenType == CppLexerTokenNodeTypes.CHARACTER_LITERAL
    }
}
