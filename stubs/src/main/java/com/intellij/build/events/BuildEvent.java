// Stand-in for the host platform's build event: one step of a build shown in the Build tool window.
package com.intellij.build.events;

public interface BuildEvent {
  Object getId();

  Object getParentId();

  long getEventTime();

  String getMessage();
}
