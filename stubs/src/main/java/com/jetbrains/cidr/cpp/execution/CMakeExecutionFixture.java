// Stand-in for the host test framework's CMake execution fixture: a type argument only.
package com.jetbrains.cidr.cpp.execution;

public class CMakeExecutionFixture {
}
