// Stand-in for the C/C++ engine's CidrTestWithScopeElementsRunConfigurationEditor: the Swing form of a test run
// configuration: suite and test names or a pattern, with the names the framework's language support knows.
package com.jetbrains.cidr.execution.testing;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.cidr.execution.CidrBuildConfigurationHelper;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

public class CidrTestWithScopeElementsRunConfigurationEditor<C extends RunConfiguration> extends SettingsEditor<C> {
  protected final Project myProject;
  protected final CidrBuildConfigurationHelper<?, ?> myHelper;
  protected final CidrTestLanguageSupport myLanguageSupport;
  protected final JTextField mySuiteField = new JTextField();
  protected final JTextField myTestField = new JTextField();
  protected final JTextField myPatternField = new JTextField();

  public CidrTestWithScopeElementsRunConfigurationEditor(Project project, CidrBuildConfigurationHelper<?, ?> helper,
                                                         CidrTestLanguageSupport languageSupport) {
    myProject = project;
    myHelper = helper;
    myLanguageSupport = languageSupport;
  }

  /** The strings that [collector] takes from each test that [source] hands on, sorted. */
  public static Set<String> collectStringsFromProject(Consumer<Consumer<CidrTestScopeElement>> source, Project project,
                                                      Consumer<Pair<CidrTestScopeElement, Set<String>>> collector) {
    Set<String> result = new TreeSet<>();
    source.accept(test -> collector.accept(Pair.create(test, result)));
    return result;
  }

  /** The suite names offered for the suite field. */
  public Set<String> getSuiteVariants() { return myLanguageSupport.collectAllSuiteNames(myProject, null); }

  /** The test names offered for the test field: those of the suite in the suite field. */
  public Set<String> getTestVariants() { return myLanguageSupport.collectTestsInSuite(myProject, StringUtil.nullize(mySuiteField.getText())); }

  @Override
  protected JComponent createEditor() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JLabel("Suite:"));
    panel.add(mySuiteField);
    panel.add(new JLabel("Test:"));
    panel.add(myTestField);
    panel.add(new JLabel("Pattern:"));
    panel.add(myPatternField);
    return panel;
  }

  @Override
  protected void resetEditorFrom(C configuration) {
    if (!(configuration instanceof CidrTestRunConfiguration testConfiguration)) return;
    CidrTestRunConfigurationData<?> data = testConfiguration.getTestData();
    mySuiteField.setText(StringUtil.notNullize(data.getTestSuite()));
    myTestField.setText(StringUtil.notNullize(data.getTestName()));
    myPatternField.setText(StringUtil.notNullize(data.getTestPattern()));
  }

  /** A pattern, when given, wins over the suite and test. */
  @Override
  protected void applyEditorTo(C configuration) throws ConfigurationException {
    if (!(configuration instanceof CidrTestRunConfiguration testConfiguration)) return;
    CidrTestRunConfigurationData<?> data = testConfiguration.getTestData();
    String pattern = StringUtil.nullize(myPatternField.getText().trim());
    String suite = StringUtil.nullize(mySuiteField.getText().trim());
    String test = StringUtil.nullize(myTestField.getText().trim());
    data.setTestMode(pattern != null ? CidrTestRunConfigurationData.Mode.PATTERN : CidrTestRunConfigurationData.Mode.SUITE_TEST);
    data.setTestPattern(pattern);
    data.setTestSuite(pattern != null ? null : suite);
    data.setTestName(pattern != null ? null : test);
  }
}
