// Stand-in for the rd protocol model of a debugger source position sent to the client.
package com.jetbrains.codeWithMe.model

data class InlineDebuggerSourcePositionModel(val filePath: String, val line: Int, val offset: Int)
