// Stand-in for the host platform's LoadingDecorator: wraps a component and shows a "loading" text over it while asked to.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import java.awt.BorderLayout;

public class LoadingDecorator {
  private final JPanel panel = new JPanel(new BorderLayout());
  private final JComponent content;
  private final JLabel loadingLabel = new JLabel("Loading...", SwingConstants.CENTER);
  private boolean loading;

  public LoadingDecorator(JComponent content, Disposable parent, int startDelayMs) {
    this.content = content;
    panel.add(content, BorderLayout.CENTER);
  }

  public JComponent getComponent() { return panel; }

  public void setLoadingText(String text) { loadingLabel.setText(text); }

  public String getLoadingText() { return loadingLabel.getText(); }

  public void startLoading(boolean takeSnapshot) {
    if (loading) return;
    loading = true;
    panel.remove(content);
    panel.add(loadingLabel, BorderLayout.CENTER);
    panel.revalidate();
  }

  public void stopLoading() {
    if (!loading) return;
    loading = false;
    panel.remove(loadingLabel);
    panel.add(content, BorderLayout.CENTER);
    panel.revalidate();
  }

  public boolean isLoading() { return loading; }
}
