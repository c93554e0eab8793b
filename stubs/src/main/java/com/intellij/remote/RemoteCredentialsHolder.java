// Stand-in for the host platform's RemoteCredentialsHolder: names a set of SSH credentials.
package com.intellij.remote;

public class RemoteCredentialsHolder {
  /** "user@host:port", the string that identifies the machine and account of [credentials]. */
  public static String getCredentialsString(RemoteCredentials credentials) {
    return credentials.getUserName() + "@" + credentials.getHost() + ":" + credentials.getPort();
  }
}
