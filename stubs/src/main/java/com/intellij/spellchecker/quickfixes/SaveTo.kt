// Stand-in for the spellchecker's "save word to dictionary" quick-fix.
package com.intellij.spellchecker.quickfixes

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.spellchecker.DictionaryLayer

class SaveTo(val word: String, val layer: DictionaryLayer?) : LocalQuickFix {
  override fun getFamilyName(): String = "Save to dictionary"

  override fun getName(): String = "Save '$word' to " + (layer?.name ?: "dictionary")

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    SAVED_WORDS += word
  }

  companion object {
    /** The words saved so far. */
    @JvmField
    val SAVED_WORDS: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
  }
}
