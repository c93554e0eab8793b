/*
 * Small editor helpers: run a lambda and then put a lexer back at its saved position, run a lambda
 * inside a platform command and return its value, and document shortcuts for deleting a range and
 * measuring a line.
 */
package com.intellij.resharper.cpp.assist.utils

import com.intellij.lexer.Lexer
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.editor.Document
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.TextRange
import java.util.concurrent.atomic.AtomicReference

/**
 * The finally block restores the saved position even if action throws, so action may move the
 * lexer freely.
 */
inline fun <TLexer: Lexer, R> TLexer.use(action: () -> R): R {
    val position = currentPosition
    try {
        return action()
    } finally {
        restore(position)
    }
}

inline fun <T> executeCommand(project: Project? = null, @NlsContexts.Command name: String? = null, groupId: String? = null, noinline command: () -> T): T {
    val result = AtomicReference<T?>()
    CommandProcessor.getInstance().executeCommand(project, LanguageAgnosticHelpersExecuteCommandInlinedExecuteCommandClosure(result, command), name, groupId)

    // The non-null assertion throws if the reference still holds null once the command returns.
    return result.get()!!
}

fun Document.deleteString(range: TextRange) {
    deleteString(range.startOffset, range.endOffset)
}

/**
 * Line end offset sits before the line separator, so the length counts only the line's own
 * characters.
 */
fun Document.getLineLength(line: Int): Int {
    return getLineEndOffset(line) - getLineStartOffset(line)
}
