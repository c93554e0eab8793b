/*
 * Gson binding for one backtrace graph node. Its integer fields are positions, not values: file
 * indexes the graph's files list, and line is the source line counted from one.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NonNls;

public class CTestJsonBacktraceGraphNodeModel {
  @NonNls
  private static final String COMMAND_SERIALIZE_NAME = "command";

  @NonNls
  private static final String FILE_SERIALIZE_NAME = "file";

  @NonNls
  private static final String LINE_SERIALIZE_NAME = "line";

  @NonNls
  private static final String PARENT_SERIALIZE_NAME = "parent";

  @SerializedName(COMMAND_SERIALIZE_NAME)
  @NonNls
  public int command;

  @SerializedName(FILE_SERIALIZE_NAME)
  @NonNls
  public int file;

  @SerializedName(LINE_SERIALIZE_NAME)
  @NonNls
  public int line;

  @SerializedName(PARENT_SERIALIZE_NAME)
  @NonNls
  public int parent;
}
