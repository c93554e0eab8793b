package com.intellij.ide.remote.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface AccessModel {
  java.util.concurrent.CompletionStage refresh();
}
