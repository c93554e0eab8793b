/*
 * Runs after formatting so files handled by an external formatter are reformatted through it.
 * Elements pass through unchanged, and text ranges go to formatRangeInFile.
 */
package com.jetbrains.cidr.radler.format

import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.ExternalFormatProcessor
import com.intellij.psi.impl.source.codeStyle.PostFormatProcessor

class RadPostFormatProcessor : PostFormatProcessor {
  override fun processElement(source: PsiElement, settings: CodeStyleSettings): PsiElement {
    return source
  }

  override fun processText(source: PsiFile, rangeToReformat: TextRange, settings: CodeStyleSettings): TextRange {
    if (ExternalFormatProcessor.useExternalFormatter(source)) {
      // If formatRangeInFile returns null, the requested range is used.
      return ExternalFormatProcessor.formatRangeInFile(source, rangeToReformat, false, false) ?: rangeToReformat
    }

    return rangeToReformat
  }
}
