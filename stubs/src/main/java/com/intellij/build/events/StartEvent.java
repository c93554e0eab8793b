// Stand-in for the host platform's build event that starts a step.
package com.intellij.build.events;

public interface StartEvent extends BuildEvent {
}
