package com.jetbrains.codec.bytes;

// Own class of 007 (obfuscated licensing code), written from its caller (ByteKey.copyAs): a key over the same bytes.
class PlainKey extends ByteKey {
  PlainKey(byte[] bytes, boolean check, long key) {
    super(key, bytes, check);
  }
}
