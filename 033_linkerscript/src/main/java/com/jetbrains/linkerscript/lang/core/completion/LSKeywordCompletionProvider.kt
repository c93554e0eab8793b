/*
 * Turns a fixed keyword list into bold completion items. When built with priority, each item also
 * shows "()" as tail text, and its insert handler adds the parentheses only if they are not
 * already present, then moves the caret one character right.
 */
package com.jetbrains.linkerscript.lang.core.completion

import com.intellij.codeInsight.completion.CompletionParameters
import com.intellij.codeInsight.completion.CompletionProvider
import com.intellij.codeInsight.completion.CompletionResultSet
import com.intellij.codeInsight.lookup.LookupElementBuilder
import com.intellij.openapi.editor.EditorModificationUtil
import com.intellij.util.ProcessingContext

/**
 * Offers each keyword in bold at priority 80. With priority, accepting a keyword also adds "()"
 * unless the next non-space character is already '('.
 */
class LSKeywordCompletionProvider(private vararg val keywords: String, private val priority: Boolean = false) :
    CompletionProvider<CompletionParameters>() {
    override fun addCompletions(
        parameters: CompletionParameters,
        context: ProcessingContext,
        result: CompletionResultSet
    ) {
        val suggestions = keywords.map { LookupElementBuilder.create(it).bold() }
        val characterSelector = '('

        (if (priority) suggestions.map {
            it.withTailText("()").withInsertHandler { ctx, _ ->
                val selection = ctx.selectionEndOffset

                // Reads the text after the inserted keyword, drops spaces (not tabs or newlines),
                // and takes the first remaining character, or null at document end; `ALIGN (4)`
                // yields '('.
                val charAtSelectionRight =
                    ctx.document.text.substring(selection).dropWhile { it == ' ' }.firstOrNull()

                // Insert parentheses unless the next non-space character already opens them
                if (!(selection < ctx.document.textLength) || (charAtSelectionRight == null || (charAtSelectionRight != characterSelector))) ctx.document.insertString(
                    selection,
                    "()"
                )
                // Runs in both cases: after an insertion it lands between the new parentheses, and
                // in `ALIGN(4)` it steps past the existing '('.
                EditorModificationUtil.moveCaretRelatively(ctx.editor, 1)
            }
        } else suggestions).map { it.withPriority(KEYWORD_PRIORITY) }.forEach { result.addElement(it) }
    }
}

private inline fun <T> Iterable<T>.mapIf(cond: Boolean, transform: T.() -> T): Iterable<T> = if (!cond) this else this.map { it.transform() }
