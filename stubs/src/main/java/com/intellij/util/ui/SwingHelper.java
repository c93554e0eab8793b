package com.intellij.util.ui;

import javax.swing.JEditorPane;

// Stand-in for the host platform's SwingHelper: builds read-only HTML panes.
public final class SwingHelper {
  public static final class HtmlViewerBuilder {
    public JEditorPane create() {
      JEditorPane pane = new JEditorPane("text/html", "");
      pane.setEditable(false);
      pane.setOpaque(false);
      return pane;
    }
  }
}
