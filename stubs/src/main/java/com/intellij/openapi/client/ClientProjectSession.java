// Stand-in for the host platform's ClientProjectSession: the project-level session of one connected client.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.project.Project;

public interface ClientProjectSession {
  Project getProject();

  ClientId getClientId();

  /** Whether this is the session of the host's own (local) client. */
  default boolean isLocal() { return ClientId.getLocalId().equals(getClientId()); }

  /** The application-level session of the same client. */
  default ClientAppSession getAppSession() { return LocalAppSession.of(com.intellij.openapi.application.ApplicationManager.getApplication()); }

  /** The service of this client session; the stand-in host keeps none per client, so it is the project's. */
  default <T> T getService(Class<T> serviceClass) { return getProject().getService(serviceClass); }

  /** Whether this session's client controls the host. */
  default boolean isController() { return getAppSession().isController(); }
}
