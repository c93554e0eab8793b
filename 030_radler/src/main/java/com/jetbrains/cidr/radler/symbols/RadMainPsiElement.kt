/*
 * A distinct PSI element type over a text range of a file, used as the anchor of the run gutter
 * marker in RadMainGutterHandler.
 */
package com.jetbrains.cidr.radler.symbols

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.radler.psi.RadPsiElement

class RadMainPsiElement(file: PsiFile, range: TextRange) : RadPsiElement(file, range)
