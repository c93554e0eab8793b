package com.intellij.ide.Z.g;

import java.util.Collection;
import org.jetbrains.annotations.NotNull;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface Q {
  boolean T();
  com.intellij.ide.Z.Y T_4(long key);
  @NotNull com.intellij.ide.Z.g.e T_5(long key);
  com.intellij.ide.Z.Y Z(long key);
  Collection T(byte keyTop, int keyMid, int keyLow);
  com.intellij.ide.Z.O T(byte keyTop, int keyMid, int keyLow, com.intellij.ide.Z.Y participantId);
  boolean T(long key, com.intellij.ide.Z.Y participantId);
  @NotNull Collection T_7(long key, com.intellij.ide.Z.Y participantId);
  com.intellij.ide.Z.O T(byte keyTop, com.intellij.ide.Z.Y participantId, int keyMid, int keyLow, com.intellij.ide.Z.K item);
  String Z(com.intellij.ide.Z.Y participantId, long key);
  void T_8(long key, com.intellij.ide.Z.Y participantId);
  void T(boolean isSpawnDefault, long key);
}
