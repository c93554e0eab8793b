// Stand-in for the rd protocol model that marks a document as a debugger watch expression.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.DocumentExtension
import com.jetbrains.rd.ide.model.RdProjectId

data class DebuggerWatchesInfo(val projectId: RdProjectId, val expression: ExpressionModel, val position: SourcePositionModel?) : DocumentExtension()
