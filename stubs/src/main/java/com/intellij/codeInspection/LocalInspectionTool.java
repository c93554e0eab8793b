// Stand-in for the host platform's LocalInspectionTool: an inspection run on one file at a time.
package com.intellij.codeInspection;

public abstract class LocalInspectionTool extends InspectionProfileEntry {
}
