package com.intellij.client.delegates;

// Stand-in for the host platform's IJTentativeDelegate: only what this project calls.
public interface IJTentativeDelegate {
}
