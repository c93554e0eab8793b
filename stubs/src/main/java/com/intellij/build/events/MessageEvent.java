// Stand-in for the host platform's build message: an error, warning or note, maybe at a place in a file.
package com.intellij.build.events;

import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;

public interface MessageEvent extends BuildEvent {
  enum Kind { ERROR, WARNING, INFO, STATISTICS, SIMPLE }

  Kind getKind();

  String getGroup();

  Navigatable getNavigatable(Project project);

  MessageEventResult getResult();
}
