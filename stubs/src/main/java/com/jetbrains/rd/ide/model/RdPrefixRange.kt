// Stand-in for the rd protocol model's RdPrefixRange: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdPrefixRange(val start: Int, val end: Int)
