package com.intellij.ide.cloud.proxy;

// Stand-in for the host platform's NamedAction: only what this project calls.
public class NamedAction {
  public NamedAction(byte keyHigh, String name, java.util.function.Consumer consumer, int keyPart, int keyPart2) {}
}
