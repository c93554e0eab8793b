package com.intellij.ide.proxy;

import com.intellij.licensing.model.Delegate;
import org.jetbrains.annotations.Nullable;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface RecordStorage {
  boolean fileExists(long key);
  boolean deleteFile(byte high, int middle, int low);
  void save(byte high, Delegate record, int middle, int low) throws ExceptionInfo;
  @Nullable Delegate load(long key);
  @Nullable BuildInfo loadAsset(long key);
}
