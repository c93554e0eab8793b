package com.intellij.ide.Z.g.Z;

import com.intellij.ide.Z.g.E;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import org.jetbrains.annotations.NotNull;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface A {
  @NotNull E T(final long proxyId);
  v T(final byte proxyId1, int proxyId3, l key, int proxyId2, Consumer consumer);
  v T(final byte proxyId1, l key, l key2, int proxyId2, Consumer consumer, int proxyId3);
  void T(final l key, byte proxyId1, Object value, int proxyId2, int proxyId3);
  Object T(final l key, long proxyId);
  v T(final l key, l key2, Function function, long proxyId);
  v T(final l key, l key2, long proxyId, l key3, BiFunction function);
}
