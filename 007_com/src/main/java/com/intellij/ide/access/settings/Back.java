package com.intellij.ide.access.settings;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface Back {
}
