package com.intellij.ide.dialogs;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ButtonPanel extends javax.swing.JPanel {
  final byte keyHigh;
  final com.intellij.ide.remote.proxy.PanelHost panelHost;
  final int buttonKeyMiddle;
  final int buttonKeyLow;

  public ButtonPanel(byte keyHigh, com.intellij.ide.remote.proxy.PanelHost panelHost, int buttonKeyMiddle, int buttonKeyLow) {
    this.keyHigh = keyHigh;
    this.panelHost = panelHost;
    this.buttonKeyMiddle = buttonKeyMiddle;
    this.buttonKeyLow = buttonKeyLow;
  }
}
