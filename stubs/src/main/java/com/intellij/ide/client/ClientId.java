package com.intellij.ide.client;

// Stand-in for the host platform's ClientId: only what this project calls.
public interface ClientId {
}
