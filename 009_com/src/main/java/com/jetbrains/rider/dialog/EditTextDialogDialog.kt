/*
 * Shows a modal dialog for editing one text value, with its title, label and initial text taken
 * from a protocol request. A document listener copies every edit into currentValue, which callers
 * can read once the dialog closes. The dialog offers only OK and Cancel.
 */
package com.jetbrains.rider.dialog

import com.intellij.openapi.ui.DialogWrapper
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.framework.IRdCall
import com.jetbrains.rdclient.protocol.IPermittedModalities
import com.jetbrains.rider.model.dialog.EditTextRequest
import com.jetbrains.rider.model.dialog.EditTextRequestValidationRequest
import com.jetbrains.rider.model.dialog.EditTextRequestValidationResponse
import java.awt.BorderLayout
import javax.swing.Action
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField
import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

class EditTextDialogDialog(private val request: EditTextRequest, private val validateCurrentText: IRdCall<EditTextRequestValidationRequest, EditTextRequestValidationResponse>) : DialogWrapper(true) {
  var currentValue: String = request.initialValue

  init {
    title = request.title
    // init() builds the content through createCenterPanel, and the window used on the next line is
    // available only after this call.
    init()
    // Lets protocol messages be pumped while this modal window is open, for as long as the
    // dialog's disposable lives.
    IPermittedModalities.getInstance().allowPumpProtocolForComponent(window, disposable)
  }

  override fun createCenterPanel(): JComponent {
    val panel = JPanel()
    panel.layout = BorderLayout()
    panel.border = JBUI.Borders.empty(3)

    val label = JLabel(request.label)
    label.border = JBUI.Borders.empty(0,0,2,2)

    panel.add(label, BorderLayout.LINE_START)

    val valueEditor = JTextField()
    valueEditor.text = currentValue
    // All three document events copy the whole text, so currentValue matches the field after any
    // insert, removal or attribute change.
    valueEditor.document.addDocumentListener(object : DocumentListener {
      override fun changedUpdate(e: DocumentEvent) { fire() }
      override fun insertUpdate(e: DocumentEvent) { fire() }
      override fun removeUpdate(e: DocumentEvent) { fire() }

      fun fire() {
        currentValue = valueEditor.text
      }
    })
    panel.add(valueEditor)
    return panel
  }

  override fun createActions(): Array<Action> {
    return arrayOf(okAction, cancelAction)
  }

  override fun doOKAction() {
    with(request) {
      super.doOKAction()
    }
  }

  override fun doCancelAction() {
    with(request) {
      super.doCancelAction()
    }
  }
}
