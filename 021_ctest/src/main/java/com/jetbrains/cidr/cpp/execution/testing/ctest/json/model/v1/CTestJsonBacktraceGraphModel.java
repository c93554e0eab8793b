/*
 * Gson binding for the backtrace graph object. It holds string tables of commands and files, plus
 * a list of nodes whose integer fields point into those tables.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NonNls;

public class CTestJsonBacktraceGraphModel {
  @NonNls
  private static final String COMMANDS_SERIALIZE_NAME = "commands";

  @NonNls
  private static final String FILES_SERIALIZE_NAME = "files";

  @NonNls
  private static final String NODES_SERIALIZE_NAME = "nodes";

  @SerializedName(COMMANDS_SERIALIZE_NAME)
  public List<String> commands;

  @SerializedName(FILES_SERIALIZE_NAME)
  @NonNls
  public List<String> files;

  /**
   * A test's backtrace value indexes this list. A value outside its range makes
   * CTestJsonModelUtil.getLocation return null.
   */
  @SerializedName(NODES_SERIALIZE_NAME)
  @NonNls
  public List<CTestJsonBacktraceGraphNodeModel> nodes;
}
