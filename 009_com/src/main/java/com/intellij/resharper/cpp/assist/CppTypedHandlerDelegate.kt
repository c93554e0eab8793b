/*
 * Intercepts typed quotes and closing or opening-angle brackets in C++ files before the editor
 * deletes a selection, so the handlers can still wrap it. Each handler reports whether it made the
 * edit itself. If it did, STOP blocks the default insertion; otherwise typing continues through
 * the base class. The hook runs only when the frontend typing assist is enabled and the options
 * provider accepts the file.
 */
package com.intellij.resharper.cpp.assist

import com.intellij.codeInsight.editorActions.TypedHandlerDelegate
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.resharper.cpp.assist.utils.TypingAssistOptionsProvider

import java.util.concurrent.CancellationException

class CppTypedHandlerDelegate : TypedHandlerDelegate() {
    override fun beforeSelectionRemoved(c: Char, project: Project, editor: Editor, file: PsiFile): Result {
        if (!isCppFrontendTypingAssistEnabled()) return Result.CONTINUE

        try {
            if (!TypingAssistOptionsProvider.getInstance(project).isApplicable(file))
                return Result.CONTINUE
            val wasHandled = when (c) {
                '\"' -> CppQuoteHandler.handleQuoteTyped(c, project, editor)
                '\'' -> CppQuoteHandler.handleQuoteTyped(c, project, editor)
                ')' -> CppBraceHandler.handleRightBracketTyped(c, project, editor)
                '<' -> CppBraceHandler.handleLTTyped(c, project, editor)
                '>' -> CppBraceHandler.handleRightBracketTyped(c, project, editor)
                ']' -> CppBraceHandler.handleRightBracketTyped(c, project, editor)
                else -> false
            }
            if (wasHandled) return Result.STOP
        } catch (ex: Throwable) {
            // Cancellation is rethrown so it propagates; any other error is logged, and typing
            // falls back to the default behaviour.
            if (ex is CancellationException) throw ex
            Logger.getInstance(CppTypedHandlerDelegate::class.java).error(ex)
        }
        return super.beforeSelectionRemoved(c, project, editor, file)
    }
}
