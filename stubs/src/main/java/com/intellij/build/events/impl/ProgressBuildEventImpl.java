// Stand-in for the host platform's build event that tells how far a step is.
package com.intellij.build.events.impl;

import com.intellij.build.events.ProgressBuildEvent;

public class ProgressBuildEventImpl extends AbstractBuildEvent implements ProgressBuildEvent {
  private final long total;
  private final long progress;
  private final String unit;

  public ProgressBuildEventImpl(Object id, Object parentId, long eventTime, String message, long total, long progress, String unit) {
    super(id, parentId, eventTime, message);
    this.total = total;
    this.progress = progress;
    this.unit = unit;
  }

  @Override public long getTotal() { return total; }

  @Override public long getProgress() { return progress; }

  @Override public String getUnit() { return unit; }
}
