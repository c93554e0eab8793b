// Stand-in for the host's TextBoxControlJb: the text box that backend-rendered dialogs show, a plain text field.
package com.jetbrains.rd.ui.bindable.views.customControls;

public class TextBoxControlJb extends javax.swing.JTextField {
}
