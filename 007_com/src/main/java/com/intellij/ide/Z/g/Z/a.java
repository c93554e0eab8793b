package com.intellij.ide.Z.g.Z;

import com.jetbrains.codeWithMe.model.i;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface a {
  void i();
}
