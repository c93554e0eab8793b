// Stand-in for the host platform's kinds of client sessions.
package com.intellij.openapi.client;

public enum ClientKind { CONTROLLER, REMOTE, GUEST }
