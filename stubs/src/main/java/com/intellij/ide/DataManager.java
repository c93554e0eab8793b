// Stand-in for the host platform's DataManager: the data context of a component (the project of the open frame).
package com.intellij.ide;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import stubs.host.Host;

import java.awt.Component;

public class DataManager {
  public static DataManager getInstance() { return ApplicationManager.getApplication().getService(DataManager.class); }

  public DataContext getDataContext(Component component) {
    return id -> CommonDataKeys.PROJECT.getName().equals(id) ? Host.openProjects().stream().findFirst().orElse(null) : null;
  }
}
