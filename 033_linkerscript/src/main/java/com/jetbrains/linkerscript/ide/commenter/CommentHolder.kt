/*
 * Per-operation commenting state that carries the PSI file being edited.
 */
package com.jetbrains.linkerscript.ide.commenter

import com.intellij.codeInsight.generation.CommenterDataHolder
import com.intellij.psi.PsiFile

data class CommentHolder(val file: PsiFile) : CommenterDataHolder()
