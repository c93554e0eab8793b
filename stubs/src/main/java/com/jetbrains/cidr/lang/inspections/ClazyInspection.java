// Stand-in for the C/C++ engine's ClazyInspection: the Qt checks clazy runs through clangd.
package com.jetbrains.cidr.lang.inspections;

public class ClazyInspection extends OCInspectionBase implements OCInspectionBase.CLionClangTidyBasedMarker {
}
