package com.intellij.ide.Z.l;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface ZX {
}
