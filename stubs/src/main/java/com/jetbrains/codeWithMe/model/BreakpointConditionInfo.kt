// Stand-in for the rd protocol model that marks a document as a breakpoint's condition.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.DocumentExtension
import com.jetbrains.rd.ide.model.RdProjectId

data class BreakpointConditionInfo(val projectId: RdProjectId, val expression: ExpressionModel, val breakpointId: Int,
                                   val position: SourcePositionModel?) : DocumentExtension()
