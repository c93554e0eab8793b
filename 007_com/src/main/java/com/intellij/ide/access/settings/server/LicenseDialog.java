package com.intellij.ide.access.settings.server;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface LicenseDialog {
}
