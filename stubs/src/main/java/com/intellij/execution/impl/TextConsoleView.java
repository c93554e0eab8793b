// Stand-in for the host platform's console view: a read-only text area that collects (and echoes) what is printed.
package com.intellij.execution.impl;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.util.Key;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class TextConsoleView implements ConsoleView {
  private final StringBuffer text = new StringBuffer();
  private final JTextArea area = new JTextArea();
  private final JScrollPane component = new JScrollPane(area);

  public TextConsoleView() { area.setEditable(false); }

  @Override public void print(String s, ConsoleViewContentType contentType) {
    text.append(s);
    SwingUtilities.invokeLater(() -> area.append(s));
  }

  @Override public void clear() {
    text.setLength(0);
    SwingUtilities.invokeLater(() -> area.setText(""));
  }

  @Override public void attachToProcess(ProcessHandler processHandler) {
    processHandler.addProcessListener(new ProcessAdapter() {
      @Override public void onTextAvailable(ProcessEvent event, Key outputType) {
        print(event.getText(), outputType == ProcessOutputTypes.STDERR ? ConsoleViewContentType.ERROR_OUTPUT
                                                                       : outputType == ProcessOutputTypes.SYSTEM ? ConsoleViewContentType.SYSTEM_OUTPUT
                                                                                                                 : ConsoleViewContentType.NORMAL_OUTPUT);
      }
    });
  }

  @Override public String getText() { return text.toString(); }

  @Override public JComponent getComponent() { return component; }

  @Override public void dispose() { }
}
