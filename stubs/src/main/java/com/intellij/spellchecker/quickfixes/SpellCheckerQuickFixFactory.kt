// Stand-in for the spellchecker's quick-fix factory extension: a language may give its own fixes.
package com.intellij.spellchecker.quickfixes

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.spellchecker.DictionaryLayer

abstract class SpellCheckerQuickFixFactory {
  open fun createSaveToFix(element: PsiElement, rangeInElement: TextRange, word: String, layer: DictionaryLayer?): LocalQuickFix =
    SaveTo(word, layer)
}
