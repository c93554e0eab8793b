// Stand-in for the host platform's PlaybackContext: the project and the log of a running performance script.
package com.intellij.openapi.ui.playback;

import com.intellij.openapi.project.Project;

public class PlaybackContext {
  private final Project project;

  public PlaybackContext(Project project) { this.project = project; }

  public Project getProject() { return project; }

  public boolean isDisposed() { return project == null || project.isDisposed(); }

  public void runPooledThread(Runnable runnable) { com.intellij.openapi.application.ApplicationManager.getApplication().executeOnPooledThread(runnable); }

  public void message(String text, int currentLine) { System.out.println("[playback] " + currentLine + ": " + text); }

  public void error(String text, int currentLine) { System.err.println("[playback] ERROR " + currentLine + ": " + text); }
}
