// Stand-in for the host platform's SimpleJavaParameters: the parameters of a Java process the host starts.
package com.intellij.execution.configurations;

public class SimpleJavaParameters {
  private String myMainClass;

  public String getMainClass() { return myMainClass; }

  public void setMainClass(String mainClass) { myMainClass = mainClass; }
}
