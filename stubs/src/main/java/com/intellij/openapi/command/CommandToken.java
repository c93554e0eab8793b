// Stand-in for the host platform's CommandToken: one command started with CommandProcessor.startCommand.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public final class CommandToken {
  private final Project project;
  final String outerCommandName;

  CommandToken(Project project, String outerCommandName) {
    this.project = project;
    this.outerCommandName = outerCommandName;
  }

  public Project getProject() { return project; }
}
