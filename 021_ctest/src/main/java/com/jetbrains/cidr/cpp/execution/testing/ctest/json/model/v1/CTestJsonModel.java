/*
 * Root Gson binding for the JSON test listing, plus a pre-filter that cuts the JSON object out of
 * surrounding text before it is parsed. filterKnownJSON normalizes line separators and finds the
 * backtraceGraph key standing on a line of its own. It walks back to the nearest opening brace,
 * then keeps text up to the first closing brace at the start of a line.
 * CTestJsonModelUtil.parseModel hands the resulting slice to Gson.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest.json.model.v1;

import com.google.gson.annotations.SerializedName;
import com.intellij.openapi.util.text.StringUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CTestJsonModel {

  @SerializedName(BACKTRACE_GRAPH_SERIALIZE_NAME)
  public CTestJsonBacktraceGraphModel backtraceGraph;

  @SerializedName(KIND_SERIALIZE_NAME)
  public String Kind;

  @SerializedName(TESTS_SERIALIZE_NAME)
  public List<CTestJsonTestModel> tests;

  @SerializedName(VERSION_SERIALIZE_NAME)
  public CTestJsonVersionModel version;

  @NonNls private static final String BACKTRACE_GRAPH_SERIALIZE_NAME = "backtraceGraph";

  @NonNls private static final String KIND_SERIALIZE_NAME = "kind";

  @NonNls private static final String TESTS_SERIALIZE_NAME = "tests";

  @NonNls private static final String VERSION_SERIALIZE_NAME = "version";

  private static final Pattern ourKnownPatternInJSON = Pattern.compile("\n[ \t]+\"backtraceGraph\"[ \t]*:[ \t]*\n");
  private static final Pattern ourKnownEndInJSON = Pattern.compile("\n[}]");

  @Nullable
  public static String filterKnownJSON(@NotNull String text) {
    // The patterns match only \n, so \r\n or \r input must be converted first.
    text = StringUtil.convertLineSeparators(text);

    Matcher matcher = ourKnownPatternInJSON.matcher(text);
    if (!matcher.find()) return null;

    int start = matcher.start();
    while (start >= 0 && text.charAt(start) != '{') start--;
    if (start < 0) return null;

    matcher = ourKnownEndInJSON.matcher(text);
    // Searching from start skips any line-leading } earlier in the text. The returned slice ends
    // with that brace.
    if (matcher.find(start)) {
      int end = matcher.end();
      if (end > start) return text.substring(start, end);
    }

    return null;
  }
}
