// Stand-in for the C/C++ engine's BuildConfigurationProblems: what is wrong with a run configuration's build or program.
package com.jetbrains.cidr.execution;

import com.intellij.execution.ExecutionException;

import java.util.ArrayList;
import java.util.List;

public class BuildConfigurationProblems {
  private final List<String> myProblems = new ArrayList<>();

  public void problem(String message) { myProblems.add(message); }

  public List<String> getProblems() { return myProblems; }

  public boolean hasProblems() { return !myProblems.isEmpty(); }

  /** Fails with the problems, when there are any. */
  public void throwAsConfigurationExceptions() throws ExecutionException {
    if (hasProblems()) throw new ExecutionException(String.join("\n", myProblems));
  }
}
