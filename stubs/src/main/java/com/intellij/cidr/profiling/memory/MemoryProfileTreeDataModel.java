// Stand-in for the memory-profiler plug-in's MemoryProfileTreeDataModel: the errors a run reported, in order.
package com.intellij.cidr.profiling.memory;

import com.intellij.cidr.profiling.memory.error.MemoryProfileError;

import java.util.ArrayList;
import java.util.List;

public class MemoryProfileTreeDataModel {
  private final List<MemoryProfileError> myErrors = new ArrayList<>();

  public synchronized void addError(MemoryProfileError error) { myErrors.add(error); }

  public synchronized List<MemoryProfileError> getErrors() { return new ArrayList<>(myErrors); }
}
