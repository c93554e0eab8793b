// Stand-in for the host platform's event that starts a build.
package com.intellij.build.events.impl;

import com.intellij.build.BuildDescriptor;
import com.intellij.build.events.StartBuildEvent;

public class StartBuildEventImpl extends AbstractBuildEvent implements StartBuildEvent {
  private final BuildDescriptor descriptor;

  public StartBuildEventImpl(BuildDescriptor descriptor, String message) {
    super(descriptor.getId(), null, descriptor.getStartTime(), message);
    this.descriptor = descriptor;
  }

  @Override public BuildDescriptor getBuildDescriptor() { return descriptor; }
}
