package com.intellij.ide.session.proxy;

// Stand-in for the host platform's SessionService: only what this project calls.
public interface SessionService {
}
