package com.intellij.common.session;

// Stand-in for the host platform's SessionHandle: only what this project calls.
public interface SessionHandle {
}
