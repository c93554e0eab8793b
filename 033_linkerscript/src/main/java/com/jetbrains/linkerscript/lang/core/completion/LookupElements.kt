/*
 * Defines completion priority constants and wraps a lookup builder in a prioritized element only
 * when its priority differs from the default.
 */
package com.jetbrains.linkerscript.lang.core.completion

import com.intellij.codeInsight.completion.PrioritizedLookupElement
import com.intellij.codeInsight.lookup.LookupElement
import com.intellij.codeInsight.lookup.LookupElementBuilder

const val KEYWORD_PRIORITY = 80.0
const val DEFAULT_PRIORITY = 0.0

/**
 * A priority of exactly 0.0 returns the builder unchanged, while 80.0 wraps it.
 */
fun LookupElementBuilder.withPriority(priority: Double): LookupElement =
  if (priority == DEFAULT_PRIORITY) this else PrioritizedLookupElement.withPriority(this, priority)
