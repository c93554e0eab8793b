// Stand-in for the host platform's CommandLineInspectionProjectConfigurator: prepares a project for an offline
// inspection run started from the command line.
package com.intellij.ide;

import com.intellij.openapi.project.Project;

public interface CommandLineInspectionProjectConfigurator {
  /** What the run tells a configurator; the stand-in passes nothing more. */
  interface ConfiguratorContext { }

  String getName();

  String getDescription();

  default void configureProject(Project project, ConfiguratorContext context) { }
}
