/*
 * Provides the settings editor for CTest run configurations. It adds a "tests to run" field, with
 * comma-aware completion and a button that opens a selection dialog, above the inherited CMake
 * application settings. The chosen tests are kept in mySelectedTests and synced with the field
 * text in both directions. Apply turns the selection into a test name, a comma-joined pattern or
 * neither, while reset rebuilds the field and selection from the stored test data.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.execution.ui.CommonProgramParametersPanel;
import com.intellij.icons.AllIcons;
import com.intellij.ide.macro.Macro;
import com.intellij.ide.macro.MacrosDialog;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentWithBrowseButton;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.PanelWithAnchor;
import com.intellij.ui.TextFieldWithAutoCompletion;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.cidr.CidrExecutionBundle;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfiguration;
import com.jetbrains.cidr.cpp.execution.CMakeAppRunConfigurationSettingsEditor;
import com.jetbrains.cidr.cpp.execution.CMakeBuildConfigurationHelper;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfiguration;
import com.jetbrains.cidr.execution.testing.CidrTestRunConfigurationData;
import com.jetbrains.cidr.ui.CidrProgramParametersPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Unmodifiable;

public class CTestConfigurationSettingsEditor extends CMakeAppRunConfigurationSettingsEditor {
  private LabeledComponent<ComponentWithBrowseButton<TextFieldWithAutoCompletion<String>>> myPatternTextField;
  /**
   * Tests known to the project at construction time, sorted by test number in the constructor;
   * they are the universe that typed names and dialog choices are matched against.
   */
  private final List<CidrCTestProjectTestInfo> myTests;
  /**
   * Current selection, always a subset of myTests in myTests order; it is rebuilt from the field
   * text before it is used.
   */
  private @Unmodifiable List<CidrCTestProjectTestInfo> mySelectedTests;

  public CTestConfigurationSettingsEditor(@NotNull Project project, @NotNull CMakeBuildConfigurationHelper configHelper) {
    super(project, configHelper, false);
    myTests = project.getService(CidrCTestProjectState.class).getTests();
    mySelectedTests = new ArrayList<>(myTests);
    // Sorting here means getTestNames, the dialog and every filtered selection list tests in
    // ascending test-number order.
    orderTestsByTestNumber();
  }

  @Override
  protected void createEditorInner(JPanel panel, GridBag g) {
    // Created before the inherited components so the field appears at the top of the panel.
    createTestPatternComponent(panel, g);
    super.createEditorInner(panel, g);
    // Runs after both creation calls because it aligns the labels of the pattern field and the
    // inherited parameters panel.
    setupAnchor();
  }

  @Override
  protected void applyEditorTo(@NotNull CMakeAppRunConfiguration runConfiguration) throws ConfigurationException {
    super.applyEditorTo(runConfiguration);
    if (!(runConfiguration instanceof CidrTestRunConfiguration)) {
      return;
    }
    CidrTestRunConfigurationData<?> testData = ((CidrTestRunConfiguration)runConfiguration).getTestData();
    // The field is parsed again here because the user may have typed names without ever opening
    // the dialog.
    updateSelectedTests(myPatternTextField.getComponent().getChildComponent().getText());
    // Selecting nothing is stored the same way as selecting everything: no name and no pattern,
    // which runs all tests. A typed list that matches no known test therefore also ends up running
    // all tests.
    if (mySelectedTests.isEmpty() || mySelectedTests.size() == myTests.size()) {
      testData.setTestName(null);
      testData.setTestPattern(null);
      testData.setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
    }
    else if (mySelectedTests.size() == 1) {
      testData.setTestName(mySelectedTests.get(0).getTestName());
      testData.setTestPattern(null);
      testData.setTestMode(CidrTestRunConfigurationData.Mode.SUITE_TEST);
    }
    else {
      testData.setTestName(null);
      // With the text "c,a", the pattern is stored as "a,c": order follows the test numbers, and
      // unknown or repeated names are dropped.
      testData.setTestPattern(StringUtil.join(ContainerUtil.map(mySelectedTests, CidrCTestProjectTestInfo::getTestName), ","));
      testData.setTestMode(CidrTestRunConfigurationData.Mode.PATTERN);
    }
  }

  @Override
  protected void resetEditorFrom(@NotNull CMakeAppRunConfiguration runConfiguration) {
    super.resetEditorFrom(runConfiguration);
    if (!(runConfiguration instanceof CidrTestRunConfiguration)) {
      return;
    }
    CidrTestRunConfigurationData<?> testData = ((CidrTestRunConfiguration)runConfiguration).getTestData();
    // The name takes priority over the pattern. If neither is set, the field is cleared and all
    // tests are selected.
    if (testData.getTestName() != null) {
      myPatternTextField.getComponent().getChildComponent().setText(testData.getTestName());
      updateSelectedTests(testData.getTestName());
    }
    else if (testData.getTestPattern() != null) {
      myPatternTextField.getComponent().getChildComponent().setText(testData.getTestPattern());
      updateSelectedTests(testData.getTestPattern());
    }
    else {
      myPatternTextField.getComponent().getChildComponent().setText("");
      updateSelectedTests("");
    }
  }

  @NotNull
  @Override
  protected CommonProgramParametersPanel createProgramParametersPanel() {
    // Relabels the parameters field as CTest arguments, hides the input redirect and console
    // option panels, and allows every macro.
    return new CidrProgramParametersPanel() {
      @Override
      protected void initComponents() {
        super.initComponents();
        myProgramParametersComponent.setText(CidrCTestBundle.message("ctest.arguments.label"));
        myProgramInputRedirectPanel.setVisible(false);
        myConsoleOptionsPanel.setVisible(false);
      }

      @Override
      @NotNull
      protected Predicate<? super Macro> getCommonMacroFilter() {
        return MacrosDialog.Filters.ALL;
      }
    };
  }

  private void setupAnchor() {
    JComponent anchor = UIUtil.mergeComponentsWithAnchor(myCommonProgramParameters, myPatternTextField);
    myPatternTextField.setAnchor(anchor);
  }

  private void createTestPatternComponent(@NotNull JPanel panel, @NotNull GridBag g) {
    TextFieldWithAutoCompletion.StringsCompletionProvider completionProvider =
      new TextFieldWithAutoCompletion.StringsCompletionProvider(getTestNames(), null) {
        @Override
        public @NotNull String getPrefix(@NotNull String text, int offset) {
          // Completion only looks at the text after the last comma, so each entry in a list is
          // completed on its own. For example, "foo,ba" completes from the prefix "ba".
          int i = text.lastIndexOf(',');
          return i >= 0 ? text.substring(i + 1) : text;
        }
      };
    TextFieldWithAutoCompletion<String> textField = new TextFieldWithAutoCompletion<String>(myProject, completionProvider, true, null);
    textField.setPlaceholder(CidrExecutionBundle.message("test.defaultName.allTests"));
    textField.setToolTipText(CidrCTestBundle.message("ctest.test.list.to.run.tooltip"));
    ComponentWithBrowseButton<TextFieldWithAutoCompletion<String>> textFieldWithBrowseButton =
      new ComponentWithBrowseButton<>(textField, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The selection is synced from the typed text first so the dialog opens with what the
          // field currently shows. If the dialog is cancelled, nothing changes.
          updateSelectedTests(textField.getText());
          CTestAvailableTestsDialog dialog = new CTestAvailableTestsDialog(myProject, myTests, mySelectedTests, false);
          if (!dialog.showAndGet()) {
            return;
          }
          mySelectedTests = dialog.getEnabledTests();
          updatePatternTextField();
        }
      });
    textFieldWithBrowseButton.setButtonIcon(AllIcons.Actions.Edit);
    textFieldWithBrowseButton.getButton().setToolTipText(CidrCTestBundle.message("ctest.select.tests.from.table") + " (" +
                                                         KeymapUtil.getKeystrokeText(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK)) + ")");
    myPatternTextField = LabeledComponent.create(textFieldWithBrowseButton, CidrCTestBundle.message("ctest.test.list.to.run.label"));
    myPatternTextField.setLabelLocation(BorderLayout.WEST);
    // At this point every test is selected, so the field starts empty and shows the placeholder.
    updatePatternTextField();
    panel.add(myPatternTextField, g.nextLine().insets(0, -1, 4, -1).coverLine());
  }

  private void orderTestsByTestNumber() {
    ContainerUtil.sort(myTests, (o1, o2) -> {
      // Orders tests by test number, ascending; equal numbers compare as 0.
      if (o1.getTestNumber() == o2.getTestNumber()) return 0;
      return o1.getTestNumber() < o2.getTestNumber() ? -1 : 1;
    });
  }

  @NotNull
  private List<String> getTestNames() {
    return ContainerUtil.map(myTests, test -> test.getTestName());
  }

  private void updateSelectedTests(@NotNull String pattern) {
    if (StringUtil.isEmpty(pattern)) {
      mySelectedTests = new ArrayList<>(myTests);
    }
    else {
      // Each comma-separated piece must match a test name exactly; duplicates collapse in the set,
      // and names that match no test are ignored.
      Set<String> testNames = new HashSet<>(StringUtil.split(pattern, ","));
      mySelectedTests = ContainerUtil.filter(myTests, test -> testNames.contains(test.getTestName()));
    }
  }

  private void updatePatternTextField() {
    TextFieldWithAutoCompletion<String> textField = myPatternTextField.getComponent().getChildComponent();
    if (mySelectedTests.isEmpty() || mySelectedTests.size() == myTests.size()) {
      // An empty or full selection clears the field, so the placeholder shows instead of a long
      // list of names.
      textField.setText(null);
    }
    else {
      textField.setText(StringUtil.join(ContainerUtil.map(mySelectedTests, CidrCTestProjectTestInfo::getTestName), ","));
    }
  }
}
