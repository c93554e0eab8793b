// Stand-in for the rd protocol model's RdOpenFileDescriptor: a plain data holder with what the callers use.
package com.jetbrains.rd.ide.model

data class RdOpenFileDescriptor(val offset: Int?, val line: Int?, val column: Int?)
