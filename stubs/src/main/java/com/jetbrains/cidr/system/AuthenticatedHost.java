// Stand-in for the host's AuthenticatedHost: a machine reached with credentials.
package com.jetbrains.cidr.system;

import com.intellij.remote.RemoteCredentials;

public interface AuthenticatedHost {
  RemoteCredentials getCredentials();
}
