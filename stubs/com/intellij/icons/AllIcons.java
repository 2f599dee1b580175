// Stand-in for the host platform's icon set; icons whose images are not bundled are blank.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.*;

public class AllIcons {
  public static final class Actions {
    public static final Icon Close = IconLoader.getIcon("/actions/Close.png");
    public static final Icon Compile = IconLoader.getIcon("/actions/Compile.png");
    public static final Icon Copy = IconLoader.getIcon("/actions/Copy.png");
    public static final Icon Resume = IconLoader.getIcon("/actions/Resume.png");
    public static final Icon Download = IconLoader.getIcon("/actions/Download.png");
    public static final Icon Edit = IconLoader.getIcon("/actions/Edit.png");
    public static final Icon Execute = IconLoader.getIcon("/actions/Execute.png");
    public static final Icon GroupByClass = IconLoader.getIcon("/actions/GroupByClass.png");
    public static final Icon MoveDown = IconLoader.getIcon("/actions/MoveDown.png");
    public static final Icon MoveUp = IconLoader.getIcon("/actions/MoveUp.png");
    public static final Icon NextOccurence = IconLoader.getIcon("/actions/NextOccurence.png");
    public static final Icon PreviousOccurence = IconLoader.getIcon("/actions/PreviousOccurence.png");
    public static final Icon Selectall = IconLoader.getIcon("/actions/Selectall.png");
    public static final Icon ShowViewer = IconLoader.getIcon("/actions/ShowViewer.png");
    public static final Icon Suspend = IconLoader.getIcon("/actions/Suspend.png");
    public static final Icon Unselectall = IconLoader.getIcon("/actions/Unselectall.png");
  }
  public static final class Debugger {
    public static final Icon Console_log = IconLoader.getIcon("/debugger/Console_log.png");
    public static final Icon Db_array = IconLoader.getIcon("/debugger/Db_array.png");
    public static final Icon Db_disabled_breakpoint = IconLoader.getIcon("/debugger/Db_disabled_breakpoint.png");
    public static final Icon Db_disabled_exception_breakpoint = IconLoader.getIcon("/debugger/Db_disabled_exception_breakpoint.png");
    public static final Icon Db_exception_breakpoint = IconLoader.getIcon("/debugger/Db_exception_breakpoint.png");
    public static final Icon Db_invalid_breakpoint = IconLoader.getIcon("/debugger/Db_invalid_breakpoint.png");
    public static final Icon Db_muted_disabled_exception_breakpoint = IconLoader.getIcon("/debugger/Db_muted_disabled_exception_breakpoint.png");
    public static final Icon Db_muted_exception_breakpoint = IconLoader.getIcon("/debugger/Db_muted_exception_breakpoint.png");
    public static final Icon Db_primitive = IconLoader.getIcon("/debugger/Db_primitive.png");
    public static final Icon Db_set_breakpoint = IconLoader.getIcon("/debugger/Db_set_breakpoint.png");
    public static final Icon Db_verified_breakpoint = IconLoader.getIcon("/debugger/Db_verified_breakpoint.png");
    public static final Icon ShowCurrentFrame = IconLoader.getIcon("/debugger/ShowCurrentFrame.png");
    public static final Icon StackFrame = IconLoader.getIcon("/debugger/StackFrame.png");
    public static final Icon Threads = IconLoader.getIcon("/debugger/Threads.png");
    public static final Icon Value = IconLoader.getIcon("/debugger/Value.png");
  }
  public static final class FileTypes {
    public static final Icon Unknown = IconLoader.getIcon("/filetypes/Unknown.png");
  }
  public static final class General {
    public static final Icon BalloonError = IconLoader.getIcon("/general/BalloonError.png");
    public static final Icon BalloonWarning = IconLoader.getIcon("/general/BalloonWarning.png");
    public static final Icon Debug = IconLoader.getIcon("/general/Debug.png");
    public static final Icon EditItemInSection = IconLoader.getIcon("/general/EditItemInSection.png");
    public static final Icon Error = IconLoader.getIcon("/general/Error.png");
    public static final Icon Information = IconLoader.getIcon("/general/Information.png");
    public static final Icon ProjectStructure = IconLoader.getIcon("/general/ProjectStructure.png");
    public static final Icon Remove = IconLoader.getIcon("/general/Remove.png");
    public static final Icon TodoDefault = IconLoader.getIcon("/general/TodoDefault.png");
    public static final Icon Warning = IconLoader.getIcon("/general/Warning.png");
    public static final Icon Web = IconLoader.getIcon("/general/Web.png");
  }
  public static final class Graph {
    public static final Icon ActualZoom = IconLoader.getIcon("/graph/ActualZoom.png");
    public static final Icon FitContent = IconLoader.getIcon("/graph/FitContent.png");
    public static final Icon Layout = IconLoader.getIcon("/graph/Layout.png");
    public static final Icon ZoomIn = IconLoader.getIcon("/graph/ZoomIn.png");
    public static final Icon ZoomOut = IconLoader.getIcon("/graph/ZoomOut.png");
  }
  public static final class Ide {
    public static final Icon Statusbar_arrows = IconLoader.getIcon("/ide/Statusbar_arrows.png");
  }
  public static final class Nodes {
    public static final Icon C_public = IconLoader.getIcon("/nodes/C_public.png");
    public static final Icon EmptyNode = IconLoader.getIcon("/nodes/EmptyNode.png");
    public static final Icon Folder = IconLoader.getIcon("/nodes/Folder.png");
    public static final Icon StaticMark = IconLoader.getIcon("/nodes/StaticMark.png");
  }
  public static final class ObjectBrowser {
    public static final Icon Sorted = IconLoader.getIcon("/objectbrowser/Sorted.png");
  }
  public static final class Process {
    public static final class State {
      public static final Icon GreyProgr = IconLoader.getIcon("/process/state/GreyProgr.png");
    }
  }
  public static final class RunConfigurations {
    public static final Icon Application = IconLoader.getIcon("/runconfigurations/Application.png");
    public static final Icon Tomcat = IconLoader.getIcon("/runconfigurations/Tomcat.png");
  }
  public static final class Toolbar {
    public static final Icon Unknown = IconLoader.getIcon("/toolbar/Unknown.png");
  }
  public static final class Toolwindows {
    public static final Icon ToolWindowInspection = IconLoader.getIcon("/toolwindows/ToolWindowInspection.png");
  }
  public static final class Welcome {
    public static final Icon CreateNewProject = IconLoader.getIcon("/welcome/CreateNewProject.png");
  }
}
