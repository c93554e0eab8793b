// Stand-in for the host platform's ConnectionBuilder: how to open an SSH connection. The stand-in host has no SSH
// client, so no connection is ever made.
package com.intellij.ssh;

import com.intellij.remote.RemoteCredentials;

import java.util.concurrent.TimeUnit;

public class ConnectionBuilder {
  private final RemoteCredentials myCredentials;
  private long myTimeoutMs;

  public ConnectionBuilder(RemoteCredentials credentials) { myCredentials = credentials; }

  public RemoteCredentials getCredentials() { return myCredentials; }

  public ConnectionBuilder withConnectionTimeout(long timeout, TimeUnit unit) {
    myTimeoutMs = unit.toMillis(timeout);
    return this;
  }

  /** Whether the credentials are accepted; without an SSH client nothing can be checked, so never. */
  public boolean checkCanAuthenticate(boolean interactive) { return false; }

  /** The failure of every connection attempt here. */
  SshException noClient() {
    return new SshException("No SSH client is available to connect to " + myCredentials.getUserName() + "@" + myCredentials.getHost() +
                            ":" + myCredentials.getPort());
  }
}
