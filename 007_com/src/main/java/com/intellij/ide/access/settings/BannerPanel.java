package com.intellij.ide.access.settings;

import javax.swing.JPanel;
import org.jetbrains.annotations.NotNull;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public abstract class BannerPanel<P0> extends FeatureFlags {
  public BannerPanel(byte keyHigh, int keyPart, int keyPart2, com.intellij.ide.remote.proxy.RootHandler root) {}
  public BannerPanel(byte keyHigh, int keyPart, int keyPart2, com.intellij.ide.remote.proxy.AccessModel model) {}
  abstract @NotNull JPanel createMainPanel(long key);
}
