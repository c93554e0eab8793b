package com.jetbrains.codec.bytes;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public abstract class Key2 {
  abstract boolean sameBytes(Key2 key2, long n);
  abstract Key2 copyAs(long n);
  abstract Key2 shifted(long n);
}
