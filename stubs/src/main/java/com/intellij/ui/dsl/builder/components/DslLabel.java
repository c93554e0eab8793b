package com.intellij.ui.dsl.builder.components;

import javax.swing.JEditorPane;

// Stand-in for the host platform's DslLabel: a read-only HTML pane used as a label.
public class DslLabel extends JEditorPane {
  private final DslLabelType type;

  public DslLabel(DslLabelType type) {
    super("text/html", "");
    this.type = type;
    setEditable(false);
    setOpaque(false);
  }
}
