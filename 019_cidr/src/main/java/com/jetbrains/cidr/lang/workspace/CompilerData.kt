package com.jetbrains.cidr.lang.workspace

import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind
import java.io.File

/** The compiler of a file's settings: its kind, its executable and the folder it runs in. */
data class CompilerData(val kind: OCCompilerKind, val executable: File?, val workingDir: File?)
