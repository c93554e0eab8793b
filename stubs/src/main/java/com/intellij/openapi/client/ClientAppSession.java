// Stand-in for the host platform's ClientAppSession: the application-level session of one connected client.
package com.intellij.openapi.client;

import com.intellij.openapi.components.ComponentManager;

public interface ClientAppSession extends ClientSession {
  /** The client this session belongs to; the local one unless a session says otherwise. */
  default com.intellij.codeWithMe.ClientId getClientId() { return com.intellij.codeWithMe.ClientId.getLocalId(); }

  /** The project sessions of this client; the stand-in's local session opens none. */
  default java.util.List<ClientProjectSession> getProjectSessions() { return java.util.List.of(); }

  /** Whether this client controls the host (the owner of an unattended host); the local session does not. */
  default boolean isController() { return false; }

  /** Whether this client is a guest invited to the host; the local session is not. */
  default boolean isGuest() { return false; }

  /** Whether this is the session of the host's own (local) client. */
  default boolean isLocal() { return com.intellij.codeWithMe.ClientId.getLocalId().equals(getClientId()); }

  /** Whether this session's client connects from elsewhere. */
  default boolean isRemote() { return !isLocal(); }
}
