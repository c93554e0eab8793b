package com.intellij.ide.dialogs;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface AccessSettings extends com.intellij.ide.core.dialogs.ClientSession2 {
}
