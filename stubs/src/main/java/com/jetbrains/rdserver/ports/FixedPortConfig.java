// Stand-in for the remote-development backend's fixed port setting.
package com.jetbrains.rdserver.ports;

public final class FixedPortConfig implements PortConfig {
  private final int port;

  public FixedPortConfig(int port) { this.port = port; }

  @Override public int getPort() { return port; }
}
