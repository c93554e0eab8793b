// The host stand-in's core: loads every META-INF/plugin.xml on the class path and keeps what they register
// (services, extensions, actions, listeners), creates registered classes, opens projects and performs actions.
package stubs.host

import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.openapi.startup.StartupActivity
import com.intellij.projectImport.ProjectOpenProcessor
import kotlinx.coroutines.runBlocking
import org.w3c.dom.Element
import java.net.URL
import java.nio.file.Path
import java.util.concurrent.ConcurrentHashMap
import javax.xml.parsers.DocumentBuilderFactory

class Plugin(val id: String, val name: String, val url: URL, val loader: ClassLoader)

class Registration(val plugin: Plugin, val className: String, val attrs: Map<String, String>)

/** One extension registered in a plugin.xml: its attributes and, once created, its instance per container. */
class Extension(val ep: String, val plugin: Plugin, val attrs: Map<String, String>, val element: Element) {
  private val instances = ConcurrentHashMap<Any, Any>()

  fun attr(name: String): String? = attrs[name]

  /** True when the extension's class can only be made with a project; looked up once. */
  val needsProject: Boolean by lazy { Instantiator.needsProject(this) }

  val className: String?
    get() = attrs["implementation"] ?: attrs["implementationClass"] ?: attrs["instance"] ?: attrs["serviceImplementation"]
            ?: attrs["factoryClass"] ?: attrs["className"] ?: attrs["class"] ?: attrs["provider"]

  /** The extension object: a bean when its point declares a bean class, else an instance of its class. */
  fun instance(area: ComponentManager?): Any? {
    val key: Any = area ?: this
    instances[key]?.let { return it }
    val created = create(area) ?: return null
    return instances.putIfAbsent(key, created) ?: created
  }

  /** A new extension object, kept nowhere (a settings page makes a new configurable each time it opens). */
  fun create(area: ComponentManager?): Any? {
    val bean = Host.beanClasses[ep]
    return when {
      bean != null -> Instantiator.bean(Class.forName(bean, true, plugin.loader), attrs)
      attrs["fieldName"] != null -> Class.forName(className, true, plugin.loader).getField(attrs["fieldName"]).get(null)
      className == null -> null
      else -> Instantiator.create(Class.forName(className, true, plugin.loader), area)
    }
  }
}

object Host {
  val plugins = mutableListOf<Plugin>()
  val extensions = LinkedHashMap<String, MutableList<Extension>>()
  val beanClasses = HashMap<String, String>()
  val appServices = LinkedHashMap<String, Registration>()
  val projectServices = LinkedHashMap<String, Registration>()
  val actions = mutableListOf<Registration>()
  val appListeners = mutableListOf<Registration>()
  val appComponents = mutableListOf<Registration>()
  val projectListeners = mutableListOf<Registration>()
  private val projects = LinkedHashMap<Path, ProjectImpl>()
  private var defaultProject: ProjectImpl? = null
  var created = 0
  var failures = 0
  @Volatile private var started = false

  /** The parent of the coroutine scopes that the host hands to the classes it makes. */
  @JvmField val scopes: kotlinx.coroutines.CompletableJob = kotlinx.coroutines.SupervisorJob()

  /** A new scope under [scopes], on the default dispatcher. */
  @JvmStatic fun newScope(): kotlinx.coroutines.CoroutineScope =
    kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob(scopes) + kotlinx.coroutines.Dispatchers.Default)

  /** Waits, at most [timeoutMs], until the work under way is done: for a second no coroutine has started or ended in
   *  the scopes that the host handed out, no coroutine worker or pooled thread runs a task, and the EDT is idle. A
   *  coroutine that only waits (a service's collector of requests) is no work. */
  @JvmStatic fun awaitQuiet(timeoutMs: Long) {
    val end = System.currentTimeMillis() + timeoutMs
    var quiet = 0
    var lastJobs = -1
    while (quiet < 10 && System.currentTimeMillis() < end) {
      Thread.sleep(100)
      javax.swing.SwingUtilities.invokeAndWait { }
      val jobs = activeJobs(scopes)
      quiet = if (jobs != lastJobs || workerBusy()) 0 else quiet + 1
      lastJobs = jobs
    }
  }

  private fun activeJobs(job: kotlinx.coroutines.Job): Int = job.children.sumOf { if (it.isActive) 1 + activeJobs(it) else 0 }

  /** True when a coroutine worker or a pooled thread runs a task; an idle one waits in its pool for the next. */
  private fun workerBusy(): Boolean = Thread.getAllStackTraces().any { (thread, stack) ->
    (thread.name.startsWith("DefaultDispatcher-worker") || thread.name == "pooled") && stack.none {
      it.methodName == "park" && it.className.endsWith("CoroutineScheduler\$Worker") ||
      it.methodName == "getTask" && it.className == "java.util.concurrent.ThreadPoolExecutor"
    }
  }

  private fun log(message: String) = println("[host] $message")

  @JvmStatic @Synchronized fun start() {
    if (started) return
    started = true
    val app = ApplicationImpl()
    ApplicationManager.setApplication(app)
    val loader = Thread.currentThread().contextClassLoader ?: Host::class.java.classLoader
    for (url in loader.getResources("META-INF/plugin.xml").toList().distinct()) load(url, loader)
    log("loaded ${plugins.size} plug-ins: ${plugins.joinToString { it.id }}")
    // a service of each remote client (client="remote") is made when a client connects: none connects here
    for (reg in appServices.values.filter { it.attrs["client"] != "remote" }) create("service ${reg.className}") { app.getService(Class.forName(reg.attrs["serviceInterface"] ?: reg.className, true, reg.plugin.loader)) }
    for (reg in actions) create("action ${reg.attrs["id"]} ${reg.className}") {
      val action = Instantiator.create(Class.forName(reg.className, true, reg.plugin.loader), null) as AnAction
      // a text or description that plugin.xml does not give is the plug-in's resource bundle's action.ID.text (.description)
      val bundle = reg.attrs["resource-bundle"]?.let { java.util.ResourceBundle.getBundle(it, java.util.Locale.ROOT, reg.plugin.loader) }
      fun text(key: String) = reg.attrs[key] ?: "action.${reg.attrs["id"]}.$key".let { if (bundle?.containsKey(it) == true) bundle.getString(it) else null }
      text("text")?.let { if (action.templatePresentation.text == null) action.templatePresentation.text = it }
      text("description")?.let { if (action.templatePresentation.description == null) action.templatePresentation.description = it }
      ActionManager.getInstance().registerAction(reg.attrs["id"] ?: reg.className, action)
      action
    }
    for (reg in appListeners) create("listener ${reg.className}") { app.messageBusImpl.listener(reg) }
    for (reg in appComponents) create("component ${reg.className}") {
      val component = Instantiator.create(Class.forName(reg.className, true, reg.plugin.loader), null)
      (component as? com.intellij.openapi.components.ApplicationComponent)?.initComponent()
      component
    }
    for ((_, list) in extensions) for (ext in list) {
      if (ext.className == null && beanClasses[ext.ep] == null) continue
      if (ext.needsProject) continue
      // a raw typed handler is made with the handler it hands typing on to: the host's chain makes each
      create("extension ${ext.ep} ${ext.className}") { if (ext.ep == Typing.RAW_HANDLERS) Typing.rawHandler else ext.instance(null) }
    }
    for (ext in records("com.intellij.applicationInitializedListener")) {
      try {
        runBlocking { (ext.instance(null) as com.intellij.ide.ApplicationInitializedListener).execute() }
        log("ran application-initialized listener ${ext.className}")
      }
      catch (t: Throwable) {
        failures++
        log("FAILED application-initialized listener ${ext.className}: $t")
      }
    }
  }

  private fun create(what: String, block: () -> Any?) {
    try {
      val obj = block()
      created++
      if (obj != null) log("created $what")
    }
    catch (t: Throwable) {
      failures++
      val cause = if (t is java.lang.reflect.InvocationTargetException) t.targetException else t
      log("FAILED to create $what: $cause")
    }
  }

  private fun load(url: URL, loader: ClassLoader) {
    val doc = url.openStream().use { DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(it) }
    val root = doc.documentElement
    val id = root.child("id")?.textContent?.trim() ?: root.child("name")?.textContent?.trim() ?: url.toString()
    val plugin = Plugin(id, root.child("name")?.textContent?.trim() ?: id, url, loader)
    plugins += plugin
    for (eps in root.children("extensionPoints")) for (ep in eps.children("extensionPoint")) {
      val name = ep.getAttribute("qualifiedName").ifEmpty { "$id.${ep.getAttribute("name")}" }
      ep.getAttribute("beanClass").takeIf { it.isNotEmpty() }?.let { beanClasses[name] = it }
    }
    for (exts in root.children("extensions")) {
      val ns = exts.getAttribute("defaultExtensionNs").ifEmpty { exts.getAttribute("xmlns") }
      for (e in exts.childElements()) {
        val attrs = e.attrs()
        val ep = if (ns.isEmpty()) e.tagName else "$ns.${e.tagName}"
        when (ep) {
          "com.intellij.applicationService" -> service(appServices, plugin, attrs)
          "com.intellij.projectService" -> service(projectServices, plugin, attrs)
          else -> extensions.getOrPut(ep) { mutableListOf() } += Extension(ep, plugin, attrs, e)
        }
      }
    }
    for (acts in root.children("actions")) loadActions(acts, plugin, acts.getAttribute("resource-bundle").ifEmpty { root.child("resource-bundle")?.textContent?.trim() })
    for (l in root.children("applicationListeners")) for (e in l.children("listener")) appListeners += Registration(plugin, e.getAttribute("class"), e.attrs())
    for (l in root.children("projectListeners")) for (e in l.children("listener")) projectListeners += Registration(plugin, e.getAttribute("class"), e.attrs())
    for (c in root.children("application-components")) for (e in c.children("component")) {
      e.child("implementation-class")?.textContent?.trim()?.let { appComponents += Registration(plugin, it, emptyMap()) }
    }
  }

  /** A service registration; one marked overrides="true" stays over the others for its interface. A service of each
   *  connected guest (client="guest") is not kept: no guest connects to this stand-in. */
  private fun service(map: MutableMap<String, Registration>, plugin: Plugin, attrs: Map<String, String>) {
    if (attrs["client"] == "guest") return
    val key = attrs["serviceInterface"] ?: attrs["serviceImplementation"]!!
    if (map[key]?.attrs?.get("overrides") == "true" && attrs["overrides"] != "true") return
    map[key] = Registration(plugin, attrs["serviceImplementation"]!!, attrs)
  }

  private fun loadActions(parent: Element, plugin: Plugin, bundle: String?) {
    for (e in parent.childElements()) {
      if (e.tagName == "action" || e.tagName == "group" && e.hasAttribute("class")) actions += Registration(plugin, e.getAttribute("class"), e.attrs() + listOfNotNull(bundle?.let { "resource-bundle" to it }))
      if (e.tagName == "group") loadActions(e, plugin, bundle)
    }
  }

  @JvmStatic fun records(ep: String): List<Extension> {
    start()
    return extensions[ep].orEmpty()
  }

  /** Drops the registered extensions of [ep] that [remove] picks; they are no longer found or created. */
  @JvmStatic fun unregisterExtensions(ep: String, remove: (Extension) -> Boolean) {
    synchronized(extensions) { extensions[ep]?.removeIf(remove) }
  }

  /** Extensions that code registers while it runs, by point, until their disposable is disposed. */
  private val dynamicExtensions = ConcurrentHashMap<String, java.util.concurrent.CopyOnWriteArrayList<Any>>()

  @JvmStatic fun registerExtension(ep: String, extension: Any, parentDisposable: com.intellij.openapi.Disposable) {
    val list = dynamicExtensions.getOrPut(ep) { java.util.concurrent.CopyOnWriteArrayList() }
    list += extension
    com.intellij.openapi.util.Disposer.register(parentDisposable) { list.remove(extension) }
  }

  /** The instances registered for [ep]; in [area] (a project) for extensions whose class takes one. */
  @JvmStatic fun <T> extensions(ep: String, area: ComponentManager?): List<T> {
    val result = ArrayList<T>()
    @Suppress("UNCHECKED_CAST")
    dynamicExtensions[ep]?.let { result.addAll(it as List<T>) }
    for (ext in records(ep)) {
      val area2 = area ?: if (ext.needsProject) projects.values.firstOrNull() else null
      try {
        @Suppress("UNCHECKED_CAST")
        (ext.instance(area2) as T?)?.let { result += it }
      }
      catch (t: Throwable) {
        log("FAILED to create extension ${ext.ep} ${ext.className}: $t")
      }
    }
    return result
  }

  @JvmStatic fun openProjects(): List<Project> = synchronized(projects) { projects.values.toList() }

  @JvmStatic fun defaultProject(): Project = synchronized(projects) {
    defaultProject ?: ProjectImpl(null).also { defaultProject = it }
  }

  /** Opens (once) the project in [dir]: its services, listeners and project-level extensions are created. */
  @JvmStatic fun openProject(dir: Path): Project {
    start()
    val path = dir.toAbsolutePath().normalize()
    synchronized(projects) { projects[path]?.let { return it } }
    val project = ProjectImpl(path)
    synchronized(projects) { projects[path] = project }
    log("opened project ${project.name} at $path")
    // the listeners first: services may publish while they are made
    for (reg in projectListeners) create("project listener ${reg.className}") { project.messageBusImpl.listener(reg) }
    for (reg in projectServices.values.filter { it.attrs["client"] != "remote" }) create("project service ${reg.className}") {
      project.getService(Class.forName(reg.attrs["serviceInterface"] ?: reg.className, true, reg.plugin.loader))
    }
    for ((_, list) in extensions) for (ext in list) {
      if (ext.needsProject) create("extension ${ext.ep} ${ext.className}") { ext.instance(project) }
    }
    return project
  }

  /** What the IDE does on opening a folder: asks the open processors, then runs the startup activities. */
  @JvmStatic fun openProjectWithProcessors(dir: Path): Project {
    start()
    val file = com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByNioFile(dir)
    var project: Project? = null
    if (file != null) for (processor in extensions<ProjectOpenProcessor>("com.intellij.projectOpenProcessor", null)) {
      if (processor.canOpenProject(file)) {
        log("project open processor ${processor.name} opens $dir")
        project = processor.doOpenProject(file, null, false)
        break
      }
    }
    project = project ?: openProject(dir)
    runStartupActivities(project)
    StatusBars.install(project)
    return project
  }

  @JvmStatic fun runStartupActivities(project: Project) {
    for (ep in listOf("com.intellij.startupActivity", "com.intellij.postStartupActivity", "com.intellij.backgroundPostStartupActivity")) {
      for (ext in records(ep)) {
        try {
          when (val activity = ext.instance(project)) {
            is ProjectActivity -> runBlocking { activity.execute(project) }
            is com.intellij.openapi.startup.InitProjectActivity -> runBlocking { activity.run(project) }
            is StartupActivity -> activity.runActivity(project)
          }
          log("ran startup activity ${ext.className}")
        }
        catch (t: Throwable) {
          failures++
          log("FAILED startup activity ${ext.className}: $t")
        }
      }
    }
  }

  /** Updates the action in a context holding [project], then performs it if it is enabled. */
  @JvmStatic fun perform(action: AnAction, project: Project?, vararg data: Pair<DataKey<*>, Any?>): AnActionEvent {
    val values = HashMap<String, Any?>()
    values[CommonDataKeys.PROJECT.name] = project
    for ((k, v) in data) values[k.name] = v
    val event = AnActionEvent.createFromDataContext("host", action.templatePresentation.clone(), DataContext { values[it] })
    action.update(event)
    if (event.presentation.isEnabled) action.actionPerformed(event)
    else log("action ${action.templatePresentation.text} is disabled here")
    return event
  }

  @JvmStatic fun performAction(id: String, project: Project?, vararg data: Pair<DataKey<*>, Any?>): AnActionEvent? {
    val action = ActionManager.getInstance().getAction(id)
    if (action == null) {
      log("no action $id")
      return null
    }
    log("performing action $id")
    return perform(action, project, *data)
  }
}

internal fun Element.childElements(): List<Element> =
  (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>()

internal fun Element.children(tag: String) = childElements().filter { it.tagName == tag }

internal fun Element.child(tag: String) = children(tag).firstOrNull()

/** The element's attributes, and the text of its plain child elements (such as an intention's `<className>`). */
internal fun Element.attrs(): Map<String, String> =
  childElements().filter { it.childElements().isEmpty() }.associate { it.tagName to it.textContent.trim() } +
  (0 until attributes.length).associate { attributes.item(it).nodeName to attributes.item(it).nodeValue }
