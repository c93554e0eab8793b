/*
 * Turns CTest console output, fed in one line at a time, into events for the test tree.
 * setupTestTree can first fill the tree and the id-to-test index from known test infos;
 * processLine then parses each line with Tag.parse and dispatches on the tag. A Start line opens a
 * test, and Passed or failed lines finish it. A failure line without a time pushes the test id on
 * a stack, so the next continuation line finishes that test. Untagged lines go to the last started
 * test or to uncaptured output.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.runner.GeneralTestEventsProcessor;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.jetbrains.cidr.execution.testing.CidrFromTagInLineToGeneralTestEventsConverter;
import com.jetbrains.cidr.execution.testing.CidrTestEventProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.intellij.lang.annotations.RegExp;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CidrCTestOutputToGeneralTestEventsConverter extends CidrFromTagInLineToGeneralTestEventsConverter {
  private static final Logger LOG = Logger.getInstance(CidrCTestOutputToGeneralTestEventsConverter.class);

  /**
   * Matches the trailing duration and captures the number; the fraction is optional, so "  0.02
   * sec" gives "0.02", "3 sec" gives "3" and " .5 sec" gives ".5".
   */
  @RegExp
  private static final String TIME = "\\s*((?:[0-9]*[.])?[0-9]+) sec\n";

  private final List<CidrCTestProjectTestInfo> myInfos;

  /**
   * Keys are CTest test numbers as strings, filled by setupTestTree and overwritten on each Start
   * line with a fresh entry.
   */
  private final Map<String, RunTestInfo> myIndex2RunTestInfo = new HashMap<>();

  /**
   * mySuccess starts true, is cleared by any failure tag for the test, and is read when a Passed
   * or failed-with-time line finishes the test.
   */
  static class RunTestInfo {
    public final String myTestName;
    public boolean mySuccess;

    RunTestInfo(@NotNull String name) {
      myTestName = name;
      mySuccess = true;
    }
  }

  /**
   * parse tries the patterns in declaration order and returns the first full match, so order
   * matters. The time-ending TEST_FAILED_WITH_MESSAGE must precede its continuation form, which
   * also matches such lines, and TEST_EXCEPTION_MESSAGE must precede TEST_FAILED_CONTINUATION.
   * Every pattern ends in "\n", so lines must keep their newline.
   */
  enum Tag {
    TEST_PRE_START("test ([0-9]+)\n"),
    TEST_START("\\s*Start\\s+([0-9]+):\\s+(.*)\\s*\n"),
    TEST_PASSED(".* Test\\s+#([0-9]+):\\s+(.*)\\s+[.]+\\s*Passed" + TIME),
    /**
     * Group 3 is the text after "Exit code"; it is wrapped into a localized termination message.
     */
    TEST_FAILED_WITH_EXIT_CODE(".* Test\\s+#([0-9]+):\\s+(.*)\\s+[.]+Exit code\\s*(.*)\n"),
    /**
     * For "1/2 Test #1: foo ....***Failed  0.01 sec" the groups are name "foo", group 3 "", group
     * 4 "Failed" and time "0.01".
     */
    TEST_FAILED_WITH_MESSAGE(".* Test\\s+#([0-9]+):\\s+(.*)\\s+[.]+(.*?)[*]{3}(.*?)" + TIME),
    /**
     * Same failure line but without a time; the time arrives on a later line matched by
     * TEST_FAILED_CONTINUATION.
     */
    TEST_FAILED_WITH_MESSAGE_CONTINUATION(".* Test\\s+#([0-9]+):\\s+(.*)\\s+[.]+(.*?)[*]{3}(.*)\n"),
    TEST_EXCEPTION_MESSAGE("[*]{3}(.*?)" + TIME),
    TEST_FAILED_CONTINUATION("(.*?)" + TIME),
    /**
     * A line such as "3: text" is routed to test 3's standard output.
     */
    TEST_OUT("([0-9]+):(.*)\n"),
    TEST_ERR_SUMMARY("Errors while running CTest\n"),
    TEST_SUMMARY("[0-9]+% tests passed, [0-9]+ tests failed out of [0-9]+\n");

    private final @NotNull Pattern myTagPattern;

    Tag(@RegExp @NotNull String pattern) {
      myTagPattern = Pattern.compile(pattern);
    }

    /**
     * Returns null when no pattern matches the whole line.
     */
    public static @Nullable TagWithAttr<Tag> parse(@NotNull String line) {
      for (final Tag tag : Tag.values()) {
        final Matcher matcher = tag.myTagPattern.matcher(line);
        if (matcher.matches()) {
          final Map<Attr, String> attrs = new HashMap<>();
          switch (tag) {
            case TEST_START -> {
              attrs.put(Attr.TEST_ID, matcher.group(1));
              attrs.put(Attr.NAME, matcher.group(2));
            }
            case TEST_PRE_START -> {
              attrs.put(Attr.TEST_ID, matcher.group(1));
            }
            case TEST_PASSED -> {
              attrs.put(Attr.TEST_ID, matcher.group(1));
              attrs.put(Attr.NAME, matcher.group(2));
              attrs.put(Attr.TIME, matcher.group(3));
            }
            case TEST_FAILED_WITH_EXIT_CODE -> {
              attrs.put(Attr.TEST_ID, matcher.group(1));
              attrs.put(Attr.NAME, matcher.group(2));

              //noinspection UnresolvedPropertyKey
              attrs.put(Attr.MESSAGE, "\n" + CidrCTestBundle.message("ctest.run.message.terminate", matcher.group(3)) + "\n");
            }
            case TEST_FAILED_WITH_MESSAGE -> {
              attrs.put(Attr.TIME, matcher.group(5));
              attrs.put(Attr.TEST_ID, matcher.group(1));
              attrs.put(Attr.NAME, matcher.group(2));
              // Puts the text after "***" first, then any text between the dots and "***", so the
              // example above yields "Failed\n".
              attrs.put(Attr.MESSAGE, matcher.group(4) + matcher.group(3) + "\n");
            }
            case TEST_FAILED_WITH_MESSAGE_CONTINUATION -> {
              attrs.put(Attr.TEST_ID, matcher.group(1));
              attrs.put(Attr.NAME, matcher.group(2));
              attrs.put(Attr.MESSAGE, matcher.group(4) + matcher.group(3) + "\n");
            }
            case TEST_FAILED_CONTINUATION, TEST_EXCEPTION_MESSAGE -> {
              attrs.put(Attr.MESSAGE, "\n" + matcher.group(1) + "\n");
              attrs.put(Attr.TIME, matcher.group(2));
            }
            case TEST_OUT -> {
              attrs.put(Attr.TEST_ID, matcher.group(1));
              // The whole line, number prefix included, becomes the message.
              attrs.put(Attr.MESSAGE, line);
            }
            default -> {}
          }
          return new TagWithAttr<>(tag, attrs);
        }
      }
      return null;
    }
  }

  public CidrCTestOutputToGeneralTestEventsConverter(@NotNull final String testFrameworkName,
                                                     @NotNull final TestConsoleProperties consoleProperties,
                                                     @NotNull final ExecutionConsole console,
                                                     @Nullable final List<CidrCTestProjectTestInfo> infos) {
    super(testFrameworkName, consoleProperties, new CidrTestEventProcessor("ctest"), console);

    myInfos = infos;
  }

  // Id of the test whose Start line was seen last; untagged output is reported to that test.
  String myLastNodeId = null;

  /**
   * Holds ids of failed tests still waiting for their time line; a continuation pops the most
   * recently pushed id.
   */
  final Stack<String> myWaitForContinuationTestIndex = new Stack<>();

  /**
   * Makes onTestsReporterAttached go out once, before the first line is handled.
   */
  boolean myInitialized = false;

  @Override
  protected void setupTestTree(@NotNull final GeneralTestEventsProcessor processor) {
    // With no infos the tree stays empty and onBuildTreeEnded is not sent.
    if (myInfos == null || myInfos.isEmpty()) return;
    for (CidrCTestProjectTestInfo info : myInfos) {
      final String testName = info.getTestName();
      myIndex2RunTestInfo.put(Integer.toString(info.getTestNumber()), new RunTestInfo(testName));

      processor.onSuiteTreeNodeAdded(testName, "ctest://" + testName, null, testName, "0");
    }
    processor.onBuildTreeEnded();
  }

  protected void processLine(@NotNull Key outputType, @NotNull @NlsSafe String text) {
    final TagWithAttr<Tag> tag = Tag.parse(text);

    final GeneralTestEventsProcessor processor = getProcessor();
    if (!myInitialized) {
      processor.onTestsReporterAttached();
      myInitialized = true;
    }

    boolean summaryOutTag = false;
    boolean summaryErrTag = false;
    // The flag assignments run only as far as short-circuiting reaches, so both stay false for an
    // untagged line. Untagged lines and the two summary lines all take this branch.
    if (tag == null || (summaryOutTag = tag.getTag() == Tag.TEST_SUMMARY) || (summaryErrTag = tag.getTag() == Tag.TEST_ERR_SUMMARY)) {
      // Default CTest output (out or err) in a test node or uncaptured output (out/err)
      final RunTestInfo info = myLastNodeId != null && !summaryOutTag && !summaryErrTag ? myIndex2RunTestInfo.get(myLastNodeId) : null;
      if (info == null) {
        processor.onUncapturedOutput(text, outputType);
      }
      else {
        final String testName = info.myTestName;
        process(myEventProcessor.testStdOut(testName, testName, outputType, text));
      }
      // After the summary line, output no longer belongs to the last started test
      if (summaryOutTag) {
        myLastNodeId = null;
      }
      return;
    }

    switch (tag.getTag()) {
      case TEST_START -> {
        String testName = tag.getAttr(Attr.NAME);
        LOG.assertTrue(testName != null);
        myLastNodeId = tag.getAttr(Attr.TEST_ID);
        // Replaces any entry from setupTestTree, which resets mySuccess to true for this run.
        myIndex2RunTestInfo.put(myLastNodeId, new RunTestInfo(testName));

        process(myEventProcessor.testStarted(testName, "0", testName, testName, null));
      }
      case TEST_FAILED_WITH_EXIT_CODE, TEST_FAILED_WITH_MESSAGE_CONTINUATION -> {
        String testId = tag.getAttr(Attr.TEST_ID);
        RunTestInfo info = myIndex2RunTestInfo.get(testId);
        LOG.assertTrue(info != null);
        info.mySuccess = false;

        String testName = tag.getAttr(Attr.NAME);
        String message = tag.getAttr(Attr.MESSAGE);
        if (message != null && testName != null) {
          process(myEventProcessor.testErrOut(testName, testName, message));
        }

        // The test is not finished here; it stays open until a continuation line brings its
        // duration.
        myWaitForContinuationTestIndex.push(testId);
      }
      case TEST_FAILED_CONTINUATION, TEST_EXCEPTION_MESSAGE -> {
        String message = tag.getAttr(Attr.MESSAGE);
        // A continuation with nothing pending is treated as plain output.
        if (myWaitForContinuationTestIndex.isEmpty()) {
          processor.onUncapturedOutput(text, outputType);
          return;
        }
        String testId = myWaitForContinuationTestIndex.pop();

        final RunTestInfo info = myIndex2RunTestInfo.get(testId);
        LOG.assertTrue(info != null);
        final String testName = info.myTestName;
        if (message != null) {
          process(myEventProcessor.testErrOut(testName, testName, message));
        }
        // A test finished through a continuation is always reported as failed.
        process(myEventProcessor.testFinished(testName, testName, String.valueOf(parseDuration(tag.getAttr(Attr.TIME))), false));
      }
      case TEST_FAILED_WITH_MESSAGE, TEST_PASSED -> {
        String testId = tag.getAttr(Attr.TEST_ID);
        RunTestInfo info = myIndex2RunTestInfo.get(testId);
        LOG.assertTrue(info != null);
        String testName = info.myTestName;
        LOG.assertTrue(testName != null);
        long durationInMs = parseDuration(tag.getAttr(Attr.TIME));
        boolean ignored = false;
        if (tag.getTag() == Tag.TEST_FAILED_WITH_MESSAGE) {
          info.mySuccess = false;

          String message = tag.getAttr(Attr.MESSAGE);
          if (message != null) {
            // A message that trims to "Skipped" marks the test ignored, so it is reported as not
            // failed.
            ignored = SKIPPED.equals(message.trim());
            process(myEventProcessor.testErrOut(testName, testName, message));
          }
        }
        // For a Passed line this is normally true, unless an earlier failure tag for the same id
        // cleared it.
        final boolean succeeded = info.mySuccess;
        process(myEventProcessor.testFinished(testName, testName, String.valueOf(durationInMs), succeeded || ignored, ignored));
      }
      case TEST_OUT -> {
        final RunTestInfo info = myIndex2RunTestInfo.get(tag.getAttr(Attr.TEST_ID));

        // Unknown test numbers fall back to uncaptured output.
        if (info == null) {
          processor.onUncapturedOutput(text, outputType);
          return;
        }

        String testName = info.myTestName;
        String message = tag.getAttr(Attr.MESSAGE);
        if (message != null) {
          process(myEventProcessor.testStdOut(testName, testName, outputType, message));
        }
      }
      default -> {
      }
    }
  }

  /**
   * Converts seconds to whole milliseconds, truncating: "0.0237" gives 23. Null or unparsable
   * input gives 0.
   */
  private static long parseDuration(@Nullable String duration) {
    if (duration != null) {
      try {
        float durationInSec = Float.parseFloat(duration);
        return (long) (durationInSec * 1000);
      }
      catch (Exception e) {
        // NOP. Invalid format
      }
    }
    return 0L;
  }

  /**
   * Compared with the trimmed failure message.
   */
  private static final String SKIPPED = "Skipped";
}
