package com.jetbrains.codec.bytes;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class Loader implements Lookup {
  final byte keyHigh;
  final Class type;
  final int keyPart;
  final int lookupMiddle;
  final int lookupLow;

  public Loader(byte keyHigh, Class type, int keyPart, int lookupMiddle, int lookupLow) {
    this.keyHigh = keyHigh;
    this.type = type;
    this.keyPart = keyPart;
    this.lookupMiddle = lookupMiddle;
    this.lookupLow = lookupLow;
  }
}
