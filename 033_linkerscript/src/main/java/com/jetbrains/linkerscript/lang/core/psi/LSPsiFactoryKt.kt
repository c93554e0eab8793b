/*
 * Adds an extension that returns the first descendant of a reified PSI type, excluding the
 * receiver itself.
 */
@file:JvmName("LSPsiFactoryKt")

package com.jetbrains.linkerscript.lang.core.psi

import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

inline fun <reified T : PsiElement> PsiElement.descendantOfTypeStrict(): T? =
  PsiTreeUtil.findChildOfType(this, T::class.java, true)
