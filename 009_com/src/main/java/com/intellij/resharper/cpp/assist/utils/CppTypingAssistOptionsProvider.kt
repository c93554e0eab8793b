package com.intellij.resharper.cpp.assist.utils

import com.intellij.codeInsight.CodeInsightSettings
import com.intellij.codeInsight.editorActions.SmartBackspaceMode
import com.intellij.psi.PsiFile
import com.intellij.resharper.cpp.assist.PreprocessorIndent

/**
 * The typing assist options of C and C++ files, read from the editor's smart-keys settings.
 */
class CppTypingAssistOptionsProvider : TypingAssistOptionsProvider {
    private val extensions = setOf("c", "cc", "cpp", "cxx", "c++", "h", "hh", "hpp", "hxx", "h++", "inl", "ipp", "tpp", "cu", "cuh")

    override fun isApplicable(file: PsiFile): Boolean = file.name.substringAfterLast('.', "").lowercase() in extensions

    override val isSurroundTypingEnabled: Boolean
        get() = CodeInsightSettings.getInstance().SURROUND_SELECTION_ON_QUOTE_TYPED

    override val smartBackspaceMode: SmartBackspaceMode
        get() = CodeInsightSettings.getInstance().backspaceMode

    override val indentPreprocessorDirectives: PreprocessorIndent
        get() = PreprocessorIndent.NONE

    override val virtualSpaceOnEnter: Boolean
        get() = false
}
