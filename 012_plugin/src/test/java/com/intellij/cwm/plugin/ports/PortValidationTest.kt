package com.intellij.cwm.plugin.ports

import com.intellij.ui.components.fields.ExtendableTextField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PortValidationTest {
  private val web = UiForwardedPort("8080", UiForwardedPort.Type.Host)
  private val added = UiForwardedPort("3000", UiForwardedPort.Type.Host)
  private val model = CodeWithMePortsTableModel(listOf(PortColumnInfo("Type")), listOf(web, added))
  private val field = ExtendableTextField()
  private val editor = PortCellEditor(field, model, added)

  private fun stopEditingWith(text: String): Boolean {
    field.text = text
    return editor.stopCellEditing()
  }

  @Test
  fun cellTakesOnlyAFreePortNumber() {
    assertFalse(stopEditingWith("8080"))
    assertFalse(stopEditingWith("70000"))
    assertFalse(stopEditingWith("0"))
    assertFalse(stopEditingWith("http"))
    assertTrue(stopEditingWith("3000"))
    assertTrue(stopEditingWith("9090"))
  }

  @Test
  fun rowLeftWithATakenPortIsDropped() {
    val listener = PortFocusListener(model, added, field)
    field.text = "9090"
    listener.focusLost(null)
    assertEquals(listOf(web, added), model.items)

    field.text = "8080"
    listener.focusLost(null)
    assertEquals(listOf(web), model.items)
    assertEquals(1, model.rowCount)
  }
}
