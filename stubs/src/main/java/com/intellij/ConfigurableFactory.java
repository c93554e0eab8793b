// Stand-in for the host platform's ConfigurableFactory: makes the page of each code style provider.
package com.intellij;

import com.intellij.application.options.CodeStyleConfigurableWrapper;
import com.intellij.application.options.CodeStyleSchemesConfigurable;
import com.intellij.application.options.codeStyle.CodeStyleSchemesModel;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;

public class ConfigurableFactory {
  public CodeStyleConfigurableWrapper createCodeStyleConfigurable(CodeStyleSettingsProvider provider, CodeStyleSchemesModel codeStyleSchemesModel,
                                                                  CodeStyleSchemesConfigurable owner) {
    return new CodeStyleConfigurableWrapper(provider, codeStyleSchemesModel, owner);
  }
}
