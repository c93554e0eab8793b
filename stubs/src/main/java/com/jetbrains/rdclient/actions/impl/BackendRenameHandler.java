// Stand-in for the frontend framework's BackendRenameHandler: a rename that the language backend performs; offered
// where the data context has a project.
package com.jetbrains.rdclient.actions.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;

public class BackendRenameHandler {
  public boolean isAvailableOnDataContext(DataContext dataContext) { return CommonDataKeys.PROJECT.getData(dataContext) != null; }
}
