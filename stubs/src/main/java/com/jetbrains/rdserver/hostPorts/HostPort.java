// Stand-in for the remote-development backend's host port: a port setting (the port to listen on, 0 for any free one).
package com.jetbrains.rdserver.hostPorts;

import com.jetbrains.rdserver.ports.PortConfig;

public interface HostPort extends PortConfig { }
