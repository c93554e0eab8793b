package com.intellij.ide.proxy;

// Own class of 007 (obfuscated licensing code), written from its callers: only what they use.
public class ReflectiveMessageProxy implements com.intellij.ide.startup.ErrorHandler {
  final ClientSessionService clientSessionService;
  final com.intellij.ide.session.connection.ProxyManager authHandler;

  public ReflectiveMessageProxy(ClientSessionService clientSessionService, com.intellij.ide.session.connection.ProxyManager authHandler) {
    this.clientSessionService = clientSessionService;
    this.authHandler = authHandler;
  }
}
