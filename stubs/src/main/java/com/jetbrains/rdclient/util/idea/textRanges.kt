// Stand-in for the frontend's conversion of the IDE's text ranges to their protocol model.
package com.jetbrains.rdclient.util.idea

import com.intellij.openapi.util.TextRange
import com.jetbrains.rd.ide.model.RdTextRange

fun TextRange.toRdTextRange(): RdTextRange = RdTextRange(startOffset, endOffset)

fun RdTextRange.toIdeaRange(): TextRange = TextRange(startOffset, endOffset)
