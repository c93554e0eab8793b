// Stand-in for the remote-development backend's port setting: the port to listen on, 0 for any free one.
package com.jetbrains.rdserver.ports;

public interface PortConfig {
  int getPort();
}
