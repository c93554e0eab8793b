/*
 * Gives CppFile elements the icon CidrFileIconProvider chooses from the file name and project, and
 * returns null for any other element so other providers can answer.
 */
package com.jetbrains.cidr.radler.fileType

import com.intellij.ide.IconProvider
import com.intellij.psi.PsiElement
import com.jetbrains.cidr.lang.CidrFileIconProvider
import com.jetbrains.rider.cpp.fileType.psi.CppFile
import javax.swing.Icon

class RadFileIconProvider : IconProvider() {
  override fun getIcon(element: PsiElement, flags: Int): Icon? {
    if (element !is CppFile) return null
    return CidrFileIconProvider.getIcon(null, element.name, element.project)
  }
}
