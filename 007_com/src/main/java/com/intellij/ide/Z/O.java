package com.intellij.ide.Z;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class O {
  final Y participantId;
  final K item;
  final boolean flag2;
  final boolean flag;
  final long resultKey;

  public O(Y participantId, K item, boolean flag2, boolean flag, long resultKey) {
    this.participantId = participantId;
    this.item = item;
    this.flag2 = flag2;
    this.flag = flag;
    this.resultKey = resultKey;
  }
}
