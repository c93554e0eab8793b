// Stand-in for the host platform's DataManager: the data context of a component (the project of the open frame).
package com.intellij.ide;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import stubs.host.Host;

import java.awt.Component;

public class DataManager {
  public static DataManager getInstance() { return ApplicationManager.getApplication().getService(DataManager.class); }

  /** The value kept under [key] by [saveInDataContext] in [dataContext], if it keeps values. */
  public <T> T loadFromDataContext(DataContext dataContext, com.intellij.openapi.util.Key<T> key) {
    return dataContext instanceof com.intellij.openapi.util.UserDataHolder holder ? holder.getUserData(key) : null;
  }

  public <T> void saveInDataContext(DataContext dataContext, com.intellij.openapi.util.Key<T> key, T data) {
    if (dataContext instanceof com.intellij.openapi.util.UserDataHolder holder) holder.putUserData(key, data);
  }

  /** The data context of the focused component, once known. */
  public org.jetbrains.concurrency.Promise<DataContext> getDataContextFromFocusAsync() {
    java.awt.Component focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    return org.jetbrains.concurrency.Promises.resolvedPromise(getDataContext(focused));
  }

  /** The data context of the focused component. */
  public com.intellij.openapi.util.AsyncResult<DataContext> getDataContextFromFocus() {
    java.awt.Component focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    return new com.intellij.openapi.util.AsyncResult<DataContext>().setDone(getDataContext(focused));
  }

  public DataContext getDataContext(Component component) {
    return id -> CommonDataKeys.PROJECT.getName().equals(id) ? Host.openProjects().stream().findFirst().orElse(null) : null;
  }

  /** The data context of the focused component; the stand-in has no focus, so an empty one. */
  public com.intellij.openapi.actionSystem.DataContext getDataContext() { return dataId -> null; }
}
