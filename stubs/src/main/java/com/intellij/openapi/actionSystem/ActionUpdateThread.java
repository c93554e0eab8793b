// Stand-in for the host platform's ActionUpdateThread.
package com.intellij.openapi.actionSystem;

public enum ActionUpdateThread { BGT, EDT, OLD_EDT }
