// Stand-in for the rd protocol model's DocOffsetAndVirtualModel: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class DocOffsetAndVirtualModel(val offset: Int, val virtualDelta: Int, val logicalLeansForward: Boolean)
