// Stand-in for the host platform's GlobalOptionsApplicabilityFilter: lets every option through.
package com.intellij.application.options;

public class GlobalOptionsApplicabilityFilter extends OptionsApplicabilityFilter {
  @Override public boolean isOptionApplicable(OptionId optionId) { return true; }
}
