package com.jetbrains.cidr.cpp.execution.debugger.peripheralview

import com.jetbrains.cidr.execution.debugger.memory.Address
import kotlinx.coroutines.coroutineScope
import org.jdom.Element
import java.io.InputStream
import java.util.TreeMap

/** Reads a CMSIS-SVD device description into the peripheral view's nodes. */
object SvdParser {
  /** The peripherals that share a `groupName`. */
  class Group(name: String) : SvdNodeBase<SvdPeripheral>(name, "") {
    fun add(peripheral: SvdPeripheral) = addChild(peripheral)
  }

  /** The peripherals (and groups of them) of the SVD file in [stream], sorted by name. */
  suspend fun parseFile(shortName: String, stream: InputStream, fileName: String): List<SvdNodeBase<*>> =
    coroutineScope { SvdParserParseFileClosure2(shortName, stream, fileName).invoke(this) }

  /** True when the device's `<cpu><endian>` is big. */
  @JvmStatic
  fun parseBigEndian(doc: Element): Boolean = doc.getChild("cpu")?.getChildTextTrim("endian") == "big"

  /** The [item] children of the [container] child of [parent]. */
  @JvmStatic
  fun selectDomSubNodes(parent: Element, container: String, item: String): List<Element> =
    parent.getChild(container)?.getChildren(item)?.filterIsInstance<Element>().orEmpty()

  /** The nodes by their `<name>`, in document order; nodes without one are left out. */
  @JvmStatic
  fun toMapByName(nodes: List<Element>): Map<String, Element> {
    val result = LinkedHashMap<String, Element>()
    for (node in nodes) node.getChildTextTrim("name")?.takeIf { it.isNotEmpty() }?.let { result[it] = node }
    return result
  }

  /** The node that [node] is `derivedFrom`, or null. */
  @JvmStatic
  fun parseDerivedFrom(node: Element, byName: Map<String, Element>): Element? =
    node.getAttributeValue("derivedFrom")?.trim()?.let { byName[it] ?: throw IllegalArgumentException("Unknown derivedFrom: $it") }

  /**
   * Reads the peripheral [node] named [name] (taking what it lacks from [superNode]) and adds it to [list], or to its
   * group in [groups] when it has a `groupName`.
   */
  @JvmStatic
  fun parsePeripheral(node: Element, superNode: Element?, shortName: String, name: String, list: MutableList<SvdNodeBase<*>>,
                      groups: MutableMap<String, Group>, bigEndian: Boolean) {
    fun text(tag: String): String? = node.getChildTextTrim(tag)?.takeIf { it.isNotEmpty() } ?: superNode?.getChildTextTrim(tag)?.takeIf { it.isNotEmpty() }
    val device = node.document?.rootElement
    val baseAddress = parseNumber(text("baseAddress") ?: throw IllegalArgumentException("No baseAddress in $name"))
    val defaults = Defaults(
      size = text("size")?.let { parseNumber(it).toInt() } ?: device?.getChildTextTrim("size")?.let { parseNumber(it).toInt() } ?: 32,
      access = RegisterAccess.fromSvd(text("access")) ?: RegisterAccess.fromSvd(device?.getChildTextTrim("access")) ?: RegisterAccess.READ_WRITE,
      bigEndian = bigEndian)
    val peripheral = SvdPeripheral(name, text("description").orEmpty().normalizeSpace(), baseAddress)
    val registers = node.getChild("registers") ?: superNode?.getChild("registers")
    if (registers != null) parseRegisters(registers, peripheral, name, baseAddress, defaults)
    val groupName = text("groupName")
    if (groupName != null) groups.getOrPut(groupName) { Group(groupName) }.add(peripheral)
    else list += peripheral
  }

  /** Adds each group to [list]: as its only peripheral when it has one, else as a group node. */
  @JvmStatic
  fun addFlattened(list: MutableList<SvdNodeBase<*>>, groups: Collection<Group>) {
    for (group in groups) {
      if (group.children.size == 1) list += group.children.single() else list += group
    }
  }

  private data class Defaults(val size: Int, val access: RegisterAccess, val bigEndian: Boolean)

  private fun parseRegisters(container: Element, parent: SvdPeripheral, peripheralName: String, base: Long, defaults: Defaults) {
    for (child in container.children.filterIsInstance<Element>()) {
      when (child.name) {
        "register" -> expandDim(child) { name, offset ->
          parent.add(parseRegister(child, name, peripheralName, base + offset + parseNumber(child.getChildTextTrim("addressOffset") ?: "0"), defaults))
        }
        "cluster" -> expandDim(child) { name, offset ->
          val start = base + offset + parseNumber(child.getChildTextTrim("addressOffset") ?: "0")
          val cluster = SvdPeripheral(name, child.getChildTextTrim("description").orEmpty().normalizeSpace(), start)
          parseRegisters(child, cluster, peripheralName, start, childDefaults(child, defaults))
          parent.add(cluster)
        }
      }
    }
  }

  private fun childDefaults(node: Element, defaults: Defaults) = Defaults(
    node.getChildTextTrim("size")?.let { parseNumber(it).toInt() } ?: defaults.size,
    RegisterAccess.fromSvd(node.getChildTextTrim("access")) ?: defaults.access,
    defaults.bigEndian)

  /** Calls [action] with the name and address offset of each element that a `dim` array stands for (once without one). */
  private fun expandDim(node: Element, action: (String, Long) -> Unit) {
    val name = node.getChildTextTrim("name") ?: throw IllegalArgumentException("No name in <${node.name}>")
    val dim = node.getChildTextTrim("dim")?.let { parseNumber(it).toInt() }
    if (dim == null) {
      action(name, 0)
      return
    }
    val increment = parseNumber(node.getChildTextTrim("dimIncrement") ?: "0")
    val indices = node.getChildTextTrim("dimIndex")?.let { parseDimIndex(it) } ?: (0 until dim).map { it.toString() }
    for (i in 0 until dim) {
      val index = indices.getOrElse(i) { i.toString() }
      action(name.replace("[%s]", index).replace("%s", index), i * increment)
    }
  }

  private fun parseDimIndex(text: String): List<String> {
    val range = Regex("(\\d+)-(\\d+)").matchEntire(text.trim())
    if (range != null) return (range.groupValues[1].toInt()..range.groupValues[2].toInt()).map { it.toString() }
    return text.split(',').map { it.trim() }
  }

  private fun parseRegister(node: Element, name: String, peripheralName: String, address: Long, defaults: Defaults): SvdRegister {
    val own = childDefaults(node, defaults)
    val description = node.getChildTextTrim("description").orEmpty().normalizeSpace()
    val readAction = RegisterReadAction.fromSvd(node.getChildTextTrim("readAction"))
    val register = if (defaults.bigEndian)
      SvdRegisterBigEndian(peripheralName, name, description, Address.fromUnsignedLong(address), own.size, own.access, readAction)
    else
      SvdRegister(peripheralName, name, description, Address.fromUnsignedLong(address), own.size, own.access, readAction)
    for (field in selectDomSubNodes(node, "fields", "field")) {
      expandDim(field) { fieldName, _ -> register.addField(parseField(field, fieldName, register, own.access)) }
    }
    return register
  }

  private fun parseField(node: Element, name: String, register: SvdRegister, defaultAccess: RegisterAccess): SvdField {
    val (offset, width) = parseBitPosition(node)
    var readEnum: SvdEnum? = null
    var writeEnum = SvdEnum(emptyList())
    for (values in node.getChildren("enumeratedValues").filterIsInstance<Element>()) {
      val enum = SvdEnum(values.getChildren("enumeratedValue").filterIsInstance<Element>().mapNotNull { value ->
        val valueText = value.getChildTextTrim("value") ?: return@mapNotNull null
        SvdEnum.Value(value.getChildTextTrim("name").orEmpty(), value.getChildTextTrim("description").orEmpty(), parseNumber(valueText))
      })
      when (values.getChildTextTrim("usage") ?: "read-write") {
        "read" -> readEnum = enum
        "write" -> writeEnum = enum
        else -> {
          readEnum = readEnum ?: enum
          if (writeEnum.values.isEmpty()) writeEnum = enum
        }
      }
    }
    return SvdField(register, name, node.getChildTextTrim("description").orEmpty().normalizeSpace(), offset, width,
                    RegisterAccess.fromSvd(node.getChildTextTrim("access")) ?: defaultAccess, readEnum, writeEnum)
  }

  /** A field's bit offset and width, from `bitOffset`/`bitWidth`, `lsb`/`msb` or `bitRange` ("[msb:lsb]"). */
  private fun parseBitPosition(node: Element): Pair<Int, Int> {
    node.getChildTextTrim("bitOffset")?.let { offset ->
      return parseNumber(offset).toInt() to (node.getChildTextTrim("bitWidth")?.let { parseNumber(it).toInt() } ?: 1)
    }
    val lsb = node.getChildTextTrim("lsb")
    val msb = node.getChildTextTrim("msb")
    if (lsb != null && msb != null) return parseNumber(lsb).toInt() to (parseNumber(msb) - parseNumber(lsb) + 1).toInt()
    val range = node.getChildTextTrim("bitRange")?.let { Regex("\\[(\\d+):(\\d+)]").matchEntire(it) }
      ?: throw IllegalArgumentException("No bit position in field ${node.getChildTextTrim("name")}")
    val high = range.groupValues[1].toInt()
    val low = range.groupValues[2].toInt()
    return low to high - low + 1
  }

  /** An SVD number: decimal, `0x` hexadecimal or `#` binary, with an optional k, M or G multiplier. */
  @JvmStatic
  fun parseNumber(text: String): Long {
    var t = text.trim()
    var multiplier = 1L
    when (t.lastOrNull()?.lowercaseChar()) {
      'k' -> multiplier = 1024L
      'm' -> multiplier = 1024L * 1024
      'g' -> multiplier = 1024L * 1024 * 1024
    }
    if (multiplier != 1L && !t.startsWith("0x", true)) t = t.dropLast(1)
    val value = when {
      t.startsWith("0x", true) -> java.lang.Long.parseUnsignedLong(t.substring(2), 16)
      t.startsWith("#") -> t.substring(1).replace('x', '0').toLong(2)
      t.startsWith("0b", true) -> t.substring(2).toLong(2)
      else -> t.toLong()
    }
    return value * multiplier
  }

  private fun String.normalizeSpace() = trim().replace(Regex("\\s+"), " ")
}
