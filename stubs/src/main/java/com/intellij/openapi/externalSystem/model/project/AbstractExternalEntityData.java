// Stand-in for the host platform's AbstractExternalEntityData: data of a project model node, owned by one build system.
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public abstract class AbstractExternalEntityData {
  private final ProjectSystemId myOwner;

  protected AbstractExternalEntityData(ProjectSystemId owner) { myOwner = owner; }

  public ProjectSystemId getOwner() { return myOwner; }
}
