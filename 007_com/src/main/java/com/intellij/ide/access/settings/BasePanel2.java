package com.intellij.ide.access.settings;

import javax.swing.JPanel;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public abstract class BasePanel2<P0> extends JPanel {
  final com.intellij.ide.dialogs.ApplicationSettings applicationSettings;
  final long key;
  final com.intellij.ide.access.settings.proxy.ProxyEntry proxy;

  public BasePanel2(com.intellij.ide.dialogs.ApplicationSettings applicationSettings, long key, com.intellij.ide.access.settings.proxy.ProxyEntry proxy) {
    this.applicationSettings = applicationSettings;
    this.key = key;
    this.proxy = proxy;
  }
  abstract void onBind(long n);
}
