// Stand-in for the host platform's ConsoleView: a run's output shown as text.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;

public interface ConsoleView extends ExecutionConsole {
  void print(String text, ConsoleViewContentType contentType);

  void clear();

  void attachToProcess(ProcessHandler processHandler);

  String getText();
}
