// Stand-in for the host platform's TerminalWidget: a terminal tab's view with its connector to a process.
package com.intellij.terminal.ui;

import com.jediterm.terminal.TtyConnector;

import javax.swing.JComponent;

public interface TerminalWidget {
  JComponent getComponent();

  TtyConnectorAccessor getTtyConnectorAccessor();

  default TtyConnector getTtyConnector() { return getTtyConnectorAccessor().getTtyConnector(); }
}
