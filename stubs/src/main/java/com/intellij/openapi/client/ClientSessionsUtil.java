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
}
