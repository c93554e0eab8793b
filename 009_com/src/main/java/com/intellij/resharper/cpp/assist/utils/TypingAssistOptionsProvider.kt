/*
 * Declares the project service that supplies typing-assist settings, with isApplicable telling
 * whether an implementation handles a given file. The four brace and indent properties throw
 * NotImplementedError when read unless an implementation overrides them, while
 * isExperimentalCppTypingAssist defaults to true.
 */
package com.intellij.resharper.cpp.assist.utils

import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.intellij.resharper.cpp.assist.PreprocessorIndent

interface TypingAssistOptionsProvider {
    fun isApplicable(file: PsiFile): Boolean

    val otherBracesStyle: BraceFormatStyle
        get() { throw NotImplementedError("An operation is not implemented: OTHER_BRACES") }

    val indentCaseFromSwitch: Boolean
        get() { throw NotImplementedError("An operation is not implemented: INDENT_CASE_FROM_SWITCH") }

    val indentAccessSpecifiersFromClass: Boolean
        get() { throw NotImplementedError("An operation is not implemented: INDENT_ACCESS_SPECIFIERS_FROM_CLASS") }

    val indentClassMembersFromAccessSpecifiers: Boolean
        get() { throw NotImplementedError("An operation is not implemented: INDENT_CLASS_MEMBERS_FROM_ACCESS_SPECIFIERS") }

    val isSurroundTypingEnabled: Boolean

    val smartBackspaceMode: SmartBackspaceMode

    val indentPreprocessorDirectives: PreprocessorIndent

    val virtualSpaceOnEnter: Boolean

    val isExperimentalCppTypingAssist: Boolean
        get() = true

    companion object {
        /**
         * Looks up the implementation registered as a service on the given project.
         */
        fun getInstance(project: Project) = project.service<TypingAssistOptionsProvider>()
    }
}
