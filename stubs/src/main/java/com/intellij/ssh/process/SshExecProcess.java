// Stand-in for the host platform's SshExecProcess: a command running over an SSH connection.
package com.intellij.ssh.process;

import com.intellij.remote.RemoteProcess;

public abstract class SshExecProcess extends RemoteProcess { }
