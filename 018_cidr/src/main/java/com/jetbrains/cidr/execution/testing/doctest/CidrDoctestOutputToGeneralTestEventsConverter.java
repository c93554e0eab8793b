/*
 * Turns doctest XML reporter output, read line by line from the test process, into IDE test-tree
 * events. Once an XML header appears, stdout lines are adjusted and written into a pipe that a SAX
 * parser reads on a pooled thread: free text inside test cases and subcases is wrapped into
 * escaped Text elements, and skipped self-closing test cases are split in two. The parser's
 * handler keeps a stack of open suites, test cases and subcases, builds path-like node ids from
 * their names, and emits start, finish, output and error service messages that process() feeds
 * back through the base converter. On termination the pipe is closed, the parser is awaited, and
 * the held process-finished line is forwarded.
 */
package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessOutputType;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.execution.testframework.sm.runner.GeneralIdBasedToSMTRunnerEventsConvertor;
import com.intellij.execution.testframework.sm.runner.GeneralTestEventsProcessor;
import com.intellij.execution.testframework.sm.runner.OutputToGeneralTestEventsConverter;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.BooleanStack;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.cidr.execution.testing.CidrMetaParam;
import com.jetbrains.cidr.execution.testing.CidrOutputToGeneralTestEventsConverter;
import com.jetbrains.cidr.execution.testing.CidrTestEventProcessor;
import com.jetbrains.cidr.execution.testing.CidrTestLog;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import jetbrains.buildServer.messages.serviceMessages.ServiceMessageVisitor;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * State is shared between the thread calling processServiceMessages and the parser thread running
 * the handler, which is why most mutable fields are volatile.
 */
public class CidrDoctestOutputToGeneralTestEventsConverter extends OutputToGeneralTestEventsConverter {

  /**
   * Element names of the doctest XML that the line preprocessing and the handler react to.
   */
  private static @NonNls final String DOCTEST_TAG = "doctest";
  private static @NonNls final String TEST_SUITE_TAG = "TestSuite";
  private static @NonNls final String TEST_CASE_TAG = "TestCase";
  private static @NonNls final String SUBCASE_TAG = "SubCase";
  private static @NonNls final String OVERALL_RESULT_ASSERTS_TAG = "OverallResultsAsserts";
  private static @NonNls final String OVERALL_RESULTS_TEST_CASES_TAG = "OverallResultsTestCases";
  private static @NonNls final String EXPRESSION_TAG = "Expression";
  private static @NonNls final String ORIGINAL_TAG = "Original";
  private static @NonNls final String EXPANDED_TAG = "Expanded";
  private static @NonNls final String INFO_TAG = "Info";
  private static @NonNls final String TEXT_TAG = "Text";
  private static @NonNls final String MESSAGE_TAG = "Message";
  private static @NonNls final String EXCEPTION_TAG = "Exception";

  /**
   * Attribute names read from those elements or allowed inside a recognised open tag.
   */
  private static @NonNls final String NAME_ATTR = "name";
  private static @NonNls final String TAGS_ATTR = "tags";
  private static @NonNls final String DESCRIPTION_ATTR = "description";
  private static @NonNls final String TIMEOUT_ATTR = "timeout";
  private static @NonNls final String SKIPPED_ATTR = "skipped";
  private static @NonNls final String SHOULD_FAIL_ATTR = "should_fail";
  private static @NonNls final String MAY_FAIL_ATTR = "may_fail";

  private static @NonNls final String FILE_NAME_ATTR = "filename";
  private static @NonNls final String LINE_ATTR = "line";
  private static @NonNls final String TYPE_ATTR = "type";
  private static @NonNls final String SUCCESS_ATTR = "success";

  private static @NonNls final String SUCCESSES_ATTR = "successes";

  private static @NonNls final String TEST_CASE_SUCCESS_ATTR = "test_case_success";

  private static @NonNls final String FAILURES_ATTR = "failures";

  private static @NonNls final String EXPECTED_FAILURES_ATTR = "expected_failures";

  // doctest Exception tag
  private static @NonNls final String CRASH_ATTR = "crash";  // test case crashed

  // out indent
  private static @NonNls final String OUT_INDENT = "  ";

  /**
   * Only these element names are recognised by OPEN_TAG and CLOSE_TAG; a line holding any other
   * element goes down the free-text path.
   */
  private static final String[] ALL_TAGS = new String[]{DOCTEST_TAG, TEST_SUITE_TAG, TEST_CASE_TAG, SUBCASE_TAG,
      OVERALL_RESULT_ASSERTS_TAG, OVERALL_RESULTS_TEST_CASES_TAG, EXPRESSION_TAG, ORIGINAL_TAG,
      EXPANDED_TAG, INFO_TAG, TEXT_TAG, MESSAGE_TAG, EXCEPTION_TAG};

  /**
   * An open tag matches OPEN_TAG only if every attribute it carries is named here; an open tag
   * with any other attribute goes down the free-text path.
   */
  private static final String[] ALL_ATTRS = new String[]{NAME_ATTR, DESCRIPTION_ATTR, TIMEOUT_ATTR, TAGS_ATTR,
      SUCCESS_ATTR, SUCCESSES_ATTR, TEST_CASE_SUCCESS_ATTR, FAILURES_ATTR, EXPECTED_FAILURES_ATTR, CRASH_ATTR,
      FILE_NAME_ATTR, LINE_ATTR, TYPE_ATTR, SKIPPED_ATTR, SHOULD_FAIL_ATTR, MAY_FAIL_ATTR};
  /**
   * Created with the first XML stdout line; completes with true only when parse() returns without
   * an exception.
   */
  private volatile Future<Boolean> myXMLParser;
  /**
   * Write end of the pipe the parser reads from; null before the first XML line and again after
   * flushBufferOnProcessTermination closes it.
   */
  private volatile PipedOutputStream myPipedOutStream;
  /**
   * Visitor from the latest processServiceMessages call, reused by process() for messages the
   * handler builds on the parser thread.
   */
  private volatile ServiceMessageVisitor myVisitor;
  private final CidrTestEventProcessor myEventProcessor;
  /**
   * Set once an XML header line is seen and never cleared, so stdout before the header is left
   * unconsumed.
   */
  private volatile boolean myXMLStarted = false;
  /**
   * Cleared when the parser thread ends for any reason, when creating the pipe or writing to it
   * fails, or on termination; after that stdout no longer goes to the parser.
   */
  private volatile boolean myXMLParserInAction = true;
  /**
   * Held back so it is forwarded only after the parser has finished and all test events are out.
   */
  private volatile String myProcessFinishedMessage;
  private final ExecutionConsole myConsole;

  /**
   * targetName names the root node and goes into every node's metadata; it may be null.
   */
  public CidrDoctestOutputToGeneralTestEventsConverter(@NotNull @NonNls String testFrameworkName, @NotNull TestConsoleProperties consoleProperties, @NotNull ExecutionConsole console, @Nullable @NonNls String targetName) {
    super(testFrameworkName, consoleProperties);
    myConsole = console;
    myEventProcessor = new CidrTestEventProcessor("doctest");
    myTargetName = targetName;
  }

  /**
   * Replays generated service messages through the base class on the calling thread, normally the
   * parser thread; an exception is logged by its message only, and the rest of the list is dropped
   * because the loop sits inside the try.
   */
  protected void process(@NotNull List<ServiceMessageBuilder> messages) {
    try {
      for (final ServiceMessageBuilder each : messages) {
        super.processServiceMessages(each.toString(), ProcessOutputTypes.STDOUT, myVisitor);
      }
    }
    catch (Exception e) {
      CidrTestLog.LOG.error(e.getMessage());
    }
  }

  /**
   * One entry per open tag line seen and one pop per close tag line; an entry is true for TestCase
   * and SubCase, and the top decides whether free text is test output that needs wrapping.
   */
  private final BooleanStack myPrintfHolderStack = new BooleanStack(); // relevant for asserts+prints

  @Override
  protected boolean processServiceMessages(@NotNull String text, @NotNull Key outputType, @NotNull ServiceMessageVisitor visitor) {
    CidrOutputToGeneralTestEventsConverter.logOutput(text, outputType);
    // Must be stored before any parsing starts, because the handler's first events already go
    // through process().
    myVisitor = visitor;

    // search for XML header
    if (!myXMLStarted && isXMLHeader(text)) {
      myXMLStarted = true;
    }

    // The header check above runs on every output type, but only stdout reaches the parser; the
    // parser is started lazily by the first such line, which is the header line itself.
    if (ProcessOutputType.isStdout(outputType) && myXMLStarted && myXMLParserInAction) {
      try {
        if (myXMLParser == null) {
          myPipedOutStream = new PipedOutputStream();
          PipedInputStream pipedInStream = new PipedInputStream(myPipedOutStream);
          // parse() blocks on the pipe, so it runs on a pooled thread while this thread keeps
          // writing; a write can in turn block until the parser has read enough.
          myXMLParser = ApplicationManager.getApplication().executeOnPooledThread(() -> {
            boolean success = false;
            try {
              SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
              // the test output needs no DTD; refusing one keeps external entities out
              factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
              SAXParser parser = factory.newSAXParser();
              // Handler callbacks run here on the pooled thread, as soon as flushed bytes form
              // complete elements.
              parser.parse(pipedInStream, createHandler());
              success = true;
            }
            catch (SAXParseException sax) {
              // analyzing intermediate unfinished xml data, no need to report issue for it anywhere
              CidrTestLog.LOG.debug(sax);
            }
            catch (ParserConfigurationException | IOException e) {
              String message = e.getMessage();
              // PipedInputStream reports these messages when the writing side is gone or the pipe
              // was closed, which is expected when the process ends; any other failure is logged
              // as an error.
              if ("Pipe broken".equals(message) || "Pipe closed".equals(message)) {
                CidrTestLog.LOG.debug(e);
              }
              else {
                CidrTestLog.LOG.error(e);
              }
            }
            finally {
              try {
                pipedInStream.close();
              }
              catch (IOException e) {
                CidrTestLog.LOG.debug(e);
              }
              // Nothing reads the pipe any more, so further stdout must not be written to it.
              myXMLParserInAction = false;
            }
            return success;
          });
        }

        // The header line is also sent through processLine, which passes it unchanged.
        processLine(text);
        return true;
      }
      catch (IOException e) {
        myXMLParserInAction = false;
        CidrTestLog.LOG.error(e);
        return false;
      }
    }
    else if (outputType == ProcessOutputTypes.SYSTEM) {
      // Swallowed for now and replayed in flushBufferOnProcessTermination after the parser has
      // finished.
      if (CidrOutputToGeneralTestEventsConverter.PROCESS_FINISHED_PATTERN.matcher(text).matches()) {
        myProcessFinishedMessage = text;
        return true;
      }
      else if (text.equals("\n")) {
        // A bare newline on the system stream is swallowed as well.
        return true;
      }
    }
    // Anything else, including stdout before the header, is left unconsumed.
    return false;
  }

  private static final String TAGS = StringUtil.join(ALL_TAGS, "|");
  /**
   * Matches a whole line ending in a newline: group 1 is any text before the tag, group 2 the open
   * or self-closing tag with only known attributes, group 3 the element name; for example
   * "done<TestCase name="t">\n" gives "done", "<TestCase name="t">\n" and "TestCase".
   */
  private static final Pattern OPEN_TAG = Pattern.compile(
      String.format("([^\\n]*)(\\s*<(%s)(?: (?:%s)\\=\"[^\"]*\")*\\/?>\\n)", TAGS, StringUtil.join(ALL_ATTRS, "|")));
  /**
   * Same split for a closing tag: "x</SubCase>\n" gives "x", "</SubCase>\n" and "SubCase".
   */
  private static final Pattern CLOSE_TAG = Pattern.compile(String.format("([^\\n]*)(\\s*</(%s)>\\n)", TAGS));
  private final String myTargetName;

  /**
   * Writes one line of output to the pipe in XML form and flushes it so the parser sees it at
   * once.
   */
  private void processLine(@NonNls @NotNull String text) throws IOException {
    // expand a self-closing skipped test case into an open and a close tag
    @NonNls String trimmed = text.trim();
    // For example '<TestCase name="t" skipped="true"/>' becomes '<TestCase name="t"
    // skipped="true">' and '</TestCase>', each sent again with a newline so it matches OPEN_TAG or
    // CLOSE_TAG; this keeps myPrintfHolderStack balanced, since an open tag pushes and only a
    // close tag pops. The skipped attribute must be the last one for the check to hit.
    if (trimmed.startsWith("<" + TEST_CASE_TAG) && trimmed.endsWith(" " + SKIPPED_ATTR + "=\"true\"" + "/>")) {
      processLine( trimmed.substring(0, trimmed.length() - "/>".length()) + ">\n");
      processLine( "</" + TEST_CASE_TAG + ">\n");
      return;
    }

    if (isXMLHeader(text)) {
      passToParser(text);
    }
    else {
      // free text inside a test case or subcase is wrapped into a Text tag before it goes to the parser
      boolean isInPrintfTag = !myPrintfHolderStack.isEmpty() && myPrintfHolderStack.peek();
      Matcher m = OPEN_TAG.matcher(text);
      if (m.matches()) {
        processTag(isInPrintfTag, true, m);
      }
      else {
        m = CLOSE_TAG.matcher(text);
        if (m.matches()) {
          processTag(isInPrintfTag, false, m);
        }
        else {
          processFreeText(isInPrintfTag, text);
        }
      }
    }
    // Flushing wakes the reader on the parser thread instead of leaving the bytes waiting in the
    // pipe.
    myPipedOutStream.flush();
  }

  @Contract(pure = true)
  private static boolean isXMLHeader(@NonNls @Nullable String text) {
    return text != null && text.startsWith("<?xml version=");
  }

  /**
   * Sends the text in front of the tag first, then updates the printf stack, then sends the tag,
   * so the parser sees them in line order; that leading text is trimmed, unlike a whole free-text
   * line.
   */
  private void processTag(boolean isInPrintfTag, boolean isOpenTag, @NotNull Matcher m) throws IOException {
    String freeText = m.group(1);
    String tagContext = m.group(2);
    String tagName = m.group(3);

    processFreeText(isInPrintfTag, freeText.trim());
    if (isOpenTag) {
      myPrintfHolderStack.push(isPrintfHolder(tagName));
    }
    else {
      // A close tag removes the entry its open tag pushed.
      myPrintfHolderStack.pop();
    }
    passToParser(tagContext);
  }

  /**
   * Outside TestCase and SubCase, free text is passed raw because it is element content such as an
   * Original expression; inside them it is escaped and wrapped, so the handler reports it as test
   * output and markup-like characters cannot break the XML.
   */
  private void processFreeText(boolean isInPrintfTag, @NotNull String freeText) throws IOException {
    if (freeText.isEmpty()) return;
    passToParser(isInPrintfTag ? String.format("<%s>%s</%s>", TEXT_TAG, StringUtil.escapeXmlEntities(freeText), TEXT_TAG) : freeText);
  }

  private static boolean isPrintfHolder(@NotNull String tag) {
    return TEST_CASE_TAG.equals(tag) || SUBCASE_TAG.equals(tag);
  }

  /**
   * Encoded as UTF-8, since the parser reads raw bytes from the pipe.
   */
  private void passToParser(@NonNls @NotNull String openTagContext) throws IOException {
    myPipedOutStream.write(openTagContext.getBytes(StandardCharsets.UTF_8));
  }

  @Override
  public void flushBufferOnProcessTermination(int exitCode) {
    CidrTestLog.LOG.debug("flushBufferOnProcessTermination");
    // The pipe is closed before waiting on the parser: closing gives parse() end of input, and
    // waiting first would leave the parser blocked for more data.
    if (myPipedOutStream != null) {
      try {
        myPipedOutStream.close();
      }
      catch (IOException e) {
        CidrTestLog.LOG.debug(e);
      }
      finally {
        myPipedOutStream = null;
      }
    }

    if (myXMLParser != null) {
      try {
        // Blocks until the parser thread has handled all remaining input.
        Boolean isSuccessXMLParsing = myXMLParser.get();
        if (CidrTestLog.LOG.isDebugEnabled()) {
          CidrTestLog.LOG.debug("parsing finished:" + isSuccessXMLParsing.toString());
        }
        final GeneralTestEventsProcessor processor = getProcessor();
        if (processor != null && myProcessFinishedMessage != null) {
          // Forwarded only after every test event from the parser, so the finished line comes
          // after the test output.
          processor.onUncapturedOutput(myProcessFinishedMessage, ProcessOutputTypes.SYSTEM);
        }
      }
      catch (InterruptedException | ExecutionException e) {
        CidrTestLog.LOG.error(e);
      }
      finally {
        myXMLParser = null;
        // Also set here in case the parser was never started.
        myXMLParserInAction = false;
      }
    }
    // Runs before the base class flushes its own buffers.
    transferTextToConsoleViewInTest();
    super.flushBufferOnProcessTermination(exitCode);
  }

  // In unit test mode, wait until the console view has processed all pending output
  private void transferTextToConsoleViewInTest() {
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      // Assumes the console is an SMTRunnerConsoleView wrapping a ConsoleViewImpl.
      UIUtil.invokeAndWaitIfNeeded((Runnable)() ->
                                     ((ConsoleViewImpl)((SMTRunnerConsoleView)myConsole).getConsole()).waitAllRequests());
    }
  }

  /**
   * The handler runs only on the parser thread and holds the state of one document: the stack of
   * open tests, pending section ends, text of the current element, and the success of the subtree
   * being parsed.
   */
  @Contract(pure = true)
  private @NotNull DefaultHandler createHandler() {
    return new DefaultHandler() {
      final static String ROOT_NODE_ID = "0"; // root node id always 0
      final Map<String, String> myRenamedClosedNodeIds = new HashMap<>(); // map for rename (reopen) section with the same id as previously closed
      // Open suites, test cases and subcases from outermost to innermost; their names form the
      // current node id.
      final Stack<TestState> myTestStatesStack = new Stack<>();
      // Ended sections whose finish is not yet reported, keyed by node id.
      final HashMap<String, TestEnd> myTestResults = new HashMap<>();
      // Info lines, each with a leading newline and indent, waiting to be printed under a header.
      final StringBuilder myInfoMessageWithNewLineAndIndent = new StringBuilder();
      // type attribute of the failed Expression being read; prefixes the Original line and is null
      // outside one.
      String myExpressionPrefix;
      boolean myInErrorExpression = false;
      // Type of the current Message, or an Exception label; a value containing "ERROR" sends Text
      // to stderr.
      String myMessageType = "";

      // Character data of the current element.
      final StringBuilder myText = new StringBuilder();
      // Success of the innermost open subtree; saved into TestState at start and ANDed back at
      // end.
      boolean mySuccess = true;
      // Start time of the innermost open element, saved and restored like mySuccess.
      long myStartTimeInMs;
      TestState myPostponedSuite = null; // suite start is reported with its first non-skipped test

      @Override
      public void startElement(String uri, String localName, String qName, Attributes attributes) {
        GeneralTestEventsProcessor processor = getProcessor();
        if (processor == null) {
          CidrTestLog.LOG.debug("startElement: processor was disposed");
          return;
        }

        // Any text of an enclosing element before a child starts is dropped, so only the innermost
        // element's text is kept.
        myText.setLength(0);

        if (CidrTestLog.LOG.isDebugEnabled()) {
          CidrTestLog.LOG.debug("{startElement" + qName);
        }

        if (DOCTEST_TAG.equals(qName)) {
          processor.onTestsReporterAttached ();
          setupRootNode(processor);
        }
        else if (TEST_SUITE_TAG.equals(qName) || TEST_CASE_TAG.equals(qName) || SUBCASE_TAG.equals(qName)) {
          startTest(processor, attributes, TEST_SUITE_TAG.equals(qName), TEST_CASE_TAG.equals(qName));
        }
        else if (OVERALL_RESULT_ASSERTS_TAG.equals(qName)) {
          // A failures value other than the string "0", or a missing attribute, marks the current
          // subtree failed.
          mySuccess &= "0".equals(attributes.getValue(FAILURES_ATTR));
        }
        else if (OVERALL_RESULTS_TEST_CASES_TAG.equals(qName)) {
          mySuccess &= "0".equals(attributes.getValue(FAILURES_ATTR));
        }
        else if (EXPRESSION_TAG.equals(qName) && !"true".equals(attributes.getValue(SUCCESS_ATTR))) {
          reportError(processor, attributes, "");
          myExpressionPrefix = attributes.getValue(TYPE_ATTR);
          myInErrorExpression = true; // there can be exception inside that failed Expression, but such Exception should be ignored
        }
        else if (EXCEPTION_TAG.equals(qName) && !myInErrorExpression) {
          // Label printed as the header of the exception text when the element ends.
          myMessageType = "true".equals(attributes.getValue(CRASH_ATTR)) ? "test case CRASHED:" : "test case THREW exception:";
          reportError(processor, attributes, "");
        }
        else if (MESSAGE_TAG.equals(qName)) {
          // Null type becomes empty, so no prefix is added to its Text.
          myMessageType = StringUtil.notNullize(attributes.getValue(TYPE_ATTR));
        }
      }

      private void setupRootNode(@NotNull GeneralTestEventsProcessor processor) {
        // The rerun URL carries the target in the metadata with an empty line.
        processor.onRootPresentationAdded(myTargetName, null, "doctest://CIDRRerun?" + getMetainfo(""));
      }

      @Override
      public void characters(char[] ch, int start, int length) {
        // May be called several times for one element; the pieces accumulate.
        myText.append(ch, start, length);
      }

      @Override
      public void endElement(String uri, String localName, String qName) {
        GeneralTestEventsProcessor processor = getProcessor();
        if (processor == null) {
          CidrTestLog.LOG.debug("endElement: processor was disposed");
          return;
        }

        if (CidrTestLog.LOG.isDebugEnabled()) {
          CidrTestLog.LOG.debug("}endElement " + qName);
        }

        if (TEST_SUITE_TAG.equals(qName) || TEST_CASE_TAG.equals(qName) || SUBCASE_TAG.equals(qName)) {
          endTest(processor);
        }
        else if (TEXT_TAG.equals(qName)) {
          // Free text wrapped by processFreeText also ends here, prefixed with whatever message
          // type is current.
          boolean toStd = !myMessageType.contains("ERROR");
          outMessage(processor, (myMessageType.isEmpty() ? "" : myMessageType + ": ") + myText.toString().trim() + "\n", toStd);
          myText.setLength(0);
        }
        else if (INFO_TAG.equals(qName)) {
          addInfo(myText.toString());
          myText.setLength(0);
        }
        else if (ORIGINAL_TAG.equals(qName)) {
          // Printed to stderr with no trailing newline; an Expanded element that follows starts
          // its output with one.
          outMessage(processor, OUT_INDENT + StringUtil.notNullize(myExpressionPrefix) + "(" + myText.toString().trim() + ")", false);
        }
        else if (EXPRESSION_TAG.equals(qName)) {
          // Reset here, so an Exception after this Expression is reported again.
          myExpressionPrefix = null;
          myInErrorExpression = false;

          // out info if no expansion consumed it
          if (!myInfoMessageWithNewLineAndIndent.isEmpty()) {
            outMessageWithInfoHeader(processor, "with message:", false);
          }
        }
        else if (EXCEPTION_TAG.equals(qName)) {
          outMessageWithInfoHeader(processor, myMessageType, false);
          myMessageType = "";
        }
        else if (EXPANDED_TAG.equals(qName)) {
          // For example expansion "2 == 1" with one Info "x is 2" yields "\nwith expansion:\n  2
          // == 1\nwith message:\n  x is 2\n" on stderr, and the info buffer is emptied so the
          // Expression end does not print it again.
          @NonNls StringBuilder message = new StringBuilder();
          @NonNls String expansion = myText.toString().trim();
          myText.setLength(0);
          if (!expansion.isEmpty()) {
            message.append('\n').append("with expansion:").append('\n').append(OUT_INDENT).append(expansion);
          }
          if (!myInfoMessageWithNewLineAndIndent.isEmpty()) {
            message.append('\n').append("with message:").append(myInfoMessageWithNewLineAndIndent);
            myInfoMessageWithNewLineAndIndent.setLength(0);
          }
          message.append('\n');
          outMessage(processor, message.toString(), false); // error
        }
        else if (MESSAGE_TAG.equals(qName)) {
          // A Message whose type contains ERROR fails the current subtree and prints its info to
          // stderr.
          boolean toStd = !myMessageType.contains("ERROR");
          mySuccess &= toStd;
          if (!myInfoMessageWithNewLineAndIndent.isEmpty()) {
            outMessageWithInfoHeader(processor, "with message:", toStd);
          }
          myMessageType = "";
        }
      }

      // Each entry goes on its own indented line, trimmed; empty text still adds an indented line.
      private void addInfo(@NotNull String text) {
        myInfoMessageWithNewLineAndIndent.append("\n").append(OUT_INDENT).append(text.trim());
      }

      // Prints the header and the collected info lines, with the current element text added as the
      // last line, then clears both buffers.
      private void outMessageWithInfoHeader(GeneralTestEventsProcessor processor, @NonNls String header, boolean std) {
        addInfo(myText.toString());
        myText.setLength(0);
        String message = header + myInfoMessageWithNewLineAndIndent + "\n";
        myInfoMessageWithNewLineAndIndent.setLength(0);
        outMessage(processor, message, std);
      }

      // Output is attached to the innermost open test by name and node id, so a test must be on
      // the stack.
      private void outMessage(GeneralTestEventsProcessor processor, String message, boolean toStd) {
        String testName = getCurrentNodePresentableName();
        String nodeId = getCurrentNodeId();
        process(toStd ?
                myEventProcessor.testStdOut(testName, nodeId, message) :
                myEventProcessor.testErrOut(testName, nodeId, message));
      }

      // message is appended after the location prefix; callers here pass an empty one. The current
      // subtree is marked failed either way.
      private void reportError(@NotNull GeneralTestEventsProcessor processor, @NotNull Attributes attributes, @NotNull String message) {
        assert processor instanceof GeneralIdBasedToSMTRunnerEventsConvertor;
        mySuccess = false;
        @NonNls String file = attributes.getValue(FILE_NAME_ATTR);
        @NonNls String line = attributes.getValue(LINE_ATTR);
        @NonNls String prefix = (file != null && line != null) ? String.format("%s:%s: Failure:", file, line) : "Failure:";
        ((GeneralIdBasedToSMTRunnerEventsConvertor)processor).onError(getCurrentNodeId(), "", prefix + message, false);
      }

      // Pushes the element and reports its start unless it is a suite, skipped, or a return into a
      // section that just ended; when the same test path starts again and its id equals the last
      // pending end, that end is withdrawn and the earlier start stands, otherwise all pending
      // ends are reported first.
      private void startTest(GeneralTestEventsProcessor processor, @NotNull Attributes _attributes, boolean isSuite, boolean isTest) {
        Map<String, String> attributes = createMap(_attributes);
        boolean skipped = isSkipped(attributes);

        if (isSuite) {
          // A new suite drops any earlier suite whose start was never reported.
          myPostponedSuite = null;
        }
        else {
          // The first non-skipped test in a postponed suite reports the suite's start, with the
          // suite's own id, because the new state is not pushed yet.
          if (!skipped && myPostponedSuite != null) {
            TestState state = myPostponedSuite;
            process(myEventProcessor.testStarted(getPresentableNodeName(state.myAttributes), state.myParentId, getCurrentNodeId(),
                                                        getLocationFromId(), getMetainfo(state.myAttributes.get(LINE_ATTR))));
            myPostponedSuite = null;
          }
        }

        boolean ignoredAttr = false;
        if (isTest) { // testcase
          // may_fail on a test case also flags the enclosing state, which endTest uses to report
          // the suite as ignored; the peek needs an element already open.
          ignoredAttr = (_attributes.getValue(MAY_FAIL_ATTR) != null && "true".equals(_attributes.getValue(MAY_FAIL_ATTR)));
          if (ignoredAttr) {
            TestState suiteState = myTestStatesStack.peek();
            suiteState.myIgnoredState = true;
          }
        }
        else if (!isSuite) { // subcase
          // A subcase inherits the ignored state of its parent.
          TestState parent = myTestStatesStack.peek();
          ignoredAttr = parent.myIgnoredState;
        }

        String parentId = getCurrentNodeId();
        // The parent's success and start time are saved here for endTest to restore.
        myTestStatesStack.push(new TestState(parentId, attributes, mySuccess, ignoredAttr, isSuite, myStartTimeInMs));

        mySuccess = true; // reset success to remember new "subtree" success state
        myStartTimeInMs = System.currentTimeMillis();

        if (isSuite) {
          // The suite start is held until a non-skipped test inside it starts.
          myPostponedSuite = myTestStatesStack.peek(); // stack here can't be empty
          return;
        }

        // Skipped elements stay on the stack so ids and the pairing with endTest hold, but report
        // nothing.
        if (skipped)
          return;

        String nodeId = getCurrentNodeId();
        if (!mySectionsEndIdStack.isEmpty()) {
          // Example: with pending ends [0[S][T][A], 0[S][T]], T starting again pops 0[S][T] with
          // no new start; subcase B then starts, differs from 0[S][T][A], and A's finish is
          // reported before B's start.
          if (nodeId.equals(mySectionsEndIdStack.peek())) {
            mySectionsEndIdStack.pop();
            return;
          }

          // out
          closeAllOpenSections(processor);
        }
        String location = getLocationFromId();

        process(myEventProcessor.testStarted(getPresentableNodeName(attributes), parentId, nodeId,
                                                    location, getMetainfo(attributes.get(LINE_ATTR))));
      }

      // Per open element: parent id, the kept attributes, the parent's success and start time to
      // restore on end, and whether failures are ignored.
      static class TestState {
        final String myParentId;
        final @NotNull Map<String, String> myAttributes;
        final boolean mySuccess;
        /**
         * Mutable because a may_fail test case sets it on its suite.
         */
        boolean myIgnoredState;
        final boolean myIsSuite;
        final long myStartTimeInMs;

        TestState(@NotNull String parentId, @NotNull Map<String, String> attributes, boolean success, boolean ignoredState, boolean isSuite, long startTimeInMs) {
          myParentId = parentId;
          myAttributes = attributes;
          mySuccess = success;
          myIgnoredState = ignoredState;
          myIsSuite = isSuite;
          myStartTimeInMs = startTimeInMs;
        }
      }

      // Pending finish of a section, kept until it is clear the same id will not be entered again.
      class TestEnd {
        final String myNodePresentableName;
        final String myNodeId;
        int myDurationInMs;
        boolean mySuccess;
        final boolean myIgnored;

        @Contract(pure = true)
        TestEnd(@NotNull String nodePresentableName, @NotNull String nodeId, int durationInMs, boolean success, boolean ignored) {
          myNodePresentableName = nodePresentableName;
          myNodeId = nodeId;
          myDurationInMs = durationInMs;
          mySuccess = success;
          myIgnored = ignored;
        }

        /**
         * Runs of the same section add up, e.g. 3 ms passing then 4 ms failing gives 7 ms, failed.
         */
        void update(int durationInMs, boolean success) {
          myDurationInMs += durationInMs;
          mySuccess &= success;
        }

        void processEnd(GeneralTestEventsProcessor processor) {
          // a closed section node is assumed to be re-opened under a new id
          myRenamedClosedNodeIds.put(myNodeId, myNodeId + "[cidr#reopen]");
          // An ignored section is reported as passed, with the ignored flag passed along.
          process(myEventProcessor.testFinished(myNodePresentableName, myNodeId, Integer.toString(myDurationInMs),
                                                      mySuccess || myIgnored, myIgnored));
        }
      }

      // Ids of ended sections whose finish is not reported yet, in the order they ended.
      final Stack<String> mySectionsEndIdStack = new Stack<>(); // for sections store end test id

      @NotNull
      private static Map<String, String> createMap(Attributes attributes) {
        Map<String, String> ret = new HashMap<>();
        for (String attr : new String[]{LINE_ATTR, SKIPPED_ATTR, NAME_ATTR}) {
          ret.put(attr, attributes.getValue(attr));
        }
        return ret;
      }

      private static boolean isSkipped(@NotNull Map<String, String> attributes) {
        return "true".equals(attributes.get(SKIPPED_ATTR));
      }

      @NonNls
      @NotNull
      private String getMetainfo(String line) {
        return CidrMetaParam.serialize(new Pair[]{Pair.pair("target", myTargetName),
                                       Pair.pair("line", line)});
      }

      @NotNull
      private static String getPresentableNodeName(@NotNull Map<String, String> attributes) {
        return StringUtil.notNullize(attributes.get(NAME_ATTR), CidrDoctestTestLinker.getNoName());
      }

      @NotNull
      private static String getPatternNodeName(@NotNull Map<String, String> attributes) {
        return StringUtil.notNullize(attributes.get(NAME_ATTR));
      }

      // Pops the innermost element, folds its success into the parent and queues its finish
      // instead of reporting it, because a later return into the same path can still change
      // success and duration.
      private void endTest(GeneralTestEventsProcessor processor) {
        String nodeId = getCurrentNodeId();
        TestState testState = myTestStatesStack.pop();

        boolean ignored = testState.myIgnoredState;

        if (!testState.myIsSuite) {
          // failures of a test case or subcase under "may_fail" do not count
          mySuccess |= ignored;
        }
        else {
          // A suite stays ignored only if its subtree still succeeded; a may_fail case forces
          // mySuccess true before the parent's value is restored, so its failures do not count
          // against the suite.
          ignored &= mySuccess; // suite may have failed subcases but may_fail=true; therefore report it as ignored
        }

        Runnable resetCurrentState = () -> {
          // restore success state for parent subtree+test
          mySuccess &= testState.mySuccess;
          myStartTimeInMs = testState.myStartTimeInMs;
        };

        // Suites whose start was never reported and skipped elements only restore state.
        if (testState == myPostponedSuite || isSkipped(testState.myAttributes)) {
          resetCurrentState.run();
          return;
        }

        // Time since this element started, cast to int milliseconds.
        int duration = (int)(System.currentTimeMillis() - myStartTimeInMs);
        // NB: do not report end of the section (success flag and duration can change) -  remember sections end id for section in the stack
        // and when new event happened check if id have changed to report previous section;
        // open new section for each next subtest
        TestEnd end = myTestResults.get(nodeId);
        if (end == null) {
          myTestResults.put(nodeId, new TestEnd(getPresentableNodeName(testState.myAttributes), nodeId, duration, mySuccess, ignored));
        }
        else {
          end.update(duration, mySuccess);
        }

        resetCurrentState.run();

        // Pushed even when an earlier end for this id was updated, so a return into it can
        // withdraw it again.
        mySectionsEndIdStack.push(nodeId);

        String parentId = getCurrentNodeId();
        // Back at the root nothing can return into these sections, so every pending end is
        // reported.
        if (ROOT_NODE_ID.equals(parentId) && !mySectionsEndIdStack.isEmpty()) // top level test ended -> end all
        {
          closeAllOpenSections(processor);
        }
      }

      private void closeAllOpenSections(GeneralTestEventsProcessor processor) {
        // Stack.forEach runs from bottom to top, so finishes go out in the order the sections
        // ended; each id has a TestEnd because endTest stores it before pushing.
        mySectionsEndIdStack.forEach(endNodeId -> {
          TestEnd end = myTestResults.get(endNodeId);
          assert end != null;
          end.processEnd(processor);
          myTestResults.remove(endNodeId);
        });
        mySectionsEndIdStack.clear();
      }

      @NotNull
      private String getLocationFromId() {
        final String nodeId = getCurrentNodeId();
        // NB! drop out root node id
        return nodeId.equals(ROOT_NODE_ID) ? "" : nodeId.substring(ROOT_NODE_ID.length());
      }

      @NotNull
      private String getCurrentNodePresentableName() {
        return getPresentableNodeName(myTestStatesStack.peek().myAttributes);
      }

      @NotNull
      private String getCurrentNodeId() {
        String id;
        StringBuilder path = new StringBuilder();
        path.append(ROOT_NODE_ID);
        myTestStatesStack.forEach(testState -> path.append('[').append(CidrDoctestTestLinker.escapeCommandChars(getPatternNodeName(testState.myAttributes))).append(']'));
        id = path.toString();

        // transfer previous id to new one
        while (myRenamedClosedNodeIds.containsKey(id)) {
          id = myRenamedClosedNodeIds.get(id);
        }

        return id;
      }
    };
  }
}
