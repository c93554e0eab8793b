package com.intellij.ide.remote.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ViewListener {
  final HandlerEntry entry;
  final com.intellij.ide.remote.FeedbackView feedbackView;

  public ViewListener(HandlerEntry entry, com.intellij.ide.remote.FeedbackView feedbackView) {
    this.entry = entry;
    this.feedbackView = feedbackView;
  }
}
