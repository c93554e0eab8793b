/*
 * Subclass of CppLLVMCodeStyle passing "LLDB" and "lldb" to its constructor.
 */
package com.jetbrains.cidr.radler.clangd.clangFormat.codeStyles

class CppLLDBCodeStyle : CppLLVMCodeStyle("LLDB", "lldb")
