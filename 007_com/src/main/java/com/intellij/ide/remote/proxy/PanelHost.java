package com.intellij.ide.remote.proxy;

import java.util.concurrent.CompletionStage;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public interface PanelHost {
  CompletionStage<Void> openStatusEntry();
  CompletionStage<Void> openStartEntry();
  CompletionStage<Void> openSurvey();
  void openInBrowser(long key);
}
