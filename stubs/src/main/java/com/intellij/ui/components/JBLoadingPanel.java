// Stand-in for the host platform's JBLoadingPanel: a panel that can show a "loading" text instead of its content.
package com.intellij.ui.components;

import com.intellij.openapi.Disposable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import java.awt.LayoutManager;

public class JBLoadingPanel extends JPanel {
  private final JLabel loadingLabel = new JLabel("Loading...", SwingConstants.CENTER);
  private boolean loading;

  public JBLoadingPanel(LayoutManager layout, Disposable parent) { this(layout, parent, 0); }

  public JBLoadingPanel(LayoutManager layout, Disposable parent, int startDelayMs) { super(layout); }

  public void setLoadingText(String text) { loadingLabel.setText(text); }

  /** The panel that holds the loaded content: the loading panel itself here. */
  public JPanel getContentPanel() { return this; }

  public void startLoading() { loading = true; }

  public void stopLoading() { loading = false; }

  public boolean isLoading() { return loading; }
}
