// Stand-in for the remote-development backend's default host port: any free port.
package com.jetbrains.rdserver.hostPorts;

public final class HostPorts {
  public static final HostPort DEFAULT = new FixedHostPort(0);

  private HostPorts() { }
}
