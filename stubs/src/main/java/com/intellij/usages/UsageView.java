// Stand-in for the host platform's UsageView: a view listing the usages of a search.
package com.intellij.usages;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public interface UsageView extends Disposable {
  void appendUsage(Usage usage);

  int getUsagesCount();

  JComponent getComponent();
}
