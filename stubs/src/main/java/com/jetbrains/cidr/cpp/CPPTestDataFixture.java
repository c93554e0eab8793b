// Stand-in for the host test framework's C++ test-data fixture.
package com.jetbrains.cidr.cpp;

import com.jetbrains.cidr.CidrTestDataFixture;

public class CPPTestDataFixture extends CidrTestDataFixture {
}
