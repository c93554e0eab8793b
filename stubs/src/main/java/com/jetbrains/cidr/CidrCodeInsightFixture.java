// Stand-in for the host test framework's code-insight fixture: a type argument only.
package com.jetbrains.cidr;

public class CidrCodeInsightFixture {
}
