/*
 * Turns the CTest JSON test listing into per-test info objects. parseModel filters the raw text
 * and binds it with Gson, logging and returning null when either step fails. getTestsInfo then
 * builds one CidrCTestProjectTestInfo per test. Each combines the test's name, a source location
 * resolved through the backtrace graph, and a command line. That command line comes from the
 * test's command list and its WORKING_DIRECTORY and ENVIRONMENT properties. Range checks on the
 * backtrace and file indexes give a null location instead of an exception.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.cidr.cpp.execution.testing.ctest.CidrCTestBundle;
import com.jetbrains.cidr.cpp.execution.testing.ctest.CidrCTestProjectTestInfo;
import com.jetbrains.cidr.cpp.execution.testing.ctest.CidrCTestProjectTestLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CTestJsonModelUtil {
  private CTestJsonModelUtil() {
  }

  @Nullable
  public static CTestJsonModel parseModel(@NotNull String text) {
    // Text with no standalone backtraceGraph key line is rejected here, before Gson sees it.
    var filteredForGsonJson = CTestJsonModel.filterKnownJSON(text);
    if (filteredForGsonJson == null) {
      LOG.warn(CidrCTestBundle.message("ctest.error.json.filter.error", text));
      return null;
    }

    // A parse exception is logged with both the raw and the filtered text, and the method returns
    // null.
    try {
      GsonBuilder gsonBuilder = new GsonBuilder();
      Gson gson = gsonBuilder.create();
      return gson.fromJson(filteredForGsonJson, CTestJsonModel.class);
    }
    catch (Exception e) {
      LOG.warn(CidrCTestBundle.message("ctest.error.json.model", text, filteredForGsonJson), e);
    }

    return null;
  }

  @NotNull
  public static List<CidrCTestProjectTestInfo> getTestsInfo(@NotNull CTestJsonModel model) {
    // An absent tests array gives an empty list rather than null.
    if (model.tests == null) {
      return ContainerUtil.emptyList();
    }

    var testsInfo = new ArrayList<CidrCTestProjectTestInfo>();
    for (int testIndex = 0; testIndex < model.tests.size(); testIndex++) {
      // Indexes passed on are 1-based: the first entry in tests gets 1.
      testsInfo.add(getTestInfo(model.tests.get(testIndex), testIndex + 1, model));
    }
    return testsInfo;
  }

  @NotNull
  public static CidrCTestProjectTestInfo getTestInfo(@NotNull CTestJsonTestModel testModel, int testIndex, @NotNull CTestJsonModel model) {
    return new CidrCTestProjectTestInfo(testIndex, StringUtil.notNullize(testModel.name), getLocation(testModel, model), getExecutionCommand(testModel));
  }

  @Nullable
  private static CidrCTestProjectTestLocation getLocation(@NotNull CTestJsonTestModel testModel, @NotNull CTestJsonModel model) {
    // Without both a node list and a file table, no location can be resolved.
    if (model.backtraceGraph == null
        || model.backtraceGraph.nodes == null
        || model.backtraceGraph.nodes.isEmpty()
        || model.backtraceGraph.files == null
        || model.backtraceGraph.files.isEmpty()) return null;

    // backtrace is a position in nodes. For example, 5 with only 3 nodes gives no location.
    if (testModel.backtrace < 0 || testModel.backtrace >= model.backtraceGraph.nodes.size()) {
      return null;
    }

    var backtraceGraphNode = model.backtraceGraph.nodes.get(testModel.backtrace);
    if (backtraceGraphNode.file < 0 || backtraceGraphNode.file >= model.backtraceGraph.files.size()) {
      return null;
    }

    String file = model.backtraceGraph.files.get(backtraceGraphNode.file);
    int line = backtraceGraphNode.line - 1; //ctest line starts with 1, but CidrCTestProjectTestLocation wants to have 0-based line.
    return new CidrCTestProjectTestLocation(file, line);
  }

  @Nullable
  public static GeneralCommandLine getExecutionCommand(@NotNull CTestJsonTestModel model) {
    if (model.commands == null || model.commands.isEmpty()) {
      return null;
    }

    // The first element is the executable. An empty one means there is no runnable command.
    String binary = model.commands.get(0);
    if (StringUtil.isEmpty(binary)) {
      return null;
    }

    var commandLine = new GeneralCommandLine(binary);

    // The remaining elements become arguments in order, and empty strings are dropped. So
    // ["/bin/t", "", "-v"] runs /bin/t with the single argument -v.
    for (int i = 1; i < model.commands.size(); i++) {
      String param = model.commands.get(i);
      if (StringUtil.isNotEmpty(param)) commandLine.addParameter(param);
    }

    // Both values are read from the same test's properties list.
    commandLine.withWorkDirectory(getWorkingDirectory(model));
    commandLine.withEnvironment(getEnvironmentVariables(model));

    return commandLine;
  }

  @Nullable
  public static String getWorkingDirectory(@NotNull CTestJsonTestModel model) {
    if (model.properties == null) {
      return null;
    }
    for (CTestJsonTestPropertyModel property : model.properties) {
      // The name match ignores case. The first WORKING_DIRECTORY with a string value wins, and
      // non-string values are skipped.
      if (StringUtil.equalsIgnoreCase(property.name, "WORKING_DIRECTORY") && property.value instanceof String) {
        return (String) property.value;
      }
    }
    return null;
  }

  @NotNull
  public static Map<String, String> getEnvironmentVariables(@NotNull CTestJsonTestModel model) {
    if (model.properties == null) {
      // A fresh mutable map is returned even when there are no properties.
      return new HashMap<>();
    }

    var variables = new HashMap<String, String>();
    for (CTestJsonTestPropertyModel property : model.properties) {
      // Several ENVIRONMENT properties are merged into one map.
      if (!StringUtil.equalsIgnoreCase(property.name, "ENVIRONMENT")) {
        continue;
      }

      // Gson binds a JSON array in an Object field as a List. Any other shape cannot hold entries.
      if (!(property.value instanceof List<?>)) {
        LOG.debug("ENVIRONMENT property values must be of List type");
        continue;
      }
      var values = (List<?>) property.value;

      for (Object value : values) {
        if (!(value instanceof String)) {
          LOG.debug("ENVIRONMENT property object must be of String type");
          continue;
        }
        String variable = (String) value;

        // Only the first '=' splits, so "A=b=c" gives name A and value b=c.
        int equalityIndex = variable.indexOf('=');
        if (equalityIndex < 0) {
          LOG.debug("ENVIRONMENT property value doesn't contain '=' symbol");
          continue;
        }

        String name = variable.substring(0, equalityIndex);
        String formattedValue = variable.substring(equalityIndex + 1);
        // Entries such as "=x" or "A=" are skipped, so no variable is set to an empty value here.
        if (name.isEmpty() || formattedValue.isEmpty()) {
          LOG.debug("ENVIRONMENT variable name or value is empty");
          continue;
        }

        // A later entry with the same name replaces the earlier one.
        variables.put(name, formattedValue);
      }
    }
    return variables;
  }

  private static final Logger LOG = Logger.getInstance(CTestJsonModelUtil.class);
}
