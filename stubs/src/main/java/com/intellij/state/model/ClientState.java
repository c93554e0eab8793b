package com.intellij.state.model;

// Stand-in for the host platform's ClientState: only what this project calls.
public interface ClientState {
}
