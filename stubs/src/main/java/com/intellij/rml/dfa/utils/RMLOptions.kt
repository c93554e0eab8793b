// Stand-in for the platform data-flow engine's RMLOptions: the values set for an analysis's options, the defaults elsewhere.
package com.intellij.rml.dfa.utils

import com.intellij.rml.dfa.AnalysisOptions

class RMLOptions {
  private val values = HashMap<AnalysisOptions.Option<*>, Any?>()

  operator fun <T> set(option: AnalysisOptions.Option<T>, value: T) { values[option] = value }

  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(option: AnalysisOptions.Option<T>): T = if (option in values) values[option] as T else option.defaultValue
}
