package com.intellij.resharper.cpp.assist

import com.intellij.openapi.editor.Editor
import com.intellij.resharper.cpp.lexer.CachingLexer

/**
 * The formatting context of an editor without a formatter: gives a lexer over the document's
 * current text, made anew on each read so it follows the edits.
 */
class CppDummyFormatterContext(private val editor: Editor) {
    val cachingLexer: CachingLexer
        get() = CachingLexer(editor.document.immutableCharSequence)
}
