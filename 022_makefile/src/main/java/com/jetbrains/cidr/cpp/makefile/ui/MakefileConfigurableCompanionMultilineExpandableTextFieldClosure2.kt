/*
 * Function object that writes a possibly null text into the given Swing text field.
 */
package com.jetbrains.cidr.cpp.makefile.ui

import javax.swing.JTextField

internal object MakefileConfigurableCompanionMultilineExpandableTextFieldClosure2 : (JTextField, String?) -> Unit {
  override fun invoke(textField: JTextField, text: String?) {
    textField.text = text
  }
}
