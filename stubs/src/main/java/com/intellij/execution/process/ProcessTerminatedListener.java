// Stand-in for the host platform's ProcessTerminatedListener: prints a process's exit code when it ends.
package com.intellij.execution.process;

public final class ProcessTerminatedListener {
  private ProcessTerminatedListener() { }

  public static void attach(ProcessHandler handler) {
    handler.addProcessListener(new ProcessListener() {
      @Override public void processTerminated(ProcessEvent event) {
        handler.notifyTextAvailable("\nProcess finished with exit code " + event.getExitCode() + "\n", ProcessOutputTypes.SYSTEM);
      }
    });
  }

  public static void attach(ProcessHandler handler, com.intellij.openapi.project.Project project) { attach(handler); }
}
