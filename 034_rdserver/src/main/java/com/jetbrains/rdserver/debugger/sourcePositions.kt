package com.jetbrains.rdserver.debugger

import com.intellij.openapi.client.ClientAppSession
import com.intellij.xdebugger.XSourcePosition
import com.jetbrains.codeWithMe.model.InlineDebuggerSourcePositionModel

/** The position as the client of [session] is told it: the file's path, the line and the offset. */
internal fun XSourcePosition.toModel(@Suppress("UNUSED_PARAMETER") session: ClientAppSession): InlineDebuggerSourcePositionModel? {
  val file = file ?: return null
  return InlineDebuggerSourcePositionModel(file.path, line, offset)
}
