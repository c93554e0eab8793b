package com.intellij.ide.remote.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ClientBase {
  final com.intellij.ide.startup.ClientId2 params;
  final com.intellij.ide.dialogs.AccessSettings panel;
  final long key;
  final com.intellij.ide.remote.FeedbackView scope;
  final com.intellij.ide.remote.dialogs.DialogMode dialogMode;

  public ClientBase(com.intellij.ide.startup.ClientId2 params, com.intellij.ide.dialogs.AccessSettings panel, long key, com.intellij.ide.remote.FeedbackView scope, com.intellij.ide.remote.dialogs.DialogMode dialogMode) {
    this.params = params;
    this.panel = panel;
    this.key = key;
    this.scope = scope;
    this.dialogMode = dialogMode;
  }
}
