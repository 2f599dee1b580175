// Stand-in for the host platform's IDE start behind the licence gate: application, descriptor, project, main frame.
package com.intellij.idea;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.actionSystem.impl.ActionManagerImpl;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.project.impl.ProjectManagerImpl;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.FileEditorManagerListener;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.openapi.wm.impl.IdeFrameImpl;

import javax.swing.*;
import java.io.File;
import java.net.URL;
import java.util.Collections;

public class IdeaApplication {
  private static final Logger LOG = Logger.getInstance(IdeaApplication.class);
  /** Setting: the class-path names of the plugin descriptors to read, comma-separated. */
  public static final String DESCRIPTORS_PROPERTY = "idea.plugin.descriptors";
  private static final String[] MAIN_MENU = {"FileMenu:File", "EditMenu:Edit", "ViewMenu:View", "NavigateMenu:Navigate", "CodeMenu:Code",
    "RefactoringMenu:Refactor", "BuildMenu:Build", "RunMenu:Run", "ToolsMenu:Tools", "WindowMenu:Window", "HelpMenu:Help"};
  private static IdeaApplication ourInstance;
  private final String[] myArgs;
  private final ApplicationImpl myApplication;
  private Project myProject;
  private IdeFrameImpl myFrame;
  private JComponent myProjectPane;

  /** Makes the application (unit-test mode with the setting "idea.is.unit.test"); {@link #run()} starts it. */
  public IdeaApplication(String[] args) {
    myArgs = args;
    // AWT (Desktop, on its own choice GTK 2) and the embedded browser (JavaFX, GTK 3) load GTK into one process: one version for both
    if (System.getProperty("jdk.gtk.version") == null) System.setProperty("jdk.gtk.version", "3");
    boolean unitTest = Boolean.getBoolean("idea.is.unit.test");
    org.apache.log4j.FileAppender log = null;
    try {
      log = new org.apache.log4j.FileAppender(new org.apache.log4j.PatternLayout("%d [%7r] %6p - %30.30c - %m%n"),
                                                                            new File(com.intellij.openapi.application.PathManager.getLogPath(), "idea.log").getPath());
      // as the host's log configuration: INFO, unless a category is given its own level (a traced scenario, a debug category)
      org.apache.log4j.Logger.getRootLogger().setLevel(org.apache.log4j.Level.INFO);
      org.apache.log4j.Logger.getRootLogger().addAppender(log);
    }
    catch (java.io.IOException e) {
      LOG.warn("no log file", e);
    }
    myApplication = new ApplicationImpl(unitTest, unitTest || Boolean.getBoolean("java.awt.headless"));
    Extensions.resetRootArea();
    myApplication.install();
    myApplication.registerService(ActionManager.class.getName(), ActionManagerImpl.class.getName());
    myApplication.registerService(ProjectManager.class.getName(), ProjectManagerImpl.class.getName());
    myApplication.registerService(com.intellij.ide.util.PropertiesComponent.class.getName(), com.intellij.ide.util.PropertiesComponent.class.getName());
    ourInstance = this;
    org.apache.log4j.FileAppender logFile = log;
    if (logFile != null) Disposer.register(myApplication, () -> {
      org.apache.log4j.Logger.getRootLogger().removeAppender(logFile);
      logFile.close();
    });
    Disposer.register(myApplication, () -> {
      if (ourInstance == this) ourInstance = null;
      if (myFrame != null) myFrame.dispose();
    });
  }

  public static IdeaApplication getInstance() { return ourInstance; }

  public ApplicationImpl getApplication() { return myApplication; }

  public Project getProject() { return myProject; }

  public JFrame getFrame() { return myFrame; }

  /** Reads the descriptors, makes the application components, opens the project named in the arguments and shows the main frame. */
  public void run() {
    try {
      registerMainMenu();
      PluginDescriptorLoader loader = new PluginDescriptorLoader(myApplication);
      for (String name : System.getProperty(DESCRIPTORS_PROPERTY, "META-INF/plugin.xml").split(",")) {
        for (URL url : Collections.list(getClass().getClassLoader().getResources(name.trim()))) loader.load(url);
      }
      myApplication.createComponents();
      // the frame follows the project open now; where no component has the project, it is that one
      myApplication.getMessageBus().connect(myApplication).subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
        @Override public void projectOpened(Project project) { showProject(project); }
        @Override public void projectClosed(Project project) { if (project == myProject) showProject(null); }
      });
      DataManager.setFallbackProvider(dataId -> CommonDataKeys.PROJECT.is(dataId) ? myProject : null);
      for (com.intellij.openapi.application.ApplicationStarter starter : com.intellij.openapi.application.ApplicationStarter.EP_NAME.getExtensions()) {
        if (myArgs != null && myArgs.length > 0 && myArgs[0].equals(starter.getCommandName())) {
          starter.premain(myArgs);
          starter.main(myArgs);
          return;
        }
      }
      for (String arg : myArgs == null ? new String[0] : myArgs) {
        File file = new File(arg);
        if (myProject == null && file.exists() && (file.isDirectory() || file.isFile() && arg.endsWith(".sln"))) {
          // a registered open processor (for solutions) opens what it knows; a folder none knows opens as the program's Open… opens
          // it, in a solution of its own (where processors are registered); anything else opens as a plain project
          com.intellij.openapi.vfs.VirtualFile vFile = com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByIoFile(file);
          com.intellij.projectImport.ProjectOpenProcessor processor = com.intellij.projectImport.ProjectOpenProcessor.getImportProvider(vFile);
          if (processor != null) processor.doOpenProject(vFile, null, false);
          else if (file.isDirectory() && com.intellij.projectImport.ProjectOpenProcessor.EXTENSION_POINT_NAME.getExtensions().length > 0) {
            com.jetbrains.rider.projectView.utils.FakeSolutionManager.Companion.openOrCreateFakeSolution(new VirtualFile[]{vFile}, null, false);
          }
          else ProjectManager.getInstance().loadAndOpenProject(file.getPath());
        }
      }
      if (!myApplication.isHeadlessEnvironment()) showFrame();
    }
    catch (Exception e) {
      throw new RuntimeException("cannot start the application", e);
    }
  }

  private void registerMainMenu() {
    ActionManager manager = ActionManager.getInstance();
    DefaultActionGroup mainMenu = new DefaultActionGroup();
    manager.registerAction(IdeActions.GROUP_MAIN_MENU, mainMenu);
    for (String menu : MAIN_MENU) {
      String[] idAndText = menu.split(":");
      DefaultActionGroup group = new DefaultActionGroup(idAndText[1], true);
      manager.registerAction(idAndText[0], group);
      mainMenu.add(group);
    }
    // the host's save of the documents, projects and settings (Ctrl+S), in the File menu
    AnAction saveAll = new AnAction("Save All") {
      @Override public void actionPerformed(AnActionEvent e) { myApplication.saveAll(); }
    };
    saveAll.setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke("ctrl S")));
    manager.registerAction("SaveAll", saveAll);
    ((DefaultActionGroup)manager.getAction("FileMenu")).add(saveAll);

    // the host's close of the selected editor (Ctrl+F4), in the Window menu; with the focus in a tool window, of its selected closeable tab
    AnAction close = new AnAction("Close Editor") {
      private com.intellij.ui.content.Content closeableTab(ToolWindow window) {
        com.intellij.ui.content.Content selected = window.getContentManager().getSelectedContent();
        return selected != null && selected.isCloseable() && window.getContentManager().canCloseContents() ? selected : null;
      }
      @Override public void update(AnActionEvent e) {
        ToolWindow window = e.getData(PlatformDataKeys.TOOL_WINDOW);
        e.getPresentation().setEnabled(window != null ? closeableTab(window) != null
                                                      : e.getProject() != null && FileEditorManager.getInstance(e.getProject()).getSelectedFiles().length > 0);
      }
      @Override public void actionPerformed(AnActionEvent e) {
        ToolWindow window = e.getData(PlatformDataKeys.TOOL_WINDOW);
        if (window != null) { window.getContentManager().removeContent(closeableTab(window), true); return; }
        FileEditorManager editors = FileEditorManager.getInstance(e.getProject());
        for (VirtualFile file : editors.getSelectedFiles()) editors.closeFile(file);
      }
    };
    close.setShortcutSet(new CustomShortcutSet(KeyStroke.getKeyStroke("ctrl F4")));
    manager.registerAction("CloseContent", close);
    ((DefaultActionGroup)manager.getAction("WindowMenu")).add(close);
  }

  /** The project's tool windows as plain tabs beside (left and right anchors) and below (bottom anchor) its open editors, also plain tabs. */
  private static JComponent createProjectPane(Project project) {
    JTabbedPane side = new JTabbedPane(), bottom = new JTabbedPane(), editors = new JTabbedPane();
    ToolWindowManager windows = ToolWindowManager.getInstance(project);
    java.util.function.Consumer<String> addWindow = id -> {
      ToolWindow window = windows.getToolWindow(id);
      JTabbedPane tabs = window.getAnchor() == ToolWindowAnchor.BOTTOM ? bottom : side;
      tabs.addTab(window.getStripeTitle(), window.getComponent());
      if (tabs.getTabCount() == 1) window.show(null);
    };
    for (String id : windows.getToolWindowIds()) addWindow.accept(id);
    windows.addToolWindowManagerListener(new ToolWindowManagerListener() {
      @Override public void toolWindowRegistered(String id) { addWindow.accept(id); }
      private String myActive;
      /** A tool window that becomes the active one (a run's Run window, say) comes to the front of its tabs. */
      @Override public void stateChanged() {
        String id = windows.getActiveToolWindowId();
        if (id == null || id.equals(myActive)) return;
        myActive = id;
        ToolWindow active = windows.getToolWindow(id);
        for (JTabbedPane tabs : new JTabbedPane[]{side, bottom}) {
          if (active != null && tabs.indexOfComponent(active.getComponent()) >= 0) tabs.setSelectedComponent(active.getComponent());
        }
      }
    }, project);
    for (JTabbedPane tabs : new JTabbedPane[]{side, bottom}) {
      tabs.addChangeListener(e -> {
        for (String id : windows.getToolWindowIds()) {
          if (tabs.getSelectedComponent() == windows.getToolWindow(id).getComponent()) windows.getToolWindow(id).activate(null);
        }
      });
    }
    FileEditorManager editorManager = FileEditorManager.getInstance(project);
    FileEditorManagerListener editorTabs = new FileEditorManagerListener() {
      /** The tabs of each open file (two files may have one name). */
      private final java.util.Map<VirtualFile, java.util.List<java.awt.Component>> myTabs = new java.util.HashMap<>();
      @Override public void fileOpened(FileEditorManager source, VirtualFile file) {
        for (FileEditor editor : source.getEditors(file)) {
          editors.addTab(file.getName(), editor.getComponent());
          editors.setTabComponentAt(editors.getTabCount() - 1, com.intellij.ui.content.ContentManager.closeableTab(new JLabel(file.getName()), () -> source.closeFile(file)));
          myTabs.computeIfAbsent(file, f -> new java.util.ArrayList<>()).add(editor.getComponent());
        }
        editors.setSelectedIndex(editors.getTabCount() - 1);
      }
      @Override public void fileClosed(FileEditorManager source, VirtualFile file) {
        for (java.awt.Component tab : myTabs.getOrDefault(file, Collections.emptyList())) editors.remove(tab);
        myTabs.remove(file);
      }
      /** The file the manager selects (a debugger stop, a chosen frame, an open file opened again) comes to the front of the tabs. */
      @Override public void selectionChanged(com.intellij.openapi.fileEditor.FileEditorManagerEvent event) {
        int tab = event.getNewEditor() == null ? -1 : editors.indexOfComponent(event.getNewEditor().getComponent());
        if (tab >= 0) editors.setSelectedIndex(tab);
      }
    };
    // the file whose editor a tab shows, opened (with the focus in its editor, or not)
    java.util.function.BiConsumer<java.awt.Component, Boolean> openTab = (tab, focus) -> {
      for (VirtualFile file : editorManager.getOpenFiles()) {
        for (FileEditor editor : editorManager.getEditors(file)) if (tab != null && editor.getComponent() == tab) editorManager.openFile(file, focus);
      }
    };
    // a tab the user brings to the front is the manager's selected file
    editors.addChangeListener(e -> openTab.accept(editors.getSelectedComponent(), false));
    // a click on a tab (the one in front too) puts the focus in its editor
    editors.addMouseListener(new java.awt.event.MouseAdapter() {
      @Override public void mousePressed(java.awt.event.MouseEvent e) {
        int tab = editors.indexAtLocation(e.getX(), e.getY());
        if (tab >= 0) openTab.accept(editors.getComponentAt(tab), true);
      }
    });
    for (VirtualFile file : editorManager.getOpenFiles()) editorTabs.fileOpened(editorManager, file);
    project.getMessageBus().connect(project).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, editorTabs);
    JSplitPane top = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, side, editors);
    top.setDividerLocation(300);
    JSplitPane all = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
    all.setDividerLocation(500);
    return all;
  }

  private void showFrame() {
    myFrame = new IdeFrameImpl();
    ActionGroup mainMenu = (ActionGroup)ActionManager.getInstance().getAction(IdeActions.GROUP_MAIN_MENU);
    // as the host's, the menus and key bindings act on the focused component's data context
    myFrame.setJMenuBar(ActionManagerImpl.createMenuBar(mainMenu, () -> DataManager.getInstance().getDataContext(focusedComponent())));
    ActionManagerImpl.bindShortcuts(myFrame.getRootPane());
    myFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    myFrame.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent e) { myApplication.exit(); }
    });
    myFrame.setSize(1024, 768);
    myFrame.setLocationRelativeTo(null);
    myFrame.setVisible(true);
    showProject(myProject);
  }

  private java.awt.Component focusedComponent() {
    java.awt.Component focused = WindowManagerEx.getInstanceEx().getFocusedComponent(myFrame);
    return focused != null ? focused : myFrame.getRootPane();
  }

  /** The frame shows the project (its title, tool windows and editors, and its status bar), or no project. */
  private void showProject(Project project) {
    myProject = project;
    if (myFrame == null) return;
    WindowManagerEx windows = WindowManagerEx.getInstanceEx();
    if (myFrame.getProject() != null && myFrame.getProject() != project) windows.releaseFrame(myFrame);
    if (myProjectPane != null) myFrame.getContentPane().remove(myProjectPane);
    myProjectPane = null;
    if (project != null) {
      windows.allocateFrame(project);
      myProjectPane = createProjectPane(project);
      myFrame.getContentPane().add(myProjectPane, java.awt.BorderLayout.CENTER);
    }
    myFrame.setTitle(project == null ? "IDE" : project.getName());
    myFrame.getContentPane().revalidate();
    myFrame.repaint();
    LOG.info("main frame shown" + (project == null ? "" : " for " + project));
  }
}
