/*
 * Collects the plugin's icons as constants grouped by UI area. Each icon is loaded through
 * IntelliJ's IconLoader from an absolute classpath resource path. Every nested class holds only a
 * companion object whose @JvmField properties compile to static fields on that nested class, so
 * both Kotlin and Java read them as RiderIcons.Group.Name. A group's icons are created when its
 * nested class is first initialized, separately from the other groups. The values are never
 * reassigned and are shared by every caller.
 */
package icons

import com.intellij.openapi.util.IconLoader
import javax.swing.Icon
import kotlin.jvm.JvmField

/**
 * These suppressions silence IDE warnings about members with no references or with visibility that
 * could be narrower. The fields stay public so their static names remain reachable.
 */
@Suppress("unused", "MemberVisibilityCanPrivate", "MemberVisibilityCanBePrivate")
class RiderIcons {
  class Actions {
    companion object {
      /**
       * Each resource path is absolute, starts with a slash, and is matched literally, extension
       * included, against the bundled resources.
       */
      @JvmField val Execute  = IconLoader.getIcon("/rider/actions/execute.svg")
      @JvmField val GroupByPackage = IconLoader.getIcon("/rider/actions/GroupByPackage.svg")
      @JvmField val NewFolder  = IconLoader.getIcon("/rider/actions/newFolder.svg")
      /**
       * Only this field declares its type explicitly. The others take the return type of
       * IconLoader.getIcon, so callers see the same Icon type either way.
       */
      @JvmField val OpenSolution: Icon = IconLoader.getIcon("/rider/actions/menu-openSolution.svg")
      @JvmField val Menu_open  = IconLoader.getIcon("/rider/actions/menu-open.svg")
      /**
       * This action icon comes from the stacktrace folder rather than actions. It shares its name
       * with ToolWindows.Stacktrace, which loads a different file.
       */
      @JvmField val Stacktrace  = IconLoader.getIcon("/rider/stacktrace/Stacktrace.svg")
      @JvmField val Pause = IconLoader.getIcon("/rider/actions/pause.svg")
      @JvmField val GC = IconLoader.getIcon("/rider/actions/gc.svg")
      @JvmField val ForceRefresh = IconLoader.getIcon("/rider/actions/forceRefresh.svg")
      @JvmField val Step = IconLoader.getIcon("/rider/actions/step.svg")
      @JvmField val ToggleSoftWrap = IconLoader.getIcon("/rider/actions/toggleSoftWrap.svg")
      @JvmField val SplitHorizontally = IconLoader.getIcon("/rider/actions/splitHorizontally.svg")
    }
  }

  class ToolWindows {
    companion object {
      /**
       * Build loads a PNG while its siblings load SVGs. The extension is part of the path, so
       * switching formats means editing this string.
       */
      @JvmField val Build = IconLoader.getIcon("/rider/toolwindows/toolWindowBuild.png")
      @JvmField val Stacktrace = IconLoader.getIcon("/rider/toolwindows/toolwindowStacktrace.svg")
      @JvmField val ToolWindowMessages = IconLoader.getIcon("/rider/toolwindows/toolWindowMessages.svg")
      /**
       * This path has an extra icons segment, as do the Graph, Test and Debugger groups. Paths
       * therefore cannot be derived from the group name alone.
       */
      @JvmField val ToolWindowWPFPreview = IconLoader.getIcon("/rider/icons/toolwindows/toolWindowWPFPreview.svg")
    }
  }

  class Nodes {
    companion object {
      @JvmField val IdeaProject  = IconLoader.getIcon("/rider/nodes/ideaProject.svg")
      @JvmField val Module  = IconLoader.getIcon("/rider/nodes/Module.svg")
    }
  }

  class XamarinIOS {
    companion object {
      /**
       * Both Xamarin iOS agent icons are PNGs, so a same-named SVG added beside them would not be
       * picked up.
       */
      @JvmField val RemoteAgent = IconLoader.getIcon("/rider/ios/RemoteAgent.png")
      @JvmField val RemoteAgentOff = IconLoader.getIcon("/rider/ios/RemoteAgentOff.png")
    }
  }

  class XamarinAndroid {
    companion object {
      @JvmField val SdkManager = IconLoader.getIcon("/rider/android/sdk_manager.png")
      @JvmField val AvdManager = IconLoader.getIcon("/rider/android/avd_manager.png")
    }
  }

  class RunConfiguration {
    companion object {
      /**
       * Field names need not match file names: NativeExecutable loads application.svg. Search by
       * path when replacing an asset.
       */
      @JvmField val NativeExecutable = IconLoader.getIcon("/rider/runConfigurations/application.svg")
      @JvmField val DotNetExecutable = IconLoader.getIcon("/rider/runConfigurations/dotNetExecutable.svg")
      @JvmField val Project = IconLoader.getIcon("/rider/runConfigurations/dotNetProject.svg")
      @JvmField val IOS = IconLoader.getIcon("/rider/runConfigurations/xamarinApplePhone.svg")
      @JvmField val Mac  = IconLoader.getIcon("/rider/runConfigurations/xamarinApple.svg")
      @JvmField val Android  = IconLoader.getIcon("/rider/runConfigurations/xamarinAndroid.svg")
      @JvmField val MonoRemote  = IconLoader.getIcon("/rider/runConfigurations/monoRemote.svg")
    }
  }

  class Toolbar {
    companion object {
      @JvmField val Folders = IconLoader.getIcon("/rider/toolbar/folders.svg")
    }
  }

  class Graph {
    companion object {
      @JvmField val ActualZoom = IconLoader.getIcon("/rider/icons/graph/actualZoom.svg")
      @JvmField val FitContent = IconLoader.getIcon("/rider/icons/graph/fitContent.svg")
      @JvmField val FitSelected = IconLoader.getIcon("/rider/icons/graph/fitSelected.svg")
      @JvmField val Layout = IconLoader.getIcon("/rider/icons/graph/layout.svg")
      @JvmField val ZoomIn = IconLoader.getIcon("/rider/icons/graph/zoomIn.svg")
      @JvmField val ZoomOut = IconLoader.getIcon("/rider/icons/graph/zoomOut.svg")
    }
  }

  class Test {
    companion object {
      @JvmField val Rerun = IconLoader.getIcon("/rider/icons/Rerun.svg")
      @JvmField val RerunFailed  = IconLoader.getIcon("/rider/icons/RerunFailed.svg")
      @JvmField val ReactNative  = IconLoader.getIcon("/rider/icons/ReactNative.svg")
      @JvmField val Sql  = IconLoader.getIcon("/rider/icons/sql.svg")
      @JvmField val AbbreviatePackageNames  = IconLoader.getIcon("/rider/icons/abbreviatePackageNames.svg")
    }
  }

  class Debugger {
    companion object {
      @JvmField val MoveNextStatement = IconLoader.getIcon("/rider/icons/debugger/moveNextStatement.svg")
      @JvmField val NextStatement = IconLoader.getIcon("/rider/icons/debugger/nextStatement.svg")
      @JvmField val ParallelStacks = IconLoader.getIcon("/rider/icons/debugger/parallelStacks.svg")
    }
  }

  class Welcome {
    companion object {
      @JvmField val OpenProject = IconLoader.getIcon("/rider/welcome/openProject.svg")
    }
  }

  /**
   * The group and its first field share a name, so the full reference is RiderIcons.Roslyn.Roslyn.
   */
  class Roslyn{
    companion object {
      @JvmField val Roslyn  = IconLoader.getIcon("/rider/roslyn/Roslyn.svg")
      @JvmField val RoslynOverlay  = IconLoader.getIcon("/rider/roslyn/RoslynOverlay.svg")
      @JvmField val RoslynStatusBar  = IconLoader.getIcon("/rider/roslyn/RoslynStatusBar.svg")
    }
  }

  class Inspections {
    companion object {
      @JvmField val IssueGroupCategory  = IconLoader.getIcon("/rider/inspections/issueGroupCategory.svg")
      @JvmField val IssueGroupType  = IconLoader.getIcon("/rider/inspections/issueGroupType.svg")
    }
  }
}
