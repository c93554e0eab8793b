// Stand-in for the rd protocol model's RdSelection: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdSelection(val start: DocOffsetAndVirtualModel, val end: DocOffsetAndVirtualModel)
