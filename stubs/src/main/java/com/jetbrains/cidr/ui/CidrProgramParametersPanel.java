// Stand-in for the C/C++ engine's CidrProgramParametersPanel: program parameters plus input redirection and console
// options, and the macros its fields accept.
package com.jetbrains.cidr.ui;

import com.intellij.execution.ui.CommonProgramParametersPanel;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.MacrosDialog;

import java.util.function.Predicate;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class CidrProgramParametersPanel extends CommonProgramParametersPanel {
  protected JComponent myProgramInputRedirectPanel;
  protected JComponent myConsoleOptionsPanel;

  @Override protected void initComponents() {
    super.initComponents();
    myProgramInputRedirectPanel = new JTextField();
    myConsoleOptionsPanel = new JCheckBox("Emulate terminal in the output console");
    add(myProgramInputRedirectPanel);
    add(myConsoleOptionsPanel);
  }

  /** The macros offered in the fields. */
  protected Predicate<? super Macro> getCommonMacroFilter() { return MacrosDialog.Filters.ALL; }
}
