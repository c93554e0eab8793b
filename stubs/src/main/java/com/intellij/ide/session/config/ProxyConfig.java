package com.intellij.ide.session.config;

// Stand-in for the host platform's ProxyConfig: only what this project calls.
public class ProxyConfig {
  public ProxyConfig(String appName, long configKey) {}
}
