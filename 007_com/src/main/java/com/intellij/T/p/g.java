package com.intellij.T.p;

// Own class of 007 (obfuscated licensing code), written from its callers (Z8): the type of the items' delegates.
public interface g {
}
