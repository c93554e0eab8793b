// Stand-in for the host platform's ExecutionErrorDialog: reports a failed start; printed here.
package com.intellij.execution.util;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;

public final class ExecutionErrorDialog {
  private ExecutionErrorDialog() { }

  public static void show(ExecutionException e, String title, Project project) {
    System.out.println("[host] " + title + ": " + e.getMessage());
  }
}
