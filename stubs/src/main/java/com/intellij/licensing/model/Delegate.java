package com.intellij.licensing.model;

// Stand-in for the host platform's Delegate: only what this project calls.
public interface Delegate {
}
