// Stand-in for the host platform's Tools: one inspection of a profile.
package com.intellij.codeInspection.ex;

public class Tools {
  private final InspectionToolWrapper myTool;

  public Tools(InspectionToolWrapper tool) { myTool = tool; }

  public InspectionToolWrapper getTool() { return myTool; }
}
