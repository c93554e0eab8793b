package com.intellij.ide.core.dialogs;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface ClientSession2 extends com.intellij.ide.dialogs.ClientSession2 {
}
