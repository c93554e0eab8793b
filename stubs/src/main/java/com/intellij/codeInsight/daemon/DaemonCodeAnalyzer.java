// Stand-in for the host platform's DaemonCodeAnalyzer: the project's background highlighting; a restart is printed.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.project.Project;

public class DaemonCodeAnalyzer {
  public static final com.intellij.util.messages.Topic<DaemonListener> DAEMON_EVENT_TOPIC =
    new com.intellij.util.messages.Topic<>("DAEMON_EVENT_TOPIC", DaemonListener.class);

  private final Project myProject;

  public DaemonCodeAnalyzer(Project project) { myProject = project; }

  public static DaemonCodeAnalyzer getInstance(Project project) { return project.getService(DaemonCodeAnalyzer.class); }

  public void restart() {
    System.out.println("[host] highlighting restarted in " + myProject);
    myProject.getMessageBus().syncPublisher(DAEMON_EVENT_TOPIC).daemonStarting(java.util.List.of());
  }

  /** Told on the project's bus when highlighting starts again. */
  public interface DaemonListener {
    default void daemonStarting(java.util.Collection<? extends com.intellij.openapi.fileEditor.FileEditor> fileEditors) { }
  }
}
