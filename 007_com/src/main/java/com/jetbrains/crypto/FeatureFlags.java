package com.jetbrains.crypto;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class FeatureFlags<P0> {
  final int size;
  final DocumentBuilderProvider provider;
  final byte keyHigh;
  final int keyMiddle;
  final int keyLow;

  public FeatureFlags(int size, DocumentBuilderProvider provider, byte keyHigh, int keyMiddle, int keyLow) {
    this.size = size;
    this.provider = provider;
    this.keyHigh = keyHigh;
    this.keyMiddle = keyMiddle;
    this.keyLow = keyLow;
  }
}
