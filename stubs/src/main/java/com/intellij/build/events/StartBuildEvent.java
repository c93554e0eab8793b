// Stand-in for the host platform's build event that starts a whole build.
package com.intellij.build.events;

import com.intellij.build.BuildDescriptor;

public interface StartBuildEvent extends StartEvent {
  BuildDescriptor getBuildDescriptor();
}
