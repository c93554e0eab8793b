// Stand-in for the rd protocol model's RdTextRange: a range of a document by its offsets.
package com.jetbrains.rd.ide.model

data class RdTextRange(val startOffset: Int, val endOffset: Int)
