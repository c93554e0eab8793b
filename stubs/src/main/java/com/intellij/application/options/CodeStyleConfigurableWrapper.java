// Stand-in for the host platform's CodeStyleConfigurableWrapper: one provider's code style page within the code style
// settings.
package com.intellij.application.options;

import com.intellij.application.options.codeStyle.CodeStyleSchemesModel;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

public class CodeStyleConfigurableWrapper {
  protected final CodeStyleSettingsProvider myProvider;
  protected final CodeStyleSchemesModel myModel;
  protected final CodeStyleSchemesConfigurable myOwner;

  public CodeStyleConfigurableWrapper(CodeStyleSettingsProvider provider, CodeStyleSchemesModel model, CodeStyleSchemesConfigurable owner) {
    myProvider = provider;
    myModel = model;
    myOwner = owner;
  }
}
