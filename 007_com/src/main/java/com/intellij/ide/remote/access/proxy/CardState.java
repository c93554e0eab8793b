package com.intellij.ide.remote.access.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface CardState {
}
