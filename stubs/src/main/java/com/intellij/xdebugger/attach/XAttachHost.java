// Stand-in for the host platform's XAttachHost: a machine whose processes a debugger can attach to.
package com.intellij.xdebugger.attach;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessInfo;

import java.util.List;

public interface XAttachHost {
  List<ProcessInfo> getProcessList() throws ExecutionException;
}
