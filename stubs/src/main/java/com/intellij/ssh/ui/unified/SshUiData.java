// Stand-in for the host platform's SshUiData: an SSH configuration as the settings UI holds it, with its credentials.
package com.intellij.ssh.ui.unified;

import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.config.unified.SshConfig;

public class SshUiData implements RemoteCredentials {
  private final SshConfig myConfig;

  public SshUiData(SshConfig config) { myConfig = config; }

  public SshConfig getConfig() { return myConfig; }

  /** The credentials to connect with this configuration. */
  public RemoteCredentials copyToCredentials() { return myConfig.copyToCredentials(); }

  @Override public String getHost() { return myConfig.getHost(); }

  @Override public int getPort() { return myConfig.getPort(); }

  @Override public String getUserName() { return myConfig.getUserName(); }

  @Override public String getPrivateKeyFile() { return myConfig.getPrivateKeyFile(); }
}
