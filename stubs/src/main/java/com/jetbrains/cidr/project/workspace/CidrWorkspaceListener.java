// Stand-in for the project-model engine's CidrWorkspaceListener: told when a project model of a project is set up.
package com.jetbrains.cidr.project.workspace;

import com.intellij.util.messages.Topic;

public interface CidrWorkspaceListener {
  Topic<CidrWorkspaceListener> TOPIC = Topic.create("CidrWorkspaceListener", CidrWorkspaceListener.class);

  default void initialized(CidrWorkspace workspace) { }
}
