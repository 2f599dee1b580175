/*
 * Collects project template identifier strings in one place, grouped by template family: top-level
 * members are C# templates, Core holds .NET Core ids and VB holds Visual Basic ones. The nested
 * objects let one member name, such as classLibrary, exist once per family, so callers qualify it
 * as ProjectTemplateIds.Core.classLibrary or ProjectTemplateIds.VB.classLibrary.
 */
package com.jetbrains.rider.test.scriptingApi

object ProjectTemplateIds {

    // JetBrains specific templates
    val empty = "JetBrains.Common.Empty.CSharp"
    val classLibrary = "JetBrains.Common.Library.CSharp"
    /**
     * Unlike the ids around it, this one carries no language suffix.
     */
    val portableClassLibrary = "JetBrains.Portable.Library"
    val consoleApplication = "JetBrains.Common.Console.CSharp"
    val sharedProject = "JetBrains.Common.Shared.CSharp"
    val nunit = "JetBrains.Test.NUnit.CSharp"
    val xunit = "JetBrains.Test.XUnit.CSharp"
    val aspNetMvc = "JetBrains.Web.MVC.CSharp"
    val wpf = "JetBrains.Desktop.WPF.CSharp"


    /**
     * Most ids here end in 2.0, but the Angular, React and ReactRedux ids do not.
     */
    object Core {
        // .NET Core 2.0 templates
        val classLibrary = "Microsoft.Common.Library.CSharp.2.0"
        val consoleApplication = "Microsoft.Common.Console.CSharp.2.0"
        val xUnit = "Microsoft.Test.xUnit.CSharp.2.0"
        val msTest = "Microsoft.Test.MSTest.CSharp.2.0"
        val webEmpty = "Microsoft.Web.Empty.CSharp.2.0"
        val webRazor = "Microsoft.Web.RazorPages.CSharp.2.0"
        val webMvc = "Microsoft.Web.Mvc.CSharp.2.0"
        val webApi = "Microsoft.Web.WebApi.CSharp.2.0"
        val webAngular = "Microsoft.DotNet.Web.Spa.ProjectTemplates.Angular.CSharp"
        val webReact = "Microsoft.DotNet.Web.Spa.ProjectTemplates.React.CSharp"
        val webReactRedux = "Microsoft.DotNet.Web.Spa.ProjectTemplates.ReactRedux.CSharp"
        /**
         * Within Core, the vb_ and fsharp_ prefixes mark ids for other languages, and unprefixed
         * members are C#.
         */
        val vb_classLibrary = "Microsoft.Common.Library.VisualBasic.2.0"
        val vb_consoleApplication = "Microsoft.Common.Console.VisualBasic.2.0"
        val vb_xUnit = "Microsoft.Test.xUnit.VisualBasic.2.0"
        val vb_msTest = "Microsoft.Test.MSTest.VisualBasic.2.0"
        val fsharp_consoleApplication = "Microsoft.Common.Console.FSharp.2.0"
        val fsharp_classLibrary = "Microsoft.Common.Library.FSharp.2.0"
        val fsharp_xUnit = "Microsoft.Test.xUnit.FSharp.2.0"
    }


    object VB {
        val empty = "JetBrains.Common.Empty.VB"
        val classLibrary = "JetBrains.Common.Library.VB"
        val consoleApplication = "JetBrains.Common.Console.VB"
    }

}
