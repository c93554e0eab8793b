// Stand-in for the host platform's ClientSessionsUtil: the only session here is the local one of the application.
package com.intellij.openapi.client;

import com.intellij.openapi.application.Application;

public final class ClientSessionsUtil {
  private ClientSessionsUtil() { }

  public static ClientAppSession getCurrentSession(Application application) { return LocalAppSession.of(application); }

  /** Calls [action] for each application session of [kind]: of the remote kinds there are none here. */
  public static void forEachSession(Application application, ClientKind kind, java.util.function.Consumer<ClientAppSession> action) {
    for (ClientAppSession session : ClientSessionsManager.getAppSessions(kind)) action.accept(session);
  }

  /** The project session of the client that code runs for: its own when it has one, else the local client's. */
  public static ClientProjectSession getCurrentSession(com.intellij.openapi.project.Project project) {
    ClientProjectSession session = ClientSessionsManager.getProjectSession(project, com.intellij.codeWithMe.ClientId.getCurrent());
    if (session != null) return session;
    return new ClientProjectSession() {
      @Override public com.intellij.openapi.project.Project getProject() { return project; }
      @Override public com.intellij.codeWithMe.ClientId getClientId() { return com.intellij.codeWithMe.ClientId.getLocalId(); }
    };
  }

  public static java.util.List<ClientProjectSession> sessions(com.intellij.openapi.project.Project project, ClientKind kind) {
    return ClientSessionsManager.getProjectSessions(project, kind);
  }

  /** Calls [action] for each project session of [kind]. */
  public static void forEachSession(com.intellij.openapi.project.Project project, ClientKind kind, java.util.function.Consumer<ClientProjectSession> action) {
    for (ClientProjectSession session : sessions(project, kind)) action.accept(session);
  }
}
