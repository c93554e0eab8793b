// Stand-in for the host platform's InspectionToolProvider: hands the classes of several local inspections at once.
package com.intellij.codeInspection;

public interface InspectionToolProvider {
  Class<? extends LocalInspectionTool>[] getInspectionClasses();
}
