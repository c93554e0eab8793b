// Stand-in for the host's onboarding-tip provider base: tips written as line comments that start with a prefix.
package training.onboarding

import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType

abstract class AbstractOnboardingTipsDocumentationProvider(val tipCommentType: IElementType) {
  abstract val tipPrefix: String

  abstract fun isLanguageFile(file: PsiFile): Boolean

  /** Whether a comment token of [type] with [text] in [file] is an onboarding tip. */
  fun isTip(file: PsiFile, type: IElementType, text: String): Boolean =
    isLanguageFile(file) && type == tipCommentType && text.startsWith(tipPrefix)
}
