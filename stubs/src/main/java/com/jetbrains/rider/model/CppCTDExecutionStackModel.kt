// Stand-in for the backend model's CppCTDExecutionStackModel: the compile-time debugger's stack, computed by the backend.
package com.jetbrains.rider.model

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.ComputeFramesArg
import com.jetbrains.rd.ide.model.StackFrameModelBase

class CppCTDExecutionStackModel(
  val displayName: String,
  val topFrame: StackFrameModelBase?,
  val computeFrames: RdCall<ComputeFramesArg, List<StackFrameModelBase>>,
)
