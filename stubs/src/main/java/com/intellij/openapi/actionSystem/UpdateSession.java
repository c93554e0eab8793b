// Stand-in for the host platform's session in which a set of actions is updated at once.
package com.intellij.openapi.actionSystem;

public interface UpdateSession {
  UpdateSession EMPTY = new UpdateSession() { };
}
