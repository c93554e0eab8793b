// Stand-in for the rd protocol model's ComputeFramesArg: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class ComputeFramesArg(val firstFrameIndex: Int)
