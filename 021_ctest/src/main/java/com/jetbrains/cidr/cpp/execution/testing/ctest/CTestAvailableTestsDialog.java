/*
 * Shows the project's CTest tests in a table dialog and, unless read-only, lets the user tick
 * which ones are enabled. Checkbox state lives in `myEnabledTests`, a list kept index-aligned with
 * `myTests`. The table model reads both lists on demand and writes checkbox changes back to
 * `myEnabledTests`, and `getEnabledTests` collects the ticked entries. In editable mode the OK
 * action is enabled only while at least one test is ticked. Read-only mode drops the checkbox
 * column and the Cancel button. A speed search over the table highlights the typed prefix in text
 * cells, and an empty test list shows a message label instead of the table.
 */
package com.jetbrains.cidr.cpp.execution.testing.ctest;

import com.intellij.ide.ui.search.SearchUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.TableSpeedSearch;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.panels.HorizontalLayout;
import com.intellij.ui.table.JBTable;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CTestAvailableTestsDialog extends DialogWrapper {
  private final List<CidrCTestProjectTestInfo> myTests;
  /**
   * Holds one flag per entry of myTests, at the same index. It is changed only through the table
   * model's setValueAt.
   */
  private final List<Boolean> myEnabledTests;
  private final boolean myIsReadOnly;
  private final Project myProject;
  /**
   * Stays null until createCenterPanel builds the table, and stays null for good when there are no
   * tests; the text renderer checks for this.
   */
  private TableSpeedSearch myTableSpeedSearch;

  @NotNull
  public List<CidrCTestProjectTestInfo> getEnabledTests() {
    // Walks both lists by index, so the result keeps the order of myTests.
    List<CidrCTestProjectTestInfo> result = new ArrayList<>(myTests.size());
    for (int i = 0; i < myTests.size(); i++) {
      if (myEnabledTests.get(i)) result.add(myTests.get(i));
    }
    return result;
  }

  protected CTestAvailableTestsDialog(@NotNull Project project,
                                      @NotNull List<CidrCTestProjectTestInfo> tests,
                                      @NotNull List<CidrCTestProjectTestInfo> selectedTests,
                                      boolean isReadOnlyMode) {
    super(project, false);

    myTests = tests;
    myProject = project;
    // Selection is matched by test name alone. If two tests share the name `a` and `a` is among
    // the selected tests, both rows start ticked.
    HashSet<String> selectedTestNames = new HashSet<>(ContainerUtil.map(selectedTests, CidrCTestProjectTestInfo::getTestName));
    myEnabledTests = tests.stream().map(test -> selectedTestNames.contains(test.getTestName())).collect(Collectors.toCollection(ArrayList::new));
    myIsReadOnly = isReadOnlyMode;
    setTitle(CidrCTestBundle.message("ctest.available.tests.link"));
    // init() builds the actions and the center panel, and those read myTests, myEnabledTests and
    // myIsReadOnly, so it must run after all fields are assigned.
    init();
  }

  @Override
  protected Action @NotNull [] createActions() {
    // Read-only mode offers only OK, since there is no choice to cancel.
    return myIsReadOnly ? new Action[]{myOKAction} : new Action[]{myOKAction, myCancelAction};
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    // With no tests, no table or speed search is created, so myTableSpeedSearch stays null.
    if (myTests.isEmpty()) return createNoTestsFoundLabel(myProject);

    final FormBuilder builder = new FormBuilder();
    JBTable table = createTable();
    myTableSpeedSearch = TableSpeedSearch.installOn(table);
    myTableSpeedSearch.setClearSearchOnNavigateNoMatch(true);
    builder.addComponent(ScrollPaneFactory.createScrollPane(table));

    if (!myIsReadOnly) {
      builder.addComponent(createTableSelectActions(table));
    }

    builder.getPanel().setPreferredSize(getPreferredDialogDimension(table));

    return builder.getPanel();
  }

  private static Dimension getPreferredDialogDimension(@NotNull final JTable table) {
    final int VISIBLE_ROWS = 10;
    // Sizes the panel for ten rows. For example, with row height 20, intercell spacing 1 and
    // header height 25, the height is 200 + 11 + 25 + 50 = 286. The width is fixed at 400.
    final int height = (table.getRowHeight() * VISIBLE_ROWS) +
                       (table.getIntercellSpacing().height * (VISIBLE_ROWS + 1)) +
                       table.getTableHeader().getPreferredSize().height + 50;
    return new Dimension(400, height);
  }

  private JComponent createTableSelectActions(@NotNull JBTable table) {
    final JPanel panel = new JPanel(new HorizontalLayout(0));
    panel.add(createSelectionButton(CidrCTestBundle.message("ctest.select.all.tests.button"), true, table));
    panel.add(createSelectionButton(CidrCTestBundle.message("ctest.unselect.all.tests.button"), false, table));
    return panel;
  }

  private JButton createSelectionButton(@NotNull @Nls final String buttonText, final boolean selectAll, @NotNull final JTable table) {
    final JButton button = new JButton(buttonText);
    button.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        final TableModel model = table.getModel();
        for (int row = 0; row < model.getRowCount(); row++) {
          // Each setValueAt passes through the model, updating myEnabledTests and recomputing the
          // OK state per row. The line after the loop then sets OK directly: enabled after
          // select-all, disabled after unselect-all.
          model.setValueAt(selectAll, row, 0);
        }
        table.updateUI();
        myOKAction.setEnabled(selectAll);
      }
    });
    return button;
  }

  @NotNull
  private JBTable createTable() {
    DefaultTableModel model = createTableModel();
    JBTable table = new JBTable(model);
    setHeaderValues(table);
    setColumnRenderers(table);
    setColumnWidths(table);
    table.setFillsViewportHeight(true);
    JBTable.setupCheckboxShortcut(table, 0);

    return table;
  }

  private void setColumnRenderers(@NotNull JBTable table) {
    final TableColumnModel columnModel = table.getColumnModel();
    int startIndex = 0;
    // In editable mode column 0 is the checkbox column with boolean renderer and editor;
    // startIndex then skips it, so the text renderer applies to the remaining columns in either
    // mode.
    if (!myIsReadOnly) {
      TableColumn column = columnModel.getColumn(startIndex++);
      column.setCellRenderer(new BooleanTableCellRenderer());
      column.setCellEditor(new BooleanTableCellEditor());
      column.setHeaderRenderer(createDefaultTableCellRenderer());
    }

    for (int i = startIndex; i < columnModel.getColumnCount(); i++) {
      TableColumn column = columnModel.getColumn(i);
      column.setCellRenderer(createColoredTableCellRenderer());
      column.setHeaderRenderer(createDefaultTableCellRenderer());
    }
  }

  private TableCellRenderer createColoredTableCellRenderer() {
    ColoredTableCellRenderer renderer = new ColoredTableCellRenderer() {
      @Override
      protected void customizeCellRenderer(@NotNull JTable table, @Nullable Object value, boolean selected, boolean hasFocus, int row, int column) {
        // Text is drawn only once the speed search exists. The value's text is split so that the
        // part matching the entered prefix is highlighted in the regular style.
        if (value != null && myTableSpeedSearch != null) {
          SimpleTextAttributes attr = SimpleTextAttributes.REGULAR_ATTRIBUTES;
          SearchUtil.appendFragments(myTableSpeedSearch.getEnteredPrefix(), value.toString(), attr.getStyle(), attr.getFgColor(), attr.getBgColor(), this);
        }
      }
    };
    renderer.setTextAlign(SwingConstants.CENTER);
    return renderer;
  }

  private static TableCellRenderer createDefaultTableCellRenderer() {
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    return renderer;
  }

  private void setColumnWidths(@NotNull JTable table) {
    TableColumnModel columnModel = table.getColumnModel();
    // The test-number column sits at index 0 in read-only mode and at index 1 after the checkbox
    // column otherwise; both it and the checkbox column are capped at 100 pixels.
    if (myIsReadOnly) {
      TableColumn testNumberColumn = columnModel.getColumn(0);
      testNumberColumn.setMaxWidth(100);
    }
    else {
      TableColumn enableColumn = columnModel.getColumn(0);
      enableColumn.setMaxWidth(100);
      TableColumn testNumberColumn = columnModel.getColumn(1);
      testNumberColumn.setMaxWidth(100);
    }
  }

  private void setHeaderValues(@NotNull JBTable table) {
    TableColumnModel columnModel = table.getColumnModel();
    if (myIsReadOnly) {
      columnModel.getColumn(0).setHeaderValue(CidrCTestBundle.message("ctest.test.number.column.header"));
      columnModel.getColumn(1).setHeaderValue(CidrCTestBundle.message("ctest.test.name.column.header"));
    }
    else {
      columnModel.getColumn(0).setHeaderValue(CidrCTestBundle.message("ctest.test.number.column.enabled"));
      columnModel.getColumn(1).setHeaderValue(CidrCTestBundle.message("ctest.test.number.column.header"));
      columnModel.getColumn(2).setHeaderValue(CidrCTestBundle.message("ctest.test.name.column.header"));
    }
  }

  @NotNull
  private DefaultTableModel createTableModel() {
    // The model has one row per test and 2 or 3 columns. Cells are not stored in the model;
    // getValueAt computes them from myTests and myEnabledTests. Only column 0 in editable mode
    // accepts edits.
    DefaultTableModel model = new DefaultTableModel(myTests.size(), myIsReadOnly ? 2 : 3) {
      @Override
      public boolean isCellEditable(int row, int column) {
        return !myIsReadOnly && column == 0;
      }

      @Override
      public Object getValueAt(int row, int column) {
        // Editable layout is [enabled, number, name]; read-only is [number, name], where column 2
        // never appears but would yield an empty string.
        return switch (column) {
          case 0 -> !myIsReadOnly ? myEnabledTests.get(row) : myTests.get(row).getTestNumber();
          case 1 -> !myIsReadOnly ? myTests.get(row).getTestNumber() : myTests.get(row).getTestName();
          case 2 -> !myIsReadOnly ? myTests.get(row).getTestName() : "";
          default -> "";
        };
      }

      @Override
      public void setValueAt(Object aValue, int row, int column) {
        if (!myIsReadOnly && column == 0) {
          // The value is cast to boolean and unboxed. OK is then enabled only if at least one flag
          // is true, so clearing the last checkbox disables it.
          myEnabledTests.set(row, (boolean)aValue);
          myOKAction.setEnabled(ContainerUtil.exists(myEnabledTests, enabled -> enabled));
        }
      }
    };

    model.setRowCount(myTests.size());

    return model;
  }

  @NotNull
  private static JComponent createNoTestsFoundLabel(@NotNull Project project) {
    CidrCTestProjectState projectState = project.getService(CidrCTestProjectState.class);
    // The label separates two empty cases: no build configuration is selected in the project
    // state, or one is selected but no tests were found.
    return new JBLabel(
      projectState.getBuildConfiguration() == null ? CidrCTestBundle.message("ctest.build.configuration.is.not.selected") :
                                             CidrCTestBundle.message("ctest.no.available.tests"));
  }
}
