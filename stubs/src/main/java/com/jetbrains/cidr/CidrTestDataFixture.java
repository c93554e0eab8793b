// Stand-in for the host test framework's test-data fixture: where a test's data files are.
package com.jetbrains.cidr;

public class CidrTestDataFixture {
}
