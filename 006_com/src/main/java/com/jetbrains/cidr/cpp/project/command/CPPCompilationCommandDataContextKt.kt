/*
 * Expands macros of the form $NAME$ in a string. C_COMPILER, CXX_COMPILER and PROJECT_DIR come
 * from context properties; other names are looked up in dataContext, and an empty string is used
 * when the lookup finds nothing.
 */
package com.jetbrains.cidr.cpp.project.command

import kotlin.text.Regex

import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable
import org.jetbrains.annotations.TestOnly

@NonNls
@NotNull
const val DEFAULT_VALUE = ""
/**
 * The match is non-greedy, so "$PROJECT_DIR$/src" expands to projectDir followed by "/src".
 */
private val MACRO_REGEX by lazy { Regex("""\$(?<MACRO>\w+?)\$""") }

@TestOnly
fun CPPCommandDataContext.expandInString(@Nullable string: String?): @Nullable String? {
  string ?: return null
  return MACRO_REGEX.replace(string) { match ->
    when (val matchedValue = match.groups["MACRO"]?.value) {
      "C_COMPILER" -> cCompilerPath
      "CXX_COMPILER" -> cxxCompilerPath
      "PROJECT_DIR" -> projectDir
      else -> dataContext.getData(matchedValue!!) as? String ?: DEFAULT_VALUE
    }
  }
}
