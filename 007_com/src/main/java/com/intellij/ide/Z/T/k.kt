package com.intellij.ide.Z.T

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
/** A plug-in of a licence session; made only through the keyed reflective look-up. */
interface k
