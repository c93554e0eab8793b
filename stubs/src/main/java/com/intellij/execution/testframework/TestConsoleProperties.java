// Stand-in for the host platform's TestConsoleProperties: the settings of a test run's console.
package com.intellij.execution.testframework;

import com.intellij.openapi.project.Project;

public class TestConsoleProperties {
  private final String myTestFrameworkName;
  private final Project myProject;

  public TestConsoleProperties(String testFrameworkName, Project project) {
    myTestFrameworkName = testFrameworkName;
    myProject = project;
  }

  public String getTestFrameworkName() { return myTestFrameworkName; }

  public Project getProject() { return myProject; }
}
