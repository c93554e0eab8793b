// Stand-in for the host platform's ClientProjectSession: the project-level session of one connected client.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.project.Project;

public interface ClientProjectSession {
  Project getProject();

  ClientId getClientId();
}
