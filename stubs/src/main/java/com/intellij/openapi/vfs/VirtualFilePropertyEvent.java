// Stand-in for the host platform's VirtualFilePropertyEvent: a property of a file changed from one value to another.
package com.intellij.openapi.vfs;

public class VirtualFilePropertyEvent {
  private final Object requestor;
  private final VirtualFile file;
  private final String propertyName;
  private final Object oldValue;
  private final Object newValue;

  public VirtualFilePropertyEvent(Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue) {
    this.requestor = requestor;
    this.file = file;
    this.propertyName = propertyName;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public Object getRequestor() { return requestor; }
  public VirtualFile getFile() { return file; }
  public String getPropertyName() { return propertyName; }
  public Object getOldValue() { return oldValue; }
  public Object getNewValue() { return newValue; }
}
