// Stand-in for the remote-development backend's default port setting: any free port.
package com.jetbrains.rdserver.ports;

public final class PortDefaults {
  public static final PortConfig DEFAULT = new FixedPortConfig(0);

  private PortDefaults() { }
}
