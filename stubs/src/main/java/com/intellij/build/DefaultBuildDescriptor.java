// Stand-in for the host platform's plain build description, with how the Build tool window reacts to it.
package com.intellij.build;

public class DefaultBuildDescriptor implements BuildDescriptor {
  private final Object id;
  private final String title;
  private final String workingDir;
  private final long startTime;
  private boolean activateToolWindowWhenAdded;
  private boolean activateToolWindowWhenFailed = true;
  private boolean autoFocusContent;

  public DefaultBuildDescriptor(Object id, String title, String workingDir, long startTime) {
    this.id = id;
    this.title = title;
    this.workingDir = workingDir;
    this.startTime = startTime;
  }

  @Override public Object getId() { return id; }

  @Override public String getTitle() { return title; }

  @Override public String getWorkingDir() { return workingDir; }

  @Override public long getStartTime() { return startTime; }

  public boolean isActivateToolWindowWhenAdded() { return activateToolWindowWhenAdded; }

  public void setActivateToolWindowWhenAdded(boolean value) { activateToolWindowWhenAdded = value; }

  public boolean isActivateToolWindowWhenFailed() { return activateToolWindowWhenFailed; }

  public void setActivateToolWindowWhenFailed(boolean value) { activateToolWindowWhenFailed = value; }

  public boolean isAutoFocusContent() { return autoFocusContent; }

  public void setAutoFocusContent(boolean value) { autoFocusContent = value; }

  private java.util.function.Supplier<com.intellij.execution.ui.RunContentDescriptor> contentDescriptorSupplier;

  /** This descriptor, whose build shows the content that [supplier] makes when the Build tool window asks for it. */
  public DefaultBuildDescriptor withContentDescriptor(java.util.function.Supplier<com.intellij.execution.ui.RunContentDescriptor> supplier) {
    contentDescriptorSupplier = supplier;
    return this;
  }

  public java.util.function.Supplier<com.intellij.execution.ui.RunContentDescriptor> getContentDescriptorSupplier() { return contentDescriptorSupplier; }
}
