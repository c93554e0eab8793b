// Stand-in for the host platform's AnActionButtonRunnable: what a toolbar decorator button does.
package com.intellij.ui;

public interface AnActionButtonRunnable {
  void run(AnActionButton button);
}
