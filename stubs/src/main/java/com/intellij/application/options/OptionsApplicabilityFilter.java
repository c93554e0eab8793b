// Stand-in for the host platform's OptionsApplicabilityFilter: says whether an editor option applies; an option is
// shown when any registered filter lets it through.
package com.intellij.application.options;

import com.intellij.openapi.extensions.ExtensionPointName;

public abstract class OptionsApplicabilityFilter {
  public static final ExtensionPointName<OptionsApplicabilityFilter> EP_NAME = ExtensionPointName.create("com.intellij.optionsApplicabilityFilter");

  public abstract boolean isOptionApplicable(OptionId optionId);

}
