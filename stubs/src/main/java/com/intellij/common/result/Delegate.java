package com.intellij.common.result;

// Stand-in for the host platform's Delegate: only what this project calls.
public interface Delegate {
}
