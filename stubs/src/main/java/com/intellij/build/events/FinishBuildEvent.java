// Stand-in for the host platform's build event that finishes a whole build.
package com.intellij.build.events;

public interface FinishBuildEvent extends FinishEvent {
}
