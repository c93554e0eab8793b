// Stand-in for the C/C++ engine's CompilerSettingsKey: identifies a set of compiler settings (by identity here).
package com.jetbrains.cidr.lang.workspace.compiler;

public class CompilerSettingsKey {
}
