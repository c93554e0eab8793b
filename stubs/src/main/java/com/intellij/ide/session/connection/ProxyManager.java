package com.intellij.ide.session.connection;

// Stand-in for the host platform's ProxyManager: only what this project calls.
public class ProxyManager {
  public ProxyManager(com.intellij.ide.session.config.ProxyConfig config, long key) {}
}
