package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class SubmitRequest {
  public SubmitRequest(com.intellij.ide.dialogs.AccountState state, long requestKey, FeedbackConfig feedbackConfig, java.util.List entries) {}
  public SubmitRequest(com.intellij.ide.dialogs.AccountState state, long requestKey) {}
}
