// Stand-in for the host platform's BuildProgressDescriptor: what a build progress shows for its build.
package com.intellij.build.progress;

import com.intellij.build.BuildDescriptor;

public interface BuildProgressDescriptor {
  String getTitle();

  BuildDescriptor getBuildDescriptor();
}
