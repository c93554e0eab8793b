package com.intellij.ide.proxy;

import org.jetbrains.annotations.Nullable;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface JsonSink {
  boolean applyMethod(String value, long methodTypeMask, String productCodeKey);
  boolean tryIncrement(String value, long methodTypeMask);
  boolean tryDecrement(long methodTypeMask, String value);
  boolean enterScope(String value, long methodTypeMask);
  boolean exitScope(@Nullable String value, long methodTypeMask);
}
