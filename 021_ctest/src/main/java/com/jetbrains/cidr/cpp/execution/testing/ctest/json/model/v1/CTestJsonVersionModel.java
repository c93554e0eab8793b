/*
 * Gson binding for the listing's version object, holding its major and minor numbers as integers.
 * An absent key leaves the field at 0.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NonNls;

public class CTestJsonVersionModel {
  @NonNls
  private static final String MAJOR_SERIALIZE_NAME = "major";

  @NonNls
  private static final String MINOR_SERIALIZE_NAME = "minor";

  @SerializedName(MAJOR_SERIALIZE_NAME)
  public int major;

  @SerializedName(MINOR_SERIALIZE_NAME)
  public int minor;

}
