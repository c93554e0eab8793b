// Stand-in for the host platform's ShowingContainer: a per-project panel that holds components shown to a client
// elsewhere, so that they count as shown here.
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JPanel;
import java.util.Map;
import java.util.WeakHashMap;

public class ShowingContainer extends JPanel {
  private static final Map<Project, ShowingContainer> instances = new WeakHashMap<>();
  private static final ShowingContainer APPLICATION = new ShowingContainer();

  public static ShowingContainer getInstance(Project project) {
    if (project == null) return APPLICATION;
    synchronized (instances) { return instances.computeIfAbsent(project, p -> new ShowingContainer()); }
  }
}
