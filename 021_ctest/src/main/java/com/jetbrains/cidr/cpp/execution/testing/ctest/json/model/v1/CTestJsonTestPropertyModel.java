/*
 * Gson binding for one test property. value stays untyped because it may be a string, such as a
 * working directory, or an array, such as environment entries, which Gson yields as a List.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NonNls;

public class CTestJsonTestPropertyModel {
  @NonNls
  private static final String NAME_SERIALIZE_NAME = "name";

  @NonNls
  private static final String VALUE_SERIALIZE_NAME = "value";

  @SerializedName(NAME_SERIALIZE_NAME)
  public String name;

  @SerializedName(VALUE_SERIALIZE_NAME)
  public Object value;

}
