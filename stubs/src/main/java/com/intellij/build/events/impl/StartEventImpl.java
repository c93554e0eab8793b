// Stand-in for the host platform's event that starts a build step.
package com.intellij.build.events.impl;

import com.intellij.build.events.StartEvent;

public class StartEventImpl extends AbstractBuildEvent implements StartEvent {
  public StartEventImpl(Object id, Object parentId, long eventTime, String message) {
    super(id, parentId, eventTime, message);
  }
}
