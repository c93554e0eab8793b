// Stand-in for the host platform's PlaybackCommandReporter: told when a performance script and each command start and end.
package com.intellij.openapi.ui.playback;

import com.intellij.openapi.project.Project;

public interface PlaybackCommandReporter {
  default void startOfScript(Project project) { }

  default void scriptCanceled() { }

  default void endOfScript(Project project) { }

  default void startOfCommand(String fullCommandLine) { }

  default void endOfCommand(String errDescriptionOrNull) { }
}
