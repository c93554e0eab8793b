/*
 * Stores text as the parent does, then puts the caret back at the first character.
 */
package com.jetbrains.cidr.cpp.makefile.ui

class MakefileConfigurableCompanionMultilineExpandableTextFieldExpandableTextFieldClosure : MkMultilineExpandableTextField() {
  override fun setText(t: String?) {
    super.setText(t)
    caretPosition = 0
  }
}
