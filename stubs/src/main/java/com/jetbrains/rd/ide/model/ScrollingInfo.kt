// Stand-in for the rd protocol model's ScrollingInfo: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class ScrollingInfo(val offset: Int, val scrollType: String?)
