// Stand-in for the host platform's DialogSshSudoPasswordStringProvider: asks the user for the sudo password of a host.
package com.intellij.ssh;

import com.intellij.remote.RemoteCredentials;

public class DialogSshSudoPasswordStringProvider {
  private final RemoteCredentials myCredentials;

  public DialogSshSudoPasswordStringProvider(RemoteCredentials credentials) { myCredentials = credentials; }

  public RemoteCredentials getCredentials() { return myCredentials; }
}
