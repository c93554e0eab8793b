// Stand-in for the host test framework's debugging fixture: a type argument only.
package com.jetbrains.cidr.execution.debugger;

public class CidrDebuggingFixture<E> {
}
