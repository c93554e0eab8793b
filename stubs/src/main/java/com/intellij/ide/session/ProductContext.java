package com.intellij.ide.session;

// Stand-in for the host platform's ProductContext: only what this project calls.
public interface ProductContext {
}
