// Stand-in for the rd protocol model's TextControlConstant: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class TextControlConstant(val textControlId: TextControlId?) : RdDataConstant()
