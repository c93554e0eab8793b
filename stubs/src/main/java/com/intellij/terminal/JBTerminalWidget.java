// Stand-in for the host platform's JBTerminalWidget: a Swing terminal view that shows what its connector reads.
package com.intellij.terminal;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.terminal.ui.TerminalWidget;
import com.intellij.terminal.ui.TtyConnectorAccessor;
import com.jediterm.terminal.TtyConnector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import java.awt.BorderLayout;
import java.io.IOException;

public class JBTerminalWidget extends JPanel implements TerminalWidget, Disposable {
  private final TtyConnectorAccessor accessor = new TtyConnectorAccessor();
  private final JTextArea screen = new JTextArea(24, 80);

  private final Project project;

  public JBTerminalWidget(Project project, Disposable parent) {
    super(new BorderLayout());
    this.project = project;
    screen.setEditable(false);
    add(screen, BorderLayout.CENTER);
    Disposer.register(parent, this);
  }

  /** The widget itself when [widget] is a terminal view of this kind; else null. */
  public static JBTerminalWidget asJediTermWidget(TerminalWidget widget) {
    return widget instanceof JBTerminalWidget w ? w : null;
  }

  /** Connects the view to [connector] and shows, on the UI thread, all that it reads until the process ends. */
  public void start(TtyConnector connector) {
    accessor.setTtyConnector(connector);
    Thread reader = new Thread(() -> {
      char[] buf = new char[8192];
      try {
        int n;
        while ((n = connector.read(buf, 0, buf.length)) >= 0) {
          String text = new String(buf, 0, n);
          SwingUtilities.invokeLater(() -> screen.append(text));
        }
      }
      catch (IOException ignored) {
        // the connector was closed
      }
    }, "Terminal reader: " + connector.getName());
    reader.setDaemon(true);
    reader.start();
  }

  @Override public JComponent getComponent() { return this; }

  public Project getProject() { return project; }

  /** The screen: text written to it is shown after what the connector read. */
  public com.jediterm.terminal.Terminal getTerminal() {
    return new com.jediterm.terminal.Terminal() {
      @Override public void nextLine() { SwingUtilities.invokeLater(() -> screen.append("\n")); }

      @Override public void writeUnwrappedString(String string) { SwingUtilities.invokeLater(() -> screen.append(string)); }
    };
  }

  @Override public TtyConnectorAccessor getTtyConnectorAccessor() { return accessor; }

  /** Closing the tab closes the connection to its process. */
  @Override public void dispose() {
    TtyConnector connector = accessor.getTtyConnector();
    if (connector != null) connector.close();
  }
}
