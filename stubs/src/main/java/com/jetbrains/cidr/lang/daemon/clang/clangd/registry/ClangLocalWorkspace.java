// Stand-in for the host's ClangLocalWorkspace: the files a clangd server has open on this machine.
package com.jetbrains.cidr.lang.daemon.clang.clangd.registry;

public interface ClangLocalWorkspace {
}
