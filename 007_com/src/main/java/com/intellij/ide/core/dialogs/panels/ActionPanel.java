package com.intellij.ide.core.dialogs.panels;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface ActionPanel extends com.intellij.ide.remote.proxy.PanelHost {
}
