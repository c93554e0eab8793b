// Stand-in for the host platform's footer for items that stand for PSI elements: their file's path on the left.
package com.intellij.ide.actions.searcheverywhere.footer

import com.intellij.ide.actions.searcheverywhere.ExtendedInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement

fun createPsiExtendedInfo(project: (Any) -> Project?, file: (Any) -> VirtualFile?, psiElement: (Any) -> PsiElement?): ExtendedInfo =
  ExtendedInfo({ item -> file(item)?.path }, { null })
