// Stand-in for the C/C++ engine's HeadersSearchRoots: the header folders worked out from the search paths.
package com.jetbrains.cidr.lang.workspace.headerRoots;

public class HeadersSearchRoots {
}
