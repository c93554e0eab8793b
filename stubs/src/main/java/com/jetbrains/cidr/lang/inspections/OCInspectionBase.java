// Stand-in for the host's OCInspectionBase: the base of C/C++ inspections, and the markers that sort them.
package com.jetbrains.cidr.lang.inspections;

import com.intellij.codeInspection.InspectionProfileEntry;

public abstract class OCInspectionBase extends InspectionProfileEntry {
  /** An inspection that clang-tidy run through clangd takes over. */
  public interface CLionClangTidyBasedMarker { }

  /** An inspection based on data-flow analysis. */
  public interface DfaMarker { }
}
