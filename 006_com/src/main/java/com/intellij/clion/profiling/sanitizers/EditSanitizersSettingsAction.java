/*
 * Sanitizer settings action that is always available and opens SanitizersConfigurable.
 */
package com.intellij.clion.profiling.sanitizers;

import com.intellij.cidr.profiling.memory.actions.MemoryProfileEditSettingsAction;

public class EditSanitizersSettingsAction extends MemoryProfileEditSettingsAction {
  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  protected Class getConfigurableClass() {
    return SanitizersConfigurable.class;
  }
}
