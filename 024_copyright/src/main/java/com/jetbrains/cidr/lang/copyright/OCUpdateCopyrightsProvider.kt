package com.jetbrains.cidr.lang.copyright

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil
import com.jetbrains.cidr.lang.LanguageUtils
import com.maddyhome.idea.copyright.CopyrightProfile
import com.maddyhome.idea.copyright.options.LanguageOptions
import com.maddyhome.idea.copyright.psi.UpdateCopyright
import com.maddyhome.idea.copyright.psi.UpdateCopyrightsProvider
import com.maddyhome.idea.copyright.psi.UpdatePsiFileCopyright

class OCUpdateCopyrightsProvider : UpdateCopyrightsProvider() {
  public override fun createInstance(
    project: Project?,
    module: Module?,
    file: VirtualFile?,
    base: FileType?,
    options: CopyrightProfile?
  ): UpdateCopyright {
    return object : UpdatePsiFileCopyright(project, module, file, options) {
      override fun accept(): Boolean {
        return LanguageUtils.getInstance().isSupportedFile(this.file)
      }

      override fun scanFile() {
        val deepestFirst: PsiElement = PsiTreeUtil.getDeepestFirst(this.file)
        val first: PsiElement = deepestFirst
        var last: PsiElement? = first
        var next: PsiElement? = first
        // Walk over the leading comments and whitespace at the start of the file
        while (next is PsiComment || next is PsiWhiteSpace) {
          next = getNextSibling(next)
          last = next
        }
        checkComments(first, last, true)
      }

      override fun getPreviousSibling(element: PsiElement?): PsiElement? {
        return if (element != null) PsiTreeUtil.prevLeaf(element) else null
      }

      override fun getNextSibling(element: PsiElement?): PsiElement? {
        return if (element != null) PsiTreeUtil.nextLeaf(element) else null
      }
    }
  }

  /**
   * Defaults turn off block-style comments and line prefixes; the file type override value 3 is
   * kept as given.
   */
  override fun getDefaultOptions(): LanguageOptions {
    val options: LanguageOptions = LanguageOptions()
    options.setBlock(false)
    options.setFileTypeOverride(3)
    options.setPrefixLines(false)
    return options
  }
}
