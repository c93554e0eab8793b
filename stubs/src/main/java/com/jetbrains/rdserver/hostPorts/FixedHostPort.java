// Stand-in for the remote-development backend's fixed host port.
package com.jetbrains.rdserver.hostPorts;

public final class FixedHostPort implements HostPort {
  private final int port;

  public FixedHostPort(int port) { this.port = port; }

  @Override public int getPort() { return port; }
}
