// Stand-in for the rd protocol model of one thread's stack in a paused debug session.
package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.ComputeFramesArg
import com.jetbrains.rdserver.core.NoWireSerializer

class ExecutionStackModel(val displayName: String, val topFrame: Any?) {
  val computeFrames: RdCall<ComputeFramesArg, List<Any>> = RdCall(NoWireSerializer(), NoWireSerializer())
}
