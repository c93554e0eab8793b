// Stand-in for the memory-profiler plug-in's MemoryProfileError: one reported error, its caption and descriptions.
package com.intellij.cidr.profiling.memory.error;

import java.util.ArrayList;
import java.util.List;

public class MemoryProfileError {
  private String myCaption = "";
  private final List<MemoryProfileProblemDescription> myProblemDescriptions = new ArrayList<>();

  public String getCaption() { return myCaption; }

  public void setCaption(String caption) { myCaption = caption; }

  public List<MemoryProfileProblemDescription> getProblemDescriptions() { return myProblemDescriptions; }

  @Override public String toString() { return myCaption + " " + myProblemDescriptions; }
}
