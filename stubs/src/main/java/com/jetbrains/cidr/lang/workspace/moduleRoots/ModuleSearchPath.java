// Stand-in for the C/C++ engine's ModuleSearchPath: one folder searched for C++ modules.
package com.jetbrains.cidr.lang.workspace.moduleRoots;

public class ModuleSearchPath {
}
