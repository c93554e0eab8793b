// Stand-in for the remote-development backend's IdeView of a client's project view selection: its directories.
package com.jetbrains.rdserver.projectView

import com.intellij.ide.IdeView
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem

class BackendIdeView(private val items: () -> List<PsiFileSystemItem>?) : IdeView {
  override fun getDirectories(): Array<PsiDirectory> =
    items().orEmpty().mapNotNull { it as? PsiDirectory ?: (it as? PsiFile)?.containingDirectory }.distinct().toTypedArray()
}
