// The host stand-in's LanguageUtils: its own C/C++ file type and language are the supported ones.
package stubs.host.psi

import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiFile
import com.jetbrains.cidr.lang.LanguageUtils
import com.jetbrains.cidr.lang.OCLanguage

class CLanguageUtils : LanguageUtils {
  override val configLanguage: Language get() = OCLanguage.getInstance()

  override val lightLanguage: Language get() = OCLanguage.getInstance()

  override val slowLanguage: Language get() = OCLanguage.getInstance()

  override val baseFileType: FileType get() = CFileType

  override fun isSupportedFile(psiFile: PsiFile?): Boolean = psiFile is CFile

  override fun isSupportedFile(virtualFile: VirtualFile): Boolean = isSupportedFileType(virtualFile.fileType)

  override fun isSupportedFileType(fileType: FileType): Boolean = fileType == CFileType
}
