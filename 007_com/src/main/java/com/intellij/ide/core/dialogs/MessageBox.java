package com.intellij.ide.core.dialogs;

import com.intellij.openapi.ui.Messages;

// Own class of 007 (obfuscated licensing code), written from its caller (FallbackHandler): shows one message.
final class MessageBox {
  private final String text;
  private final long key;

  MessageBox(String text, long key) {
    this.text = text;
    this.key = key;
  }

  void show() { Messages.showInfoMessage(null, text, ""); }
}
