// Stand-in for the profiler plug-in's ProfilerPresentationGroup: how the process list of "attach profiler" is grouped.
package com.intellij.profiler.clion;

import com.intellij.xdebugger.attach.XAttachProcessPresentationGroup;

public interface ProfilerPresentationGroup {
  XAttachProcessPresentationGroup getPresentationGroup();
}
