package com.intellij.ide.Z.o;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class p extends com.intellij.openapi.ui.DialogWrapper {
  public p(Object... args) { super(true); }

  /** The dialog's content: its texts and controls were looked up by hashed id, which the stand-in look-up refuses. */
  @Override
  protected javax.swing.JComponent createCenterPanel() { return new javax.swing.JPanel(); }
}
