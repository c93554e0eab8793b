// Stand-in for the host platform's ProcessInfo: one running process of a machine.
package com.intellij.execution.process;

public class ProcessInfo {
  private final int myPid;
  private final String myCommandLine;
  private final String myExecutableName;
  private final String myArgs;
  private final boolean myOwnedByCurrentUser;

  public ProcessInfo(int pid, String commandLine, String executableName, String args) { this(pid, commandLine, executableName, args, true); }

  public ProcessInfo(int pid, String commandLine, String executableName, String args, boolean ownedByCurrentUser) {
    myPid = pid;
    myCommandLine = commandLine;
    myExecutableName = executableName;
    myArgs = args;
    myOwnedByCurrentUser = ownedByCurrentUser;
  }

  public int getPid() { return myPid; }

  public String getCommandLine() { return myCommandLine; }

  public String getExecutableName() { return myExecutableName; }

  public String getExecutableDisplayName() { return myExecutableName; }

  public String getArgs() { return myArgs; }

  public com.intellij.util.ThreeState isOwnedByCurrentUser() { return com.intellij.util.ThreeState.fromBoolean(myOwnedByCurrentUser); }

  @Override public String toString() { return myPid + " " + myCommandLine; }
}
