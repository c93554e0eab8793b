package com.jetbrains.client.model;

// Stand-in for the host platform's SessionInfo: only what this project calls.
public interface SessionInfo {
}
