package com.intellij.ide.clients.entries;

// Stand-in for the host platform's ToleranceVerifier: only what this project calls.
public interface ToleranceVerifier {
}
