// Stand-in for the host platform's ExternalSystemConfigurableAware: a build system with its own settings page.
package com.intellij.openapi.externalSystem;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

public interface ExternalSystemConfigurableAware {
  Configurable getConfigurable(Project project);
}
