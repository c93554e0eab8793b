/*
 * Puts processes in the profiler's attach list into the same presentation group CLion uses for
 * debugger attach, by returning that shared instance.
 */
package com.intellij.clion.profiling.profiler

import com.intellij.profiler.clion.ProfilerPresentationGroup
import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup
import com.jetbrains.cidr.cpp.execution.debugger.attach.CLionAttachPresentationGroup

class CppProfilerPresentationGroup : ProfilerPresentationGroup {
  override fun getPresentationGroup(): XAttachProcessPresentationGroup {
    return CLionAttachPresentationGroup.INSTANCE
  }
}
