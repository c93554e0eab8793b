// Stand-in for the host platform's Kotlin string helpers.
package com.intellij.util.text

/** Null for null or empty text, and for blank text when [nullizeSpaces]; else the text. */
fun String?.nullize(nullizeSpaces: Boolean = false): String? =
  if (this == null || isEmpty() || (nullizeSpaces && isBlank())) null else this
