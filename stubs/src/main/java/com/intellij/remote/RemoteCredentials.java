// Stand-in for the host platform's RemoteCredentials: how to reach a machine over SSH.
package com.intellij.remote;

public interface RemoteCredentials {
  String getHost();

  int getPort();

  String getUserName();

  default String getPassword() { return null; }

  default String getPrivateKeyFile() { return null; }
}
