// Stand-in for the host platform's conversion of a range marker to a text range.
package com.intellij.openapi.editor

import com.intellij.openapi.util.TextRange

/** The marker's range while it is valid, else null. */
val RangeMarker.asTextRange: TextRange?
  get() = if (isValid) TextRange(startOffset, endOffset) else null
