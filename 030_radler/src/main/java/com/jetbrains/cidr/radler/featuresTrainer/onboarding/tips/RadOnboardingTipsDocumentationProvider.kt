/*
 * Supplies onboarding tips for C++ files: it gives the base class the C++ end-of-line comment
 * token type and the "// TIP" prefix, and accepts only CppFile files.
 */
package com.jetbrains.cidr.radler.featuresTrainer.onboarding.tips

import com.intellij.psi.PsiFile
import com.jetbrains.rider.cpp.fileType.lexer.CppTokenTypes
import com.jetbrains.rider.cpp.fileType.psi.CppFile
import training.onboarding.AbstractOnboardingTipsDocumentationProvider

private class RadOnboardingTipsDocumentationProvider : AbstractOnboardingTipsDocumentationProvider(CppTokenTypes.EOL_COMMENT) {
  override val tipPrefix: String = "// TIP"

  override fun isLanguageFile(file: PsiFile): Boolean = file is CppFile
}
