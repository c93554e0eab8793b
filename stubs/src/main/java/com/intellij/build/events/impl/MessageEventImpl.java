// Stand-in for the host platform's build message event.
package com.intellij.build.events.impl;

import com.intellij.build.events.MessageEvent;
import com.intellij.build.events.MessageEventResult;
import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;

public class MessageEventImpl extends AbstractBuildEvent implements MessageEvent {
  private final Kind kind;
  private final String group;
  private final String description;

  public MessageEventImpl(Object parentId, Kind kind, String group, String message, String description) {
    super(new Object(), parentId, System.currentTimeMillis(), message);
    this.kind = kind;
    this.group = group;
    this.description = description;
  }

  @Override public Kind getKind() { return kind; }
  @Override public String getGroup() { return group; }
  public String getDescription() { return description; }
  @Override public Navigatable getNavigatable(Project project) { return null; }
  @Override public MessageEventResult getResult() { return () -> description; }
}
