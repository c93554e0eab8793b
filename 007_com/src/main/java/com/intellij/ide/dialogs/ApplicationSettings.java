package com.intellij.ide.dialogs;

// Own class of 007 (obfuscated licensing code), written from its callers: an enum whose constants its callers read
// only through hashed-id look-ups (refused by the stand-in), so none is named here.
public enum ApplicationSettings {
}
