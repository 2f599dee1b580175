/*
 * Drives the front end's markup against a backend that the test plays over the wire. Each test
 * registers the backend's highlighter attributes, opens a C# file and waits for the backend's side
 * of the document's markup to be bound. It then fires highlighters, removals, colour schemes,
 * colour pages or indicator states into the backend's models and polls the editor until it
 * reflects them. Editor and Swing state is read on the UI thread through onUiThread, and every
 * wait polls with waitFor within the test's one-minute timeout. The tests call registerAttribute
 * before opening the file and markupOf before firing any highlighter.
 */
package com.jetbrains.rider.daemon

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.editor.impl.EditorMarkupModelImpl
import com.jetbrains.rider.daemon.components.HighlighterRegistrationHostImpl
import com.jetbrains.rider.daemon.components.RiderMarkupHost
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.editors.RiderTrafficLightRenderer
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.text.TextBufferVersion
import com.jetbrains.rider.model.DefaultHighlighterModel
import com.jetbrains.rider.model.DocumentVersion
import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.ErrorStripeIndicatorModel
import com.jetbrains.rider.model.ErrorStripeIndicatorStateEnum
import com.jetbrains.rider.model.FoldingHighlighterModel
import com.jetbrains.rider.model.HighlighterIdList
import com.jetbrains.rider.model.HighlighterList
import com.jetbrains.rider.model.RdMarkupModel
import com.jetbrains.rider.model.StringTooltipModel
import com.jetbrains.rider.model.TooltipModel
import com.jetbrains.rider.model.TooltipProviderModel
import com.jetbrains.rider.model.highlighterRegistration.DefaultRegistryModel
import com.jetbrains.rider.model.highlighterRegistration.GreedySide
import com.jetbrains.rider.model.highlighterRegistration.HighlighterRegistrationHostModel
import com.jetbrains.rider.model.highlighterRegistration.MyList
import com.jetbrains.rider.model.highlighterRegistration.RiderHighlighterModelKind
import com.jetbrains.rider.model.highlighterRegistration.RiderHighlighterProperties
import com.jetbrains.rider.model.highlighterRegistration.RiderHighlighterRegistrationPack
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ISignal
import com.intellij.lang.annotation.HighlightSeverity
import com.intellij.openapi.editor.markup.EffectType
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.options.colors.ColorSettingsPages
import com.jetbrains.rider.model.RgbaColor
import com.jetbrains.rider.model.highlighterRegistration.HighlighterData
import com.jetbrains.rider.model.highlighterRegistration.IdeaEffectType
import com.jetbrains.rider.model.highlighterRegistration.IdeaHighlightInfoType
import com.jetbrains.rider.model.highlighterRegistration.IdeaTextAttributes
import com.jetbrains.rider.model.highlighterRegistration.IdeaTextAttributesKey
import com.jetbrains.rider.model.highlighterRegistration.ReSharperSeverity
import com.jetbrains.rider.model.highlighterRegistration.RiderColorSettingsPageModel
import com.jetbrains.rider.model.highlighterRegistration.RiderColorsSchemeEntry
import com.jetbrains.rider.model.highlighterRegistration.RiderColorsSchemeModel
import com.jetbrains.rider.model.highlighterRegistration.RiderDisplayPriority
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Window
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import javax.swing.JToolTip
import java.awt.Font
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

/**
 * Covers the casts of model members to ISignal and RdCall with type arguments, which let the test
 * fire into the backend's signals and answer its calls.
 */
@Suppress("UNCHECKED_CAST")
class BackendMarkupTest {
    /**
     * Disposes the test application after every test, so the next one boots a fresh application in
     * the same process; this is why registerAttribute asks for the registry in full.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /**
     * The backend registers the attribute id its highlighters use. Its registry is asked for in full (no cached
     * ids), as on a first start: each test boots a new application in the one process.
     */
    private fun registerAttribute(solution: EditorTestSolution, kind: IdeaHighlightInfoType? = null): DefaultRegistryModel {
        // The front's model is created on the UI thread and handed to the host for the wire's
        // lifetime; the model made below on the back end of the same wire is its counterpart.
        val front = onUiThread { HighlighterRegistrationHostModel.create(solution.wire.lifetime, solution.wire.front) }
        HighlighterRegistrationHostImpl.getInstance().onRegistrationHostModelCreated(solution.wire.lifetime, front, false)
        val registration = HighlighterRegistrationHostModel.create(solution.wire.lifetime, solution.wire.back)
        registration.backendReady.set(true)
        // Polls until the backend's model holds a registry value; the registration packs are then
        // fired into that very value.
        waitFor("the registry") { registration.registry.valueOrNull != null }
        // Both packs use gutter-mark properties; only the UnusedVariable pack carries the optional
        // highlight-info kind, and Folding passes null.
        val properties = RiderHighlighterProperties(RiderHighlighterModelKind.GUTTER_MARK, false, GreedySide.RIGHT, true, false, true)
        val folding = RiderHighlighterProperties(RiderHighlighterModelKind.GUTTER_MARK, true, GreedySide.RIGHT, false, true, true)
        ((registration.registry.valueOrNull as DefaultRegistryModel).registrationPacks as ISignal<MyList>).fire(MyList(listOf(
            RiderHighlighterRegistrationPack("UnusedVariable", "unused", kind, properties), RiderHighlighterRegistrationPack("Folding", "fold", null, folding))))
        // Returns the registry the packs were fired into, so callers can go on firing its colour
        // scheme and colour page.
        return registration.registry.valueOrNull as DefaultRegistryModel
    }

    /**
     * Returns the backend's one document entity and its markup model; single() fails if the
     * backend holds more than one document.
     */
    private fun markupOf(solution: EditorTestSolution): Pair<EditableEntity, RdMarkupModel> {
        // the backend's side is read from the test's thread: once it has bound the markup and taken the document's first text
        waitFor("the document's markup on the backend") {
            // The wait holds only once exactly one document exists, its markup is an RdMarkupModel
            // whose highlightersAdded signal is bound, and its text version differs from (0, 0).
            solution.back.editors.documents.values.singleOrNull()?.let { entity ->
                ((entity.markup.valueOrNull as? RdMarkupModel)?.highlightersAdded as? RdBindableBase)?.isBound == true && entity.text.bufferVersion != TextBufferVersion(0, 0)
            } == true
        }
        val entity = solution.back.editors.documents.values.single()
        return entity to entity.markup.valueOrNull as RdMarkupModel
    }

    /**
     * Builds an UnusedVariable highlighter, the id registered above, one character wide, stamped
     * with the given text version split into master and slave; start 14 gives 14..15, the x of
     * "class A { int x; }".
     */
    private fun highlighter(version: TextBufferVersion, id: Long, start: Int) =
        DefaultHighlighterModel(0, true, DocumentVersion(version.master, version.slave), "x", id, "UnusedVariable", start, start + 1)

    /**
     * Lists the start and end offset of every highlighter in the document's markup model, which
     * forDocument creates if it is missing; the read runs on the UI thread.
     */
    private fun highlighters(solution: EditorTestSolution, editor: Editor) =
        onUiThread { DocumentMarkupModel.forDocument(editor.document, solution.project, true).allHighlighters.map { it.startOffset to it.endOffset } }

    /**
     * Follows one highlighter end to end: the fired colour scheme reaches the host's attributes,
     * the highlighter reaches the editor's markup and is painted red, and hovering it asks the
     * backend's tooltip call for its id.
     */
    @Test(timeOut = 60_000)
    fun aBackendHighlighterShowsInTheEditorInItsColoursWithItsTooltipUnderTheRestingMouse() = withEditorSolution { solution ->
        val registry = registerAttribute(solution, IdeaHighlightInfoType(ReSharperSeverity.WARNING, IdeaTextAttributesKey("UNUSED_VARIABLE")))
        // RgbaColor(255, 0, 0, 255) is opaque pure red, so the host's foreground compares equal to
        // Color.RED in the wait below.
        val red = RgbaColor(255, 0, 0, 255)
        (registry.colorsScheme as ISignal<RiderColorsSchemeModel>).fire(RiderColorsSchemeModel("Default", listOf(
            RiderColorsSchemeEntry("UnusedVariable", false, IdeaTextAttributes(red, null, red, IdeaEffectType.WAVE_UNDERSCORE, null, Font.PLAIN)))))
        // runCatching turns any exception from the lookup into null, so the poll keeps retrying
        // rather than failing.
        waitFor("the backend's colours") { onUiThread { runCatching { HighlighterRegistrationHostImpl.getInstance().getTextAttributes("UnusedVariable")?.foregroundColor }.getOrNull() } == Color.RED }
        val editor = solution.show("A.cs", "class A { int x; }")
        // The tooltip handler is set before the highlighter fires; it answers "Unused field x" for
        // id 7 and "?" for any other id.
        val (entity, markup) = markupOf(solution)
        (markup.extensions.filterIsInstance<TooltipProviderModel>().single().getTooltip as RdCall<Long, TooltipModel>)
            .set { id -> StringTooltipModel(if (id == 7L) "Unused field x" else "?") }
        (markup.highlightersAdded as ISignal<HighlighterList>).fire(HighlighterList(listOf(highlighter(entity.text.bufferVersion, 7L, 14))))

        waitFor("the highlighter in the editor's markup") { highlighters(solution, editor).isNotEmpty() }
        // The range arrives unchanged because the highlighter is stamped with the document's
        // current text version.
        assertEquals(highlighters(solution, editor), listOf(14 to 15))
        // redColumns counts 8 pixels per column, so red pixels anywhere in 112..119 map to column
        // 14.
        waitFor("the highlighter's column painted red") { redColumns(editor) == listOf(14) }

        val content = editor.contentComponent
        // The move to x = 14 * 8 + 4 = 116, y = 8 rests in the middle of column 14 on the first
        // line, over the highlighted x.
        onUiThread { content.dispatchEvent(MouseEvent(content, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 14 * 8 + 4, 8, 0, false)) }
        // Tooltips are searched for through every window's component tree, since a tooltip may be
        // shown in a window of its own.
        waitFor("the backend's tooltip under the mouse") { onUiThread { shownToolTips() }.any { "Unused field x" in it } }
    }

    /** The columns of the editor's first line where it paints red. */
    private fun redColumns(editor: Editor): List<Int> = onUiThread {
        val component = editor.contentComponent
        // Paints the content component into an offscreen RGB image of its own size. Only pixel
        // rows 0 to 15 are scanned as the first line. A pixel counts as red when red is above 200
        // and green and blue are below 80, and dividing x by 8 turns pixels into columns.
        val image = BufferedImage(component.width, component.height, BufferedImage.TYPE_INT_RGB)
        component.paint(image.graphics)
        (0 until image.width).filter { x -> (0 until 16).any { y -> Color(image.getRGB(x, y)).let { it.red > 200 && it.green < 80 && it.blue < 80 } } }.map { it / 8 }.distinct()
    }

    /** The texts of the tooltips shown in any window. */
    private fun shownToolTips(): List<String> {
        // Recurses through each container's children, collecting the text of every JToolTip that
        // is showing.
        fun tips(c: Component): List<String> = (if (c is JToolTip && c.isShowing) listOf(c.tipText) else emptyList()) +
            ((c as? Container)?.components?.flatMap { tips(it) } ?: emptyList())
        // Starts from every window the toolkit knows, including windows that are not showing;
        // tips() filters by isShowing.
        return Window.getWindows().flatMap { tips(it) }
    }

    /**
     * The highlighter is stamped with the version from before the edit, so the front must map it
     * through the 7 inserted characters of "public ": offset 14 becomes 21.
     */
    @Test(timeOut = 60_000)
    fun aHighlighterComputedBeforeALocalEditMovesWithItsTextAndARemovedOneLeaves() = withEditorSolution { solution ->
        solution.back.editors.isReady.set(true)
        registerAttribute(solution)
        val editor = solution.open("A.cs", "class A { int x; }")
        val (entity, markup) = markupOf(solution)
        val before = entity.text.bufferVersion
        // Document changes need a write action; the command wraps the insertion as an editor edit
        // would be wrapped.
        onUiThread { WriteCommandAction.runWriteCommandAction(solution.project) { editor.document.insertString(0, "public ") } }
        // Waiting for the backend's version to move makes before strictly older than the version
        // the document now has.
        waitFor("the edit on the backend") { entity.text.bufferVersion != before }

        (markup.highlightersAdded as ISignal<HighlighterList>).fire(HighlighterList(listOf(highlighter(before, 7L, 14))))
        waitFor("the highlighter in the editor's markup") { highlighters(solution, editor).isNotEmpty() }
        // 14 + 7 = 21, so the x now spans 21..22.
        assertEquals(highlighters(solution, editor), listOf(21 to 22))

        (markup.highlightersRemoved as ISignal<HighlighterIdList>).fire(HighlighterIdList(listOf(7L)))
        // Removal is by id, the 7 given when the highlighter was added.
        waitFor("the highlighter gone from the markup") { highlighters(solution, editor).isEmpty() }
    }

    /**
     * The markup contributor is fully suppressed for a lifetime the test holds, a folding
     * highlighter is fired, and no fold region may appear until that lifetime ends.
     */
    @Test(timeOut = 60_000)
    fun aFoldingThatCameWhileTheMarkupWasHeldBackBecomesAFoldRegionOnceReleased() = withEditorSolution { solution ->
        registerAttribute(solution)
        val editor = solution.open("A.cs", "class A { int x; }")
        val (entity, markup) = markupOf(solution)
        val hold = Lifetime.create(solution.wire.lifetime)
        // !! fails if the document has no markup contributor; the suppression lasts until hold is
        // terminated.
        onUiThread { RiderMarkupHost.getMarkupContributor(solution.project, editor.document)!!.suppress(hold.lifetime, MarkupSuppressionKind.FULL) }
        val version = entity.text.bufferVersion
        (markup.highlightersAdded as ISignal<HighlighterList>).fire(HighlighterList(listOf(FoldingHighlighterModel("{...}", false, 0, true,
            DocumentVersion(version.master, version.slave), null, 8L, "Folding", 8, 18))))
        // The fixed sleep gives a fold region time to appear while suppressed; the assertion after
        // it checks that none did.
        Thread.sleep(300)
        assertEquals(onUiThread { editor.foldingModel.allFoldRegions.size }, 0)
        // Terminating the lifetime on the UI thread releases the held markup, which then yields
        // the fold region.
        onUiThread { hold.terminate() }

        waitFor("the fold region") { onUiThread { editor.foldingModel.allFoldRegions.isNotEmpty() } }
        // The region spans 8..18, from the { to the end of "class A { int x; }", with the
        // placeholder text taken from the model.
        assertEquals(onUiThread { editor.foldingModel.allFoldRegions.map { Triple(it.startOffset, it.endOffset, it.placeholderText) } }, listOf(Triple(8, 18, "{...}")))
    }

    @Test(timeOut = 60_000)
    fun aFoldingThatComesWhileTheEditorIsOpenBecomesAFoldRegionAndClosingTheEditorClosesItsTextControl() = withEditorSolution { solution ->
        registerAttribute(solution)
        val editor = solution.open("A.cs", "class A { int x; }")
        val (entity, markup) = markupOf(solution)
        // The backend's text control must exist before the fold fires, so the wait after closing
        // the file sees it leave.
        waitFor("the editor's text control") { entity.textControls.isNotEmpty() }
        val version = entity.text.bufferVersion
        (markup.highlightersAdded as ISignal<HighlighterList>).fire(HighlighterList(listOf(FoldingHighlighterModel("{...}", false, 0, true,
            DocumentVersion(version.master, version.slave), null, 8L, "Folding", 8, 18))))

        waitFor("the fold region") { onUiThread { editor.foldingModel.allFoldRegions.isNotEmpty() } }
        assertEquals(onUiThread { editor.foldingModel.allFoldRegions.map { Triple(it.startOffset, it.endOffset, it.placeholderText) } }, listOf(Triple(8, 18, "{...}")))
        // Closing the file through the file editor manager closes its editor; the wait then
        // expects the backend's text controls to empty.
        onUiThread { FileEditorManager.getInstance(solution.project).closeFile(FileDocumentManager.getInstance().getFile(editor.document)!!) }
        waitFor("the text control closed on the backend") { entity.textControls.isEmpty() }
    }

    /**
     * Checks that the registry's scheme and colour page reach the platform: a page named "C#
     * Test", severity taken from the pack's kind, and attributes of red foreground, red wave
     * underscore and bold.
     */
    @Test(timeOut = 60_000)
    fun theBackendsColoursAndSeverityReachTheColourSchemeAndItsColourPage() = withEditorSolution { solution ->
        val registry = registerAttribute(solution, IdeaHighlightInfoType(ReSharperSeverity.WARNING, IdeaTextAttributesKey("UNUSED_VARIABLE")))
        val red = RgbaColor(255, 0, 0, 255)
        (registry.colorsScheme as ISignal<RiderColorsSchemeModel>).fire(RiderColorsSchemeModel("Default", listOf(
            RiderColorsSchemeEntry("UnusedVariable", false, IdeaTextAttributes(red, null, red, IdeaEffectType.WAVE_UNDERSCORE, null, Font.BOLD)))))
        (registry.colorSettingsPage as ISignal<RiderColorSettingsPageModel>).fire(RiderColorSettingsPageModel("C# Test", RiderDisplayPriority.LANGUAGE_SETTINGS,
            "int <unused>x</unused>;", listOf(HighlighterData("unused", "UnusedVariable")), listOf(HighlighterData("Unused variable", "UnusedVariable"))))

        waitFor("the backend's colour page") { onUiThread { ColorSettingsPages.getInstance().registeredPages.any { it.displayName == "C# Test" } } }
        val host = HighlighterRegistrationHostImpl.getInstance()
        val page = onUiThread { ColorSettingsPages.getInstance().registeredPages.single { it.displayName == "C# Test" } }
        // The descriptor's key must be the very key the host made for UnusedVariable, so the page
        // edits the attributes the highlighters use.
        assertEquals(page.attributeDescriptors.map { it.displayName to it.key }, listOf("Unused variable" to host.getTextAttributesKey("UnusedVariable")))
        assertEquals(host.getHighlightInfoType("UnusedVariable")!!.getSeverity(null), HighlightSeverity.WARNING)
        // Font.BOLD here, against PLAIN in the first test, shows the font style is carried through
        // as well.
        assertEquals(onUiThread { host.getTextAttributes("UnusedVariable") }, TextAttributes(Color.RED, null, Color.RED, EffectType.WAVE_UNDERSCORE, Font.BOLD))
    }

    @Test(timeOut = 60_000)
    fun theEditorsErrorStripeFollowsTheBackendsIndicator() = withEditorSolution { solution ->
        val editor = solution.open("A.cs", "class A {}")
        // Waits for the single text control's daemonIndicator to be bound before setting it, so
        // the value reaches the front.
        waitFor("the editor's text control") { (solution.back.editors.documents.values.singleOrNull()?.textControls?.values?.singleOrNull()?.daemonIndicator as? RdBindableBase)?.isBound == true }
        val control = solution.back.editors.documents.values.single().textControls.values.single()
        // The cast fails unless the editor's error stripe renderer is RiderTrafficLightRenderer,
        // whose state the wait below reads.
        val renderer = onUiThread { (editor.markupModel as EditorMarkupModelImpl).errorStripeRenderer } as RiderTrafficLightRenderer

        control.daemonIndicator.set(ErrorStripeIndicatorModel(ErrorStripeIndicatorStateEnum.HIDDEN))
        waitFor("the hidden indicator in the editor") { renderer.state == ErrorStripeIndicatorStateEnum.HIDDEN }
    }
}
