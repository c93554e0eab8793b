// Stand-in for the host's EnvironmentProblems: the problems found while setting up a tool environment.
package com.jetbrains.cidr.toolchains;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentProblems {
  public record Fix(String text, Runnable action) {
    public String getText() { return text; }

    public Runnable getAction() { return action; }
  }

  public record Problem(String message, Fix fix) {
    public String getMessage() { return message; }

    public Fix getFix() { return fix; }
  }

  private final List<Problem> myProblems = new ArrayList<>();

  public void addProblem(String message, Fix fix) { myProblems.add(new Problem(message, fix)); }

  public void addProblem(String message) { addProblem(message, null); }

  public boolean hasProblems() { return !myProblems.isEmpty(); }

  public List<Problem> getProblems() { return myProblems; }

  public List<String> getProblemMessages() { return myProblems.stream().map(Problem::message).toList(); }

  @Override public String toString() { return String.join("\n", getProblemMessages()); }

  /** Throws the problems as one ExecutionException, when there are any. */
  public void throwAsExecutionException() throws com.intellij.execution.ExecutionException {
    if (hasProblems()) throw new com.intellij.execution.ExecutionException(toString());
  }
}
