// Stand-in for the memory-profiler plug-in's MemoryProfileFrame: one stack frame, its function and source place.
package com.intellij.cidr.profiling.memory.error;

import com.intellij.openapi.vfs.VirtualFile;

public class MemoryProfileFrame {
  private final String myFunction;
  private final String myFilePath;
  private final VirtualFile myFile;
  private final int myLine;
  private final int myColumn;
  private final String myModule;

  public MemoryProfileFrame(String function, String filePath, VirtualFile file, int line, int column, String module) {
    myFunction = function;
    myFilePath = filePath;
    myFile = file;
    myLine = line;
    myColumn = column;
    myModule = module;
  }

  public String getFunction() { return myFunction; }

  public String getFilePath() { return myFilePath; }

  public VirtualFile getFile() { return myFile; }

  /** The line, from 1; 0 when not known. */
  public int getLine() { return myLine; }

  public int getColumn() { return myColumn; }

  public String getModule() { return myModule; }

  @Override public String toString() {
    return myFunction + (myFilePath != null ? " " + myFilePath + ":" + myLine : myModule != null ? " (" + myModule + ")" : "");
  }
}
