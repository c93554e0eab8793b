package com.intellij.ide.proxy;

import org.jetbrains.annotations.Nullable;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface RetryPolicy {
  boolean shouldRetry(@Nullable Object result, @Nullable Throwable error);
  long getTimeout(long exceptionCode, boolean firstAttempt);
}
