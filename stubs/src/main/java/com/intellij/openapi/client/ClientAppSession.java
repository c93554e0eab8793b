// Stand-in for the host platform's ClientAppSession: the application-level session of one connected client.
package com.intellij.openapi.client;

import com.intellij.openapi.components.ComponentManager;

public interface ClientAppSession extends ClientSession {
  /** The client this session belongs to; the local one unless a session says otherwise. */
  default com.intellij.codeWithMe.ClientId getClientId() { return com.intellij.codeWithMe.ClientId.getLocalId(); }

  /** The project sessions of this client; the stand-in's local session opens none. */
  default java.util.List<ClientProjectSession> getProjectSessions() { return java.util.List.of(); }
}
