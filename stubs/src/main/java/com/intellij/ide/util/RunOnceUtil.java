// Stand-in for the host platform's RunOnceUtil: runs an activity once per id, for the application or a project,
// remembered in their properties.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;

public final class RunOnceUtil {
  private RunOnceUtil() { }

  public static boolean runOnceForApp(String id, Runnable activity) { return runOnce(PropertiesComponent.getInstance(), id, activity); }

  public static boolean runOnceForProject(Project project, String id, Runnable activity) {
    return runOnce(PropertiesComponent.getInstance(project), id, activity);
  }

  private static boolean runOnce(PropertiesComponent properties, String id, Runnable activity) {
    String key = "RunOnceActivity." + id;
    synchronized (properties) {
      if (properties.getBoolean(key)) return false;
      properties.setValue(key, true);
    }
    activity.run();
    return true;
  }
}
