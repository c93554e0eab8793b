// Stand-in for the host platform's PasteProvider: pastes into the selection of a view.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

public interface PasteProvider {
  void performPaste(DataContext dataContext);

  boolean isPasteEnabled(DataContext dataContext);
}
