package com.intellij.ide.access.settings;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class StepPanel extends javax.swing.JPanel {
  final OptionsPanel optionsPanel;
  final byte keyHigh;
  final int stepKeyMiddle;
  final com.intellij.ide.remote.proxy.AccessModel accessModel;
  final int stepKeyLow;

  public StepPanel(OptionsPanel optionsPanel, byte keyHigh, int stepKeyMiddle, com.intellij.ide.remote.proxy.AccessModel accessModel, int stepKeyLow) {
    this.optionsPanel = optionsPanel;
    this.keyHigh = keyHigh;
    this.stepKeyMiddle = stepKeyMiddle;
    this.accessModel = accessModel;
    this.stepKeyLow = stepKeyLow;
  }
}
