// Stand-in for the rd protocol model of the client's callback for inline debugger data.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.ISerializer
import com.jetbrains.rd.framework.impl.RdCall

class InlineDebuggerDataCallback {
  @Suppress("UNCHECKED_CAST")
  val computed: RdCall<InlineDebuggerSourcePositionModel, Unit> =
    RdCall(FrameworkMarshallers.Void as ISerializer<InlineDebuggerSourcePositionModel>, FrameworkMarshallers.Void)
}
