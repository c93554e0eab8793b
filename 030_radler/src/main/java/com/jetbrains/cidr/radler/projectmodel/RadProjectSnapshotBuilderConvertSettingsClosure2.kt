/*
 * Forwards preprocessor define strings to RadDefinesParser.extractMacroDefinitions.
 */
package com.jetbrains.cidr.radler.projectmodel

internal object RadProjectSnapshotBuilderConvertSettingsClosure2 : (List<String>) -> ExtractedPreprocessorInfo {
  override fun invoke(it: List<String>) = RadDefinesParser.extractMacroDefinitions(it)
}
