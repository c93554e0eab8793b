/*
 * Common supertype for this language's PSI elements; it declares no members.
 */
package com.jetbrains.linkerscript.lang.core.psi.ext

import com.intellij.psi.PsiElement

interface LSElement : PsiElement
