// Stand-in for the backend model's CppCTDStackFrameModel: one frame of the compile-time debugger.
package com.jetbrains.rider.model

import com.jetbrains.rd.ide.model.StackFrameModelBase

class CppCTDStackFrameModel(val displayName: String) : StackFrameModelBase()
