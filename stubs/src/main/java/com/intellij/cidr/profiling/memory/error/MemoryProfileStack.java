// Stand-in for the memory-profiler plug-in's MemoryProfileStack: the frames of a stack, innermost first.
package com.intellij.cidr.profiling.memory.error;

import java.util.ArrayList;
import java.util.List;

public class MemoryProfileStack {
  private final List<MemoryProfileFrame> myFrames = new ArrayList<>();

  public void pushFrame(MemoryProfileFrame frame) { myFrames.add(frame); }

  public List<MemoryProfileFrame> getFrames() { return myFrames; }

  public boolean isEmpty() { return myFrames.isEmpty(); }

  @Override public String toString() { return myFrames.toString(); }
}
