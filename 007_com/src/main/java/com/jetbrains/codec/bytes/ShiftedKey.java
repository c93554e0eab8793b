package com.jetbrains.codec.bytes;

// Own class of 007 (obfuscated licensing code), written from its caller (ByteKey.shifted): a key over the same bytes,
// built by the key-part constructor of ByteKey with no pad bits.
class ShiftedKey extends ByteKey {
  ShiftedKey(byte keyHigh, int keyMiddle, byte[] bytes, int keyLow, boolean check) {
    super(keyHigh, keyMiddle, keyLow, bytes, 0);
  }
}
