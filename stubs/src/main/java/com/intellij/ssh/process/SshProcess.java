// Stand-in for the host platform's SshProcess: an SSH command process of one channel kind.
package com.intellij.ssh.process;

public abstract class SshProcess<T> extends SshExecProcess { }
