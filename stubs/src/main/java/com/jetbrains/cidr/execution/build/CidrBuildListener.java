// Stand-in for the C/C++ engine's CidrBuildListener: told when a build starts and ends.
package com.jetbrains.cidr.execution.build;

import com.intellij.util.messages.Topic;

public interface CidrBuildListener {
  Topic<CidrBuildListener> TOPIC = Topic.create("CIDR build", CidrBuildListener.class);

  default void beforeStarted(CidrBuildEvent event) { }

  default void afterFinished(CidrBuildEvent event, CidrBuildResult result) { }
}
