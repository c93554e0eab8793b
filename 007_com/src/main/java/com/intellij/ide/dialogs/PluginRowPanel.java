package com.intellij.ide.dialogs;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class PluginRowPanel extends javax.swing.JPanel {
  final PluginListCellRenderer pluginListCellRenderer;
  final java.awt.BorderLayout borderLayout;

  public PluginRowPanel(PluginListCellRenderer pluginListCellRenderer, java.awt.BorderLayout borderLayout) {
    this.pluginListCellRenderer = pluginListCellRenderer;
    this.borderLayout = borderLayout;
  }
}
