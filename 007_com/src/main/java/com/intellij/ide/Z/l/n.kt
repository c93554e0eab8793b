package com.intellij.ide.Z.l

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
/** The host of licence sessions; its members are reached only through the keyed reflective look-up. */
interface n
