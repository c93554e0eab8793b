package com.intellij.ide.access.settings.server;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use. Its statics are
// slots that the callers set and read (empty until set).
public abstract class FeatureFlags<P0> extends javax.swing.JPanel {
  final com.intellij.ide.remote.proxy.ChildHandler handler;
  final long key;

  public FeatureFlags(com.intellij.ide.remote.proxy.ChildHandler handler, long key) {
    this.handler = handler;
    this.key = key;
  }
  abstract void onTick(long key);
  private static boolean flowFlag;
  private static boolean flowGuard;

  public static boolean flowFlag() { return flowFlag; }
  public static boolean flowGuard() { return flowGuard; }
}
