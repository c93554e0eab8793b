/*
 * A PSI element over one test's text range in a file that carries the backend's test model.
 */
package com.jetbrains.cidr.radler.testing

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.radler.psi.RadPsiElement
import com.jetbrains.rider.model.RadTestElementModel

class RadTestPsiElement(file: PsiFile, val test: RadTestElementModel, range: TextRange) : RadPsiElement(file, range)
