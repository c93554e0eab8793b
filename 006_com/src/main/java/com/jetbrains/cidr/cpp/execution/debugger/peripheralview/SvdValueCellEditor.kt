/*
 * Edits SVD register and field values in the peripheral table. An edit may start only on a double
 * left-click or a non-mouse trigger, while the session is suspended, on a writable value with no
 * write pending. Per row it hands the cell to a numeric text field or an editable combo box. On
 * commit it parses the text, checks it against the value's bit mask, stores it and starts an
 * asynchronous memory write of the owning register. Each row's inner editor is chosen in
 * getTableCellEditorComponent, so that must run before doStopCellEditing, which dereferences it
 * with !!.
 */
package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.intellij.openapi.ui.ComboBox
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.ui.DocumentAdapter
import com.intellij.ui.JBColor
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBTextField
import com.intellij.util.ui.AbstractTableCellEditor
import com.intellij.util.ui.EDT
import com.intellij.util.ui.UIUtil
import com.jetbrains.cidr.cpp.CLionExecutionBundle
import com.jetbrains.cidr.execution.debugger.CidrDebugProcess
import kotlinx.coroutines.launch
import java.awt.Component
import java.awt.Font
import java.awt.event.ActionListener
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.util.EventObject
import javax.swing.DefaultComboBoxModel
import javax.swing.JComponent
import javax.swing.JTable
import javax.swing.JTextField
import javax.swing.SwingUtilities
import javax.swing.border.LineBorder
import javax.swing.event.DocumentEvent

class SvdValueCellEditor(internal val myTable: SvdTreeTable, internal val myDebugProcess: CidrDebugProcess) : AbstractTableCellEditor() {

  /**
   * Reassigned by switchUnderlayEditor each time a cell editor component is requested; null when
   * the row holds neither a register nor a field.
   */
  private var myUnderlayEditor: AbstractSvdValueEditor? = null

  /**
   * One read-only field is reused as the content of every error balloon, so each showError
   * overwrites its text.
   */
  private val errorComponent: JBTextField = JBTextField().apply {
    isEditable = false
    border = null
  }

  private fun createBalloon(): Balloon {
    return JBPopupFactory.getInstance()
      .createBalloonBuilder(errorComponent)
      .setHideOnAction(true)
      .setHideOnClickOutside(true)
      .setHideOnKeyOutside(true)
      .setHideOnCloseClick(true)
      .setHideOnFrameResize(true)
      .setRequestFocus(false)
      .setBorderColor(JBColor.border())
      .setFillColor(errorComponent.background)
      .createBalloon()
  }

  /**
   * The red border goes on outerComponent and stays there; the inner editors put back their saved
   * border the next time they hand out their component.
   */
  private fun showError(
    message: String,
    position: RelativePoint,
    focusComponent: JComponent,
    outerComponent: JComponent = focusComponent,
    colored: Boolean = true,
  ) {
    errorComponent.text = message
    if (colored)
      outerComponent.border = LineBorder(JBColor.RED)
    val balloon = createBalloon()

    // Hide the balloon once focus leaves the outer component
    val listener = object : FocusAdapter() {
      override fun focusLost(e: FocusEvent?) {
        // Focus moving to a child of outerComponent, such as a combo box's own parts, keeps the
        // balloon open.
        if (UIUtil.isAncestor(outerComponent, e?.oppositeComponent)) return
        balloon.hide()
      }
    }
    // Removing the listener on close keeps repeated errors from piling focus listeners onto the
    // reused component.
    balloon.addListener(object : JBPopupListener {
      override fun onClosed(event: LightweightWindowEvent) {
        focusComponent.removeFocusListener(listener)
      }
    })

    focusComponent.addFocusListener(listener)
    balloon.show(position, Balloon.Position.above)
  }

  private fun showSelectedError(message: String) {
    // The balloon is anchored at column 1 of the selected row, and the table itself is watched for
    // focus loss, with no border change.
    val pos = myTable.getCellRect(myTable.selectedRow, 1, true).location
    showError(message, RelativePoint(myTable, pos), myTable, colored = false)
  }

  private fun getValueOnRow(row: Int): SvdValue<*>? {
    return myTable.tree?.getPathForRow(row)?.lastPathComponent as? SvdValue<*>
  }

  private fun getSelectedValue(): SvdValue<*>? {
    return (myTable.tree.lastSelectedPathComponent as? SvdValue<*>)
  }

  private fun getEditingValue(): SvdValue<*>? {
    // editingRow is negative when no cell is being edited.
    if (myTable.editingRow < 0) return null
    return getValueOnRow(myTable.editingRow)
  }

  /**
   * Mouse events need a double left-click; keyboard, programmatic or null events always qualify.
   */
  private fun causesEdit(e: EventObject?): Boolean {
    return if (e is MouseEvent)
      SwingUtilities.isLeftMouseButton(e) && e.clickCount >= 2
    else true
  }

  override fun isCellEditable(anEvent: EventObject?): Boolean {
    if (!causesEdit(anEvent)) return false

    if (!myDebugProcess.session.isSuspended) {
      showSelectedError(CLionExecutionBundle.message("svd.register.not.suspended.error"))
      return false
    }

    // A selection that is not an SvdValue is refused without a message.
    val selectedValue = getSelectedValue() ?: return false

    if (!selectedValue.access.isWritable) {
      showSelectedError(CLionExecutionBundle.message("svd.register.not.writable.error"))
      return false
    }

    if (selectedValue.register.isWritePending) {
      showSelectedError(CLionExecutionBundle.message("svd.register.write.already.pending.error"))
      return false
    }
    return true
  }

  private fun writeRegisterToMemory(svdValue: SvdValue<*>) {
    val register = svdValue.register
    // Returns at once; the write runs later in the debug process scope, inside a debugger command,
    // via the suspend overload that takes a driver.
    myDebugProcess.coroutineScope.launch {
      myDebugProcess.debuggerCommandExecutor.executeCommandSuspend { driver ->
        writeRegisterToMemory(driver, register, svdValue)
      }
    }
  }

  private abstract inner class AbstractSvdValueEditor : AbstractTableCellEditor() {

    /**
     * Set by any document change and cleared when a component is handed out; when it stays false,
     * the outer unforced stop ends editing without validation or a write.
     */
    var wasChanged: Boolean = false

    val textChangeListener: DocumentAdapter = object : DocumentAdapter() {
      override fun textChanged(e: DocumentEvent) {
        EDT.assertIsEdt()
        wasChanged = true
      }
    }

    abstract fun showEditingError(message: String)

    /**
     * Returning false keeps the cell in editing mode. Any exception, for example from the value
     * setter, becomes an error balloon instead of escaping.
     */
    override fun stopCellEditing(): Boolean {
      return try {
        val svdValue = getEditingValue() ?: return false

        if (svdValue.register.isWritePending) {
          showEditingError(CLionExecutionBundle.message("svd.register.write.already.pending.error"))
          return false
        }

        val newValue = cellEditorValue as? Long

        if (newValue != null && svdValue.isValueInRange(newValue)) {
          svdValue.value = newValue
          writeRegisterToMemory(svdValue)
          true
        }
        else {
          showEditingError(CLionExecutionBundle.message("svd.register.invalid.value"))
          false
        }
      }
      catch (error: Throwable) {
        showEditingError(error.localizedMessage)
        false
      }
    }
  }

  private inner class NumericCellEditor : AbstractSvdValueEditor() {

    private val myTextField: JBTextField = JBTextField()
    private val myTextFieldFont = Font("JetBrains Mono", Font.PLAIN, myTextField.font.size)
    /**
     * The default border is kept so that a red error border can be cleared each time editing
     * starts.
     */
    private val myTextFieldBorder = myTextField.border

    override fun showEditingError(message: String) {
      showError(message,
                RelativePoint(myTextField, myTextField.caret.magicCaretPosition), myTextField)
    }

    init {
      myTextField.font = myTextFieldFont
      // Enter forces validation and a write even if the text was not changed.
      myTextField.addActionListener { doStopCellEditing(forced = true) }
      myTextField.document.addDocumentListener(textChangeListener)
    }

    override fun getCellEditorValue(): Any? {
      return decodeLongOrNull(myTextField.text)
    }

    override fun getTableCellEditorComponent(table: JTable?, value: Any?, isSelected: Boolean, row: Int, column: Int): Component? {

      val svdValue = getValueOnRow(row) ?: return null
      // A register whose read failed starts with empty text rather than a stale value.
      myTextField.text = if (!svdValue.register.isFailed)
        svdValue.displayValue
      else ""
      myTextField.border = myTextFieldBorder
      wasChanged = false
      return myTextField
    }
  }

  private inner class EnumCellEditor : AbstractSvdValueEditor() {
    private val myComboBox: ComboBox<String> = ComboBox()
    private val myComboBoxBorder = myComboBox.border
    /**
     * The combo box's editor component must be a JTextField; all text and font handling goes
     * through it.
     */
    private val myEditorTextField: JTextField = myComboBox.editor.editorComponent as JTextField
    private val myEditorTextFieldFont =
      Font("JetBrains Mono", Font.PLAIN, myEditorTextField.font.size)

    override fun showEditingError(message: String) {

      // The red border goes on the whole combo box, while focus is tracked on its text field.
      showError(message, RelativePoint(myEditorTextField, myEditorTextField.caret.magicCaretPosition), myEditorTextField, myComboBox)
    }

    init {
      myComboBox.isEditable = true
      val actionListener = ActionListener {
        doStopCellEditing(forced = true)
      }
      myComboBox.addActionListener(actionListener)
      myEditorTextField.addActionListener(actionListener)
      myEditorTextField.font = myEditorTextFieldFont
      myEditorTextField.document.addDocumentListener(textChangeListener)
    }

    override fun getCellEditorValue(): Any? {
      // Enum names are tried first, then the numeric forms, so both "0x3" and a listed write-enum
      // name are accepted.
      return (getEditingValue() as? SvdField)?.let { field ->
        field.tryParseWriteEnumValue(myEditorTextField.text)
      } ?: decodeLongOrNull(myEditorTextField.text)
    }

    override fun getTableCellEditorComponent(table: JTable?, value: Any?, isSelected: Boolean, row: Int, column: Int): Component? {
      val model = myComboBox.model as DefaultComboBoxModel<String>
      // The model is cleared before the row checks, so a rejected row leaves it empty.
      model.removeAllElements()
      val svdValue = getValueOnRow(row) ?: return null
      (svdValue as? SvdField)?.let {
        model.addAll(it.svdEnumWrite.displayValues.toList())
      } ?: return null

      myEditorTextField.text = if (!svdValue.register.isFailed)
        svdValue.displayValue
      else ""
      myComboBox.border = myComboBoxBorder
      myComboBox.selectedItem = myEditorTextField.text
      wasChanged = false
      return myComboBox
    }
  }

  /**
   * Each kind of editor is created once and reused for every row.
   */
  private val numericCellEditor = NumericCellEditor()
  private val enumCellEditor = EnumCellEditor()

  private fun doStopCellEditing(forced: Boolean = false): Boolean {
    // With an unforced stop and untouched text, editing ends without validation; otherwise the
    // inner editor must accept before the table is told editing stopped.
    if (forced || myUnderlayEditor!!.wasChanged)
      return if (myUnderlayEditor!!.stopCellEditing()) super.stopCellEditing()
      else false
    else return super.stopCellEditing()
  }

  /**
   * This unforced path is the one taken when the table itself asks editing to stop.
   */
  override fun stopCellEditing(): Boolean {
    return doStopCellEditing()
  }

  override fun getCellEditorValue(): Any? {
    return myUnderlayEditor?.cellEditorValue
  }

  private fun switchUnderlayEditor(row: Int) {
    // Registers always get the numeric editor; fields get the combo box only when write enums are
    // supported; any other value gets no editor.
    myUnderlayEditor = when (val svdValue = getValueOnRow(row)) {
      null -> null
      is SvdRegister -> numericCellEditor
      is SvdField -> if (svdValue.isWriteEnumSupported) enumCellEditor else numericCellEditor
      else -> null
    }
  }

  override fun getTableCellEditorComponent(table: JTable?, value: Any?, isSelected: Boolean, row: Int, column: Int): Component? {
    switchUnderlayEditor(row)
    return myUnderlayEditor?.getTableCellEditorComponent(table, value, isSelected, row, column)
  }
}

/**
 * A field resolves to its parent register; any value that is not a register is cast to SvdField.
 */
private val SvdValue<*>.register get() = this as? SvdRegister ?: (this as SvdField).parent

// Negative values are checked through their complement, so sign-extended input fits too
private fun SvdValue<*>.isValueInRange(value: Long): Boolean {
  // With bitMask 0xFF, mask is ~0xFF: 0x1FF fails on bit 8, -128 inverts to 127 and passes, -257
  // inverts to 256 and fails.
  val mask = bitMask.inv()
  return when {
    value >= 0 -> value and mask == 0L
    else -> value.inv() and mask == 0L
  }
}

private fun SvdField.tryParseWriteEnumValue(text: String): Long? {
  // Null here lets the caller fall back to numeric parsing.
  if (!isWriteEnumSupported) return null
  val enumValue = svdEnumWrite.getEnumValue(text) ?: return null
  return enumValue.value
}

// Accepts everything Long.decode does, plus a "0b" prefix for binary
private fun decodeLongOrNull(text: String) = runCatching {
  if (text.startsWith("0b")) text.substring(2).toLong(radix = 2)
  else java.lang.Long.decode(text)
}.getOrNull()
