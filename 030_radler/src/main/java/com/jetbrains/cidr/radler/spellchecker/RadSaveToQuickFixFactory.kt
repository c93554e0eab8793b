/*
 * Spellchecker quick-fix factory whose save-to fix is the platform SaveTo for the word and
 * dictionary layer, wrapped in RadBackendSaveTo to raise its priority.
 */
package com.jetbrains.cidr.radler.spellchecker

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.spellchecker.DictionaryLayer
import com.intellij.spellchecker.quickfixes.SaveTo
import com.intellij.spellchecker.quickfixes.SpellCheckerQuickFixFactory

class RadSaveToQuickFixFactory : SpellCheckerQuickFixFactory() {
    override fun createSaveToFix(element: PsiElement, rangeInElement: TextRange, word: String, layer: DictionaryLayer?): LocalQuickFix {
        // The layer may be null and is passed to SaveTo as is.
        return RadBackendSaveTo(SaveTo(word, layer));
    }
}
