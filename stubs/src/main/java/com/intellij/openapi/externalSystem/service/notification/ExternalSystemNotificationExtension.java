// Stand-in for the host platform's ExternalSystemNotificationExtension: tells how a build system's import errors are
// reported.
package com.intellij.openapi.externalSystem.service.notification;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public interface ExternalSystemNotificationExtension {
  ProjectSystemId getTargetExternalSystemId();

  /** Whether [error] is a fault of the IDE rather than of the project. */
  default boolean isInternalError(Throwable error) { return false; }
}
