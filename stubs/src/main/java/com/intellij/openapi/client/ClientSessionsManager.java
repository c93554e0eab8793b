// Stand-in for the host platform's ClientSessionsManager: no client connects to this host, so there are no sessions.
package com.intellij.openapi.client;

import java.util.List;

public class ClientSessionsManager {
  public static List<ClientAppSession> getAppSessions(ClientKind kind) { return List.of(); }

  /** The application session of [clientId]: the local one for the local client, none for others. */
  public static ClientAppSession getAppSession(com.intellij.codeWithMe.ClientId clientId) {
    return com.intellij.codeWithMe.ClientId.getLocalId().equals(clientId)
           ? ClientSessionsUtil.getCurrentSession(com.intellij.openapi.application.ApplicationManager.getApplication()) : null;
  }

  public static List<ClientProjectSession> getProjectSessions(com.intellij.openapi.project.Project project, ClientKind kind) { return List.of(); }

  public static ClientProjectSession getProjectSession(com.intellij.openapi.project.Project project, com.intellij.codeWithMe.ClientId clientId) { return null; }
}
