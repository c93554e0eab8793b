// Stand-in for the host platform's SshAttachHost: a machine reached over SSH whose processes a debugger can attach to;
// no SSH session is opened by this stand-in, so it lists no processes.
package com.intellij.ssh.attach;

import com.intellij.execution.process.ProcessInfo;
import com.intellij.remote.RemoteCredentials;
import com.intellij.xdebugger.attach.XAttachHost;

import java.util.List;

public class SshAttachHost implements XAttachHost {
  private final RemoteCredentials myCredentials;

  public SshAttachHost(RemoteCredentials credentials) { myCredentials = credentials; }

  public RemoteCredentials getCredentials() { return myCredentials; }

  @Override public List<ProcessInfo> getProcessList() { return List.of(); }
}
