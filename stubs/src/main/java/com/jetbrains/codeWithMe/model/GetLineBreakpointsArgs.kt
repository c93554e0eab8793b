// Stand-in for the rd protocol model of a request for the breakpoints one can set on an editor's line.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.TextControlId

data class GetLineBreakpointsArgs(val textControlId: TextControlId, val line: Int)
