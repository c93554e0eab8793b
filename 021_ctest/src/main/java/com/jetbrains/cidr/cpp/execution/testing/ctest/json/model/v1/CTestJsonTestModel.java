/*
 * Gson binding for one entry of the tests array. Its command list holds the executable followed by
 * its arguments. backtrace indexes the backtrace graph's nodes, and properties carries named
 * values such as WORKING_DIRECTORY and ENVIRONMENT.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NonNls;

public class CTestJsonTestModel {
  @NonNls
  private static final String BACKTRACE_SERIALIZE_NAME = "backtrace";

  @NonNls
  private static final String COMMAND_SERIALIZE_NAME = "command";

  @NonNls
  private static final String NAME_SERIALIZE_NAME = "name";

  @NonNls
  private static final String PROPERTIES_SERIALIZE_NAME = "properties";

  @SerializedName(BACKTRACE_SERIALIZE_NAME)
  public int backtrace;

  @SerializedName(COMMAND_SERIALIZE_NAME)
  public List<String> commands;

  @SerializedName(NAME_SERIALIZE_NAME)
  public String name;

  @SerializedName(PROPERTIES_SERIALIZE_NAME)
  public List<CTestJsonTestPropertyModel> properties;
}
