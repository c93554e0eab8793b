// Stand-in for the host platform's MergingUpdateQueue: runs queued updates after a delay, one per identity.
package com.intellij.util.ui.update;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.Alarm;

import javax.swing.JComponent;
import java.util.LinkedHashMap;
import java.util.Map;

public class MergingUpdateQueue implements Disposable {
  public static final JComponent ANY_COMPONENT = new JComponent() { };

  private final String name;
  private final int mergingTimeSpan;
  private final Alarm alarm;
  private final Map<Object, Update> pending = new LinkedHashMap<>();
  private int generation;

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent) {
    this(name, mergingTimeSpan, isActive, modalityStateComponent, null);
  }

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent, Disposable parent) {
    this(name, mergingTimeSpan, isActive, modalityStateComponent, parent, null, Alarm.ThreadToUse.POOLED_THREAD);
  }

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent, Disposable parent,
                            JComponent activationComponent, Alarm.ThreadToUse thread) {
    this.name = name;
    this.mergingTimeSpan = mergingTimeSpan;
    this.alarm = new Alarm(thread, this);
    if (parent != null) Disposer.register(parent, this);
  }

  public void queue(Update update) {
    int queued;
    synchronized (pending) {
      pending.put(update.getIdentity(), update);
      queued = ++generation;
    }
    alarm.addRequest(() -> {
      synchronized (pending) { if (queued != generation) return; }
      flush();
    }, (long)mergingTimeSpan);
  }

  public void flush() {
    Update[] updates;
    synchronized (pending) {
      updates = pending.values().toArray(new Update[0]);
      pending.clear();
    }
    for (Update update : updates) update.run();
  }

  public void cancelAllUpdates() {
    synchronized (pending) {
      pending.clear();
      generation++;
    }
  }

  @Override public void dispose() { cancelAllUpdates(); }

  @Override public String toString() { return "MergingUpdateQueue(" + name + ")"; }

  private boolean restartTimerOnAdd;

  /** Whether each update added restarts the merging delay. */
  public void setRestartTimerOnAdd(boolean restart) { restartTimerOnAdd = restart; }

  private boolean passThrough;

  /** Whether updates run at once instead of after the merging delay. */
  public boolean isPassThrough() { return passThrough; }

  public void setPassThrough(boolean passThrough) { this.passThrough = passThrough; }
}
