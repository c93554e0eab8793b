// Stand-in for the host platform's ShowSettingsUtil: "shows" a settings page by creating its form, filling it from
// the settings and printing its name.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import stubs.host.Extension;
import stubs.host.Host;
import stubs.host.Instantiator;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

  public static ShowSettingsUtil getInstance() { return INSTANCE; }

  /** The page registered as a project or application configurable of [configurableClass], else a new one. */
  public <T extends Configurable> void showSettingsDialog(Project project, Class<T> configurableClass) {
    Object page = null;
    for (String ep : new String[]{"com.intellij.projectConfigurable", "com.intellij.applicationConfigurable"}) {
      for (Extension ext : Host.records(ep)) {
        if (configurableClass.getName().equals(ext.getClassName())) page = ext.instance(ep.contains("project") ? project : null);
      }
    }
    Configurable configurable = configurableClass.cast(page != null ? page : Instantiator.create(configurableClass, project));
    configurable.createComponent();
    configurable.reset();
    System.out.println("[host] settings page shown: " + configurable.getDisplayName());
  }
}
