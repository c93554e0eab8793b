// Stand-in for the host platform's event Failure: a message and description, with the failures that caused it.
package com.intellij.openapi.externalSystem.model.task.event;

import java.util.List;

public class Failure {
  private final String message;
  private final String description;
  private final List<Failure> causes;

  public Failure(String message, String description, List<Failure> causes) {
    this.message = message;
    this.description = description;
    this.causes = causes;
  }

  public String getMessage() { return message; }

  public String getDescription() { return description; }

  public List<Failure> getCauses() { return causes; }
}
