package com.intellij.ide.clients;

// Stand-in for the host platform's ClientRecord: only what this project calls.
public interface ClientRecord {
}
