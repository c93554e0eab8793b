package com.jetbrains.cidr.radler.projectmodel

import com.jetbrains.rider.model.RadSizeTUnderlyingType

/** A compiler's predefined macros as "NAME(args)=value" lines, sorted, with the features read from them. */
data class ExtractedPreprocessorInfo(val predefinedMacros: List<String>, val features: PreprocessorFeatures)

/** What the predefined macros say about the compiler; a null size_t type means no __SIZE_TYPE__ was defined. */
data class PreprocessorFeatures(
  var hasGnuC: Boolean = false,
  var hasStrictAnsi: Boolean = false,
  var hasWinMacro: Boolean = false,
  var hasMingwMacro: Boolean = false,
  var sizeTUnderlyingType: RadSizeTUnderlyingType? = null,
)
