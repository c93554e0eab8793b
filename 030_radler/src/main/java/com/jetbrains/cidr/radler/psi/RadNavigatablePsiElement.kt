package com.jetbrains.cidr.radler.psi

import com.intellij.navigation.ItemPresentation
import com.intellij.openapi.project.Project
import com.intellij.psi.NavigatablePsiElement
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.FakePsiElement

/** A symbol that the backend found, named [name], at [offset] in the file at [filePath]. */
class RadNavigatablePsiElement(private val name: String, val offset: Int, val filePath: String) : FakePsiElement(), NavigatablePsiElement {
  override fun getParent(): PsiElement? = null

  override fun getProject(): Project? = null

  override fun getContainingFile(): PsiFile? = null

  override fun getTextOffset(): Int = offset

  override fun getName(): String = name

  override fun getLocationString(): String = "$filePath:$offset"

  override fun getPresentation(): ItemPresentation = this
}
