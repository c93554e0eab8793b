/*
 * Builds the footer info shown for search results that are PSI elements; any other item gives null
 * for project, file and element. The nested helpers all start from the same cast and are passed to
 * createPsiExtendedInfo. The footer's left text is then set to a path built from the same helpers.
 */
package com.jetbrains.rdclient.gotoType

import com.intellij.ide.actions.searcheverywhere.ExtendedInfo
import com.intellij.ide.actions.searcheverywhere.footer.createPsiExtendedInfo
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.guessProjectDir
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement

object ExtendedInfoProviderUtils {
  fun createRiderExtendedInfo(): ExtendedInfo {
    fun calcPsiElement(item: Any?): PsiElement? = item as? PsiElement

    fun calcProject(item: Any?): Project? = calcPsiElement(item)?.project

    fun calcFile(item: Any?): VirtualFile? = calcPsiElement(item)?.containingFile?.virtualFile

    // Path relative to the project directory, or the absolute path when the project directory is unknown
    fun calcPath(item: Any): String? {
      val file = calcFile(item) ?: return null
      val project = calcProject(item) ?: return null
      // For example, file /p/src/A.cs with project directory /p gives src/A.cs.
      val projectDir = project.guessProjectDir() ?: return file.path
      // This is null when the file does not lie under the project directory.
      return VfsUtil.getRelativePath(file, projectDir)
    }

    val info: ExtendedInfo = createPsiExtendedInfo(::calcProject, ::calcFile, ::calcPsiElement)
    info.leftText = ::calcPath
    return info
  }
}
