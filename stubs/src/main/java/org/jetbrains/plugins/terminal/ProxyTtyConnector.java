// Stand-in for the terminal plug-in's ProxyTtyConnector: a connector that hands its work on to another one.
package org.jetbrains.plugins.terminal;

import com.jediterm.terminal.TtyConnector;

public interface ProxyTtyConnector extends TtyConnector {
  TtyConnector getConnector();
}
