// Stand-in for the host platform's ProcessHandler: tells its listeners of a process's start, output and end.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class ProcessHandler extends UserDataHolderBase {
  private final List<ProcessListener> listeners = new CopyOnWriteArrayList<>();
  private final CountDownLatch terminated = new CountDownLatch(1);
  private volatile boolean started;
  private volatile boolean terminating;
  private volatile Integer exitCode;

  protected abstract void destroyProcessImpl();

  protected abstract void detachProcessImpl();

  public abstract boolean detachIsDefault();

  public abstract OutputStream getProcessInput();

  public void startNotify() {
    if (started) return;
    started = true;
    for (ProcessListener l : listeners) l.startNotified(new ProcessEvent(this));
  }

  public void addProcessListener(ProcessListener listener) { listeners.add(listener); }

  public void addProcessListener(ProcessListener listener, com.intellij.openapi.Disposable parentDisposable) {
    listeners.add(listener);
    com.intellij.openapi.util.Disposer.register(parentDisposable, () -> listeners.remove(listener));
  }

  public void removeProcessListener(ProcessListener listener) { listeners.remove(listener); }

  public void notifyTextAvailable(String text, Key outputType) {
    ProcessEvent event = new ProcessEvent(this, text);
    for (ProcessListener l : listeners) l.onTextAvailable(event, outputType);
  }

  protected void notifyProcessTerminated(int exitCode) {
    if (this.exitCode != null) return;
    this.exitCode = exitCode;
    ProcessEvent event = new ProcessEvent(this, exitCode);
    for (ProcessListener l : listeners) l.processWillTerminate(event, false);
    for (ProcessListener l : listeners) l.processTerminated(event);
    terminated.countDown();
  }

  protected void notifyProcessDetached() { notifyProcessTerminated(0); }

  public void destroyProcess() {
    terminating = true;
    destroyProcessImpl();
  }

  public void detachProcess() { detachProcessImpl(); }

  public boolean isStartNotified() { return started; }

  public boolean isProcessTerminated() { return exitCode != null; }

  public boolean isProcessTerminating() { return terminating && exitCode == null; }

  public Integer getExitCode() { return exitCode; }

  public boolean waitFor() {
    try {
      terminated.await();
      return true;
    }
    catch (InterruptedException e) {
      return false;
    }
  }

  public boolean waitFor(long timeoutInMilliseconds) {
    try {
      return terminated.await(timeoutInMilliseconds, TimeUnit.MILLISECONDS);
    }
    catch (InterruptedException e) {
      return false;
    }
  }
}
