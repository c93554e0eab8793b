// Stand-in for the host platform's RemoteProcess: a process that runs on another machine.
package com.intellij.remote;

public abstract class RemoteProcess extends Process {
  /** Ends the process together with the processes it started. */
  public abstract void killProcessTree();
}
