package com.intellij.ide.access.settings.server;

import com.intellij.ui.DocumentAdapter;
import javax.swing.event.DocumentEvent;

// Own class of 007 (obfuscated licensing code), written from its caller (ConfigProbe): listens to the address field.
// What it told the probe was looked up by hashed id, which the stand-in look-up refuses; here it only repaints it.
final class FieldDocumentListener extends DocumentAdapter {
  private final ConfigProbe probe;

  FieldDocumentListener(ConfigProbe probe) { this.probe = probe; }

  @Override
  protected void textChanged(DocumentEvent e) { probe.repaint(); }
}
