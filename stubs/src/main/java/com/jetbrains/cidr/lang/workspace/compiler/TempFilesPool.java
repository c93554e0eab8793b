// Stand-in for the C/C++ engine's TempFilesPool: temporary files a compiler call may use.
package com.jetbrains.cidr.lang.workspace.compiler;

public class TempFilesPool {
}
