// Stand-in for the rd protocol model's RdFileType: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdFileType(val name: String)
