// Stand-in for the host platform's SshConfig: one saved SSH connection (host, port, user, key file).
package com.intellij.ssh.config.unified;

import com.intellij.remote.RemoteCredentials;

import java.util.Objects;
import java.util.UUID;

public class SshConfig implements RemoteCredentials {
  private String myId = UUID.randomUUID().toString();
  private String myHost = "";
  private int myPort = 22;
  private String myUsername = "";
  private String myKeyPath;

  public SshConfig() { }

  public SshConfig(String host, int port, String username) {
    myHost = host;
    myPort = port;
    myUsername = username;
  }

  public String getId() { return myId; }

  public void setId(String id) { myId = id; }

  @Override public String getHost() { return myHost; }

  public void setHost(String host) { myHost = host; }

  @Override public int getPort() { return myPort; }

  public void setPort(int port) { myPort = port; }

  public String getUsername() { return myUsername; }

  public void setUsername(String username) { myUsername = username; }

  @Override public String getUserName() { return myUsername; }

  public String getKeyPath() { return myKeyPath; }

  public void setKeyPath(String keyPath) { myKeyPath = keyPath; }

  @Override public String getPrivateKeyFile() { return myKeyPath; }

  public String getName() { return getPresentableFullName(); }

  public String getPresentableFullName() { return myUsername + "@" + myHost + ":" + myPort; }

  public SshConfig copy() {
    SshConfig c = new SshConfig(myHost, myPort, myUsername);
    c.myId = myId;
    c.myKeyPath = myKeyPath;
    return c;
  }

  @Override public boolean equals(Object o) {
    return o instanceof SshConfig c && myId.equals(c.myId) && myHost.equals(c.myHost) && myPort == c.myPort &&
           myUsername.equals(c.myUsername) && Objects.equals(myKeyPath, c.myKeyPath);
  }

  @Override public int hashCode() { return Objects.hash(myId, myHost, myPort, myUsername); }

  @Override public String toString() { return getPresentableFullName(); }

  /** The credentials to connect with this configuration. */
  public com.intellij.remote.RemoteCredentials copyToCredentials() { return copy(); }

  /** The id under which a setting refers to this configuration. */
  public String createPresentableId() { return myId != null ? myId : getPresentableFullName(); }

}
