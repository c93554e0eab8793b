// Stand-in for the host platform's build event that finishes a step with its result.
package com.intellij.build.events;

public interface FinishEvent extends BuildEvent {
  EventResult getResult();
}
