// Stand-in for the host platform's XAttachDebuggerProvider: offers debuggers for the processes of a host.
package com.intellij.xdebugger.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;

import java.util.List;

public interface XAttachDebuggerProvider {
  String EP_NAME = "com.intellij.xdebugger.attachDebuggerProvider";

  default XAttachPresentationGroup<ProcessInfo> getPresentationGroup() { return null; }

  boolean isAttachHostApplicable(XAttachHost attachHost);

  List<? extends XAttachDebugger> getAvailableDebuggers(Project project, XAttachHost attachHost, ProcessInfo processInfo,
                                                        UserDataHolder contextHolder);

  /** The debuggers that can attach to processes of [attachHost], whatever the process. */
  default List<XAttachDebugger> getAvailableDebuggers(Project project, XAttachHost attachHost) { return List.of(); }
}
