// Stand-in for the host platform's InspectionProfileEntry: the base of every inspection a profile can hold.
package com.intellij.codeInspection;

public abstract class InspectionProfileEntry {
}
