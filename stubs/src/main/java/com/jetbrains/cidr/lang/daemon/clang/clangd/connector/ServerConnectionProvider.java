// Stand-in for the host's ServerConnectionProvider: how the clang engine reaches a clangd server.
package com.jetbrains.cidr.lang.daemon.clang.clangd.connector;

public interface ServerConnectionProvider {
}
