// Stand-in for the host test framework's CMake project fixture: made over a test-data fixture.
package com.jetbrains.cidr.cpp.cmake;

import com.jetbrains.cidr.CidrTestDataFixture;

public class CMakeProjectFixture {
  private final CidrTestDataFixture myTestDataFixture;

  public CMakeProjectFixture(CidrTestDataFixture testDataFixture) { myTestDataFixture = testDataFixture; }

  public CidrTestDataFixture getTestDataFixture() { return myTestDataFixture; }
}
