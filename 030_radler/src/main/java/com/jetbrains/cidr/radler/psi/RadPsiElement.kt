package com.jetbrains.cidr.radler.psi

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.FakePsiElement

/**
 * A span of a C/C++ file that the backend reported (a test, an entry point); the frontend has no PSI of its own
 * for it, so the element stands for the range in the file.
 */
abstract class RadPsiElement(private val file: PsiFile, private val range: TextRange) : FakePsiElement() {
  override fun getParent(): PsiElement = file

  override fun getContainingFile(): PsiFile = file

  override fun getProject(): Project = file.project

  override fun getTextOffset(): Int = range.startOffset

  override fun getText(): String? = file.text?.let { if (range.endOffset <= it.length) range.substring(it) else null }

  override fun getTextLength(): Int = range.length

  override fun getTextRange(): TextRange = range
}
