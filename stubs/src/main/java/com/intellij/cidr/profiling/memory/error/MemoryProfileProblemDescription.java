// Stand-in for the memory-profiler plug-in's MemoryProfileProblemDescription: a text and the stack it describes.
package com.intellij.cidr.profiling.memory.error;

public class MemoryProfileProblemDescription {
  private final String myText;
  private final MemoryProfileStack myStack = new MemoryProfileStack();

  public MemoryProfileProblemDescription(String text) { myText = text == null ? "" : text; }

  public String getText() { return myText; }

  public boolean hasText() { return !myText.isEmpty(); }

  public MemoryProfileStack getStack() { return myStack; }

  @Override public String toString() { return myText + " " + myStack; }
}
