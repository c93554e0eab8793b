package com.intellij.ide.Z.g.Z;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface Ty {
}
