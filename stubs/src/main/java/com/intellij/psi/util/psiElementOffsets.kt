// Stand-in for the host platform's Kotlin PSI offset helpers.
package com.intellij.psi.util

import com.intellij.psi.PsiElement

val PsiElement.startOffset: Int get() = textRange.startOffset

val PsiElement.endOffset: Int get() = textRange.endOffset
