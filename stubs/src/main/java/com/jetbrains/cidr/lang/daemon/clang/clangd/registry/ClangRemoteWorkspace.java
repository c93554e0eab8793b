// Stand-in for the host's ClangRemoteWorkspace: the files a clangd server has open on a remote machine.
package com.jetbrains.cidr.lang.daemon.clang.clangd.registry;

public interface ClangRemoteWorkspace {
}
