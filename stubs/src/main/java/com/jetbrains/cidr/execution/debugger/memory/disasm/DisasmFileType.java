// Stand-in for the debugger engine's DisasmFileType: the file type of disassembly text.
package com.jetbrains.cidr.execution.debugger.memory.disasm;

import com.intellij.openapi.fileTypes.FileType;

public final class DisasmFileType implements FileType {
  public static final DisasmFileType INSTANCE = new DisasmFileType();

  private DisasmFileType() { }

  @Override public String getName() { return "Disassembly"; }

  @Override public String getDescription() { return "Disassembly"; }

  @Override public String getDefaultExtension() { return "s"; }

  @Override public javax.swing.Icon getIcon() { return null; }

  @Override public boolean isBinary() { return false; }
}
