// Stand-in for the C/C++ engine's OCCompilerFeaturesProvider: the features and language of one compiler setup.
package com.jetbrains.cidr.lang.workspace.compiler

import com.jetbrains.cidr.lang.OCLanguageStandard

interface OCCompilerFeaturesProvider {
  val languageStandard: OCLanguageStandard

  fun <T> getCompilerFeature(feature: OCCompilerFeatures.Type<T & Any>): T?

  fun areGNUExtensionsEnabled(): Boolean

  fun isGNUCompatible(): Boolean

  fun areMSExtensionsEnabled(): Boolean
}
