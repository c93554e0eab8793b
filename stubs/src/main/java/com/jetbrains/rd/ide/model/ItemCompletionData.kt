// Stand-in for the rd protocol model's ItemCompletionData: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class ItemCompletionData(val itemId: Int, val completionChar: Char)
