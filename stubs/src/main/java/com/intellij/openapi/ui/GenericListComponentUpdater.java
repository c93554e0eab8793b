// Stand-in for the host platform's GenericListComponentUpdater: replaces the items a chooser shows as they come.
package com.intellij.openapi.ui;

import java.util.List;

public interface GenericListComponentUpdater<T> {
  void replaceModel(List<? extends T> data);

  void paintBusy(boolean paintBusy);
}
