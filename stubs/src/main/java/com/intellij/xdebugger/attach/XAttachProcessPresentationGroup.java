// Stand-in for the host platform's XAttachProcessPresentationGroup: a group of processes in the attach list.
package com.intellij.xdebugger.attach;

import com.intellij.execution.process.ProcessInfo;

public interface XAttachProcessPresentationGroup extends XAttachPresentationGroup<ProcessInfo> {
}
