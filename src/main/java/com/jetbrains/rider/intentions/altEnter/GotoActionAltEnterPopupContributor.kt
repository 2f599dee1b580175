/*
 * Supplies the Alt+Enter popup with search results from the platform's Go to Action model: IDE
 * actions and boolean settings that match the typed text. Each change to the search string starts
 * a background read task (MyTask). The task collects a capped set of matches, sorts and filters
 * them, then publishes them through the items and isReady properties. describeItem turns each
 * published match into a PopupItem row, and executeItem runs the action, flips the setting or
 * hands the match to Go to Action. Toggle rows keep the popup open so their state can be switched
 * repeatedly.
 */
package com.jetbrains.rider.intentions.altEnter

import com.intellij.ide.DataManager
import com.intellij.ide.actions.ApplyIntentionAction
import com.intellij.ide.actions.GotoActionAction
import com.intellij.ide.ui.search.BooleanOptionDescription
import com.intellij.ide.ui.search.OptionDescription
import com.intellij.ide.util.gotoByName.GotoActionItemProvider
import com.intellij.ide.util.gotoByName.GotoActionModel
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.ToggleAction
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.TransactionGuard
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.keymap.KeymapManager
import com.intellij.openapi.keymap.KeymapUtil
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.util.ProgressIndicatorBase
import com.intellij.openapi.progress.util.ProgressIndicatorUtils
import com.intellij.openapi.progress.util.ReadTask
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiFile
import com.intellij.ui.JBColor
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.NotNullProducer
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.services.popups.nova.ItemExpandedEventArgs
import com.jetbrains.rider.services.popups.nova.PopupItem
import com.jetbrains.rider.services.popups.nova.PopupItemStyle
import com.jetbrains.rider.services.popups.nova.SearchHost
import com.jetbrains.rider.ui.bindableUi.RichText
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IMutablePropertyBase
import com.jetbrains.rider.util.reactive.IOptPropertyView
import com.jetbrains.rider.util.reactive.IProperty
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.OptProperty
import com.jetbrains.rider.util.reactive.Property

import java.awt.Color
import java.awt.Component
import java.util.EnumSet
import java.util.Locale

import javax.swing.Icon

/**
 * Controller for the Go to Action part of the popup; both the model and the item provider are
 * built once in init around the same context component.
 */
class GotoActionAltEnterPopupContributor(
  private val lifetime: Lifetime,
  editor: EditorEx,
  private val project: Project,
  file: PsiFile
) : PopupViewModelContributor, GotoActionController {
  /**
   * False while a background search for a non-empty string is in flight; set back to true only by
   * the task's continuation or by an empty search.
   */
  private val myIsReady = Property(false)
  override val searchString: IProperty<String> = Property("")
  override val isReady = myIsReady as IPropertyView<Boolean>

  /**
   * Holds the latest filtered match list; it stays unset until the first search completes.
   */
  private  val myItems = OptProperty<List<Any>>()

  override val items = myItems as IOptPropertyView<List<Any>>
  private  val contextComponent: Component
  private  val gotoModel: GotoActionModel
  private  val itemProvider: GotoActionItemProvider

  companion object {
    private val LOG = Logger.getInstance(GotoActionAltEnterPopupContributor::class.java)
    private val MAX_NUMBER_OF_ITEMS = 10
    private val GROUP_COLOR: Color  = UIUtil.getLabelDisabledForeground()
    private val GROUP_TEXT_ATTRIBUTES: SimpleTextAttributes  = SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, GROUP_COLOR)
    /**
     * Background color for the box of non-toggle setting rows, resolved from a named theme key
     * with a light/dark fallback.
     */
    private val SETTINGS_BG_COLOR: JBColor  = JBColor(NotNullProducer<Color> { JBColor.namedColor("RunToolWindow.groupForeground", JBColor(5329233, 12171705)) })

    private val maxItems: Int
      get() = MAX_NUMBER_OF_ITEMS

    /**
     * With the limit of 10, this becomes true once the set holds 11 elements, and that is when
     * collection stops.
     */
    private fun isOverflow(elements: Set<*>): Boolean {
      return elements.size > maxItems
    }

    /**
     * Only toggles get a group prefix. A toggle with group "View" and text "Soft Wraps" gives
     * "View: Soft Wraps", or just "View" if the text is empty. A non-toggle gives its text, or ""
     * when it is null.
     */
    private fun formatGroupText(elementText: String?, groupName: String?, toggle: Boolean): String {
      return if (toggle && groupName != null && groupName.isNotEmpty()) {
        if (StringUtil.isNotEmpty(elementText)) "$groupName: $elementText" else groupName
      } else {
        StringUtil.notNullize(elementText)
      }
    }

    private fun getGroupTextAttributes(): SimpleTextAttributes {
      return GROUP_TEXT_ATTRIBUTES
    }

    private fun getSettingsBgColor(): JBColor {
      return SETTINGS_BG_COLOR
    }

    private fun getToggleIcon(isSelected: Boolean) = if (isSelected)
      RiderAltEnterIcons.menuToggleOn
    else
      RiderAltEnterIcons.menuToggleOff
  }

  init {
    // Prefers the component the editor's data context reports, so action lookups see the same
    // context as the editor; otherwise the editor's own component is used.
    val component = editor.dataContext.getData(PlatformDataKeys.CONTEXT_COMPONENT)

    contextComponent = component ?: editor.component

    gotoModel = GotoActionModel(
      project, contextComponent,
      editor, ModalityState.any()
    )

    itemProvider = GotoActionItemProvider(
      gotoModel
    )

    // The callback gets a lifetime tied to this value of the search string, and MyTask cancels its
    // indicator when that lifetime ends.
    searchString.view(lifetime) { lifetime, s ->
      application.assertIsDispatchThread()
      // An empty query marks the popup ready at once without clearing myItems, so the previous
      // list stays published.
      if (s.isEmpty()) {
        myIsReady.value = true
      } else {
        myIsReady.value = false
        MyTask(lifetime, s, project, myIsReady, myItems, gotoModel, itemProvider).scheduleTask()
      }
    }
  }

  fun createAdvancedSearchHost(): SearchHost {
    return GotoActionSearchHost(lifetime, this)
  }

  /**
   * Returns null for keys that are not Go to Action matches. It throws for match payloads that are
   * neither actions nor option descriptions.
   */
  override fun describeItem(key: Any): PopupItem? {
    val valueAsGotoMatch = key as? GotoActionModel.MatchedValue

    if (valueAsGotoMatch == null) {
      return null
    }

    val data = valueAsGotoMatch.value

    if (data is GotoActionModel.ActionWrapper) {
      val action = data.action
      assert(action !is ApplyIntentionAction) { "All intentions must be filtered out." }

      val presentation = action.templatePresentation
      val toggle = action is ToggleAction
      val text = RichText(formatGroupText(presentation.text, data.groupName, toggle))

      // Shortcuts are looked up by the action's registered id in the active keymap; the preferred
      // one is appended in shortcut styling after the name.
      val shortcuts = KeymapManager.getInstance().activeKeymap
        .getShortcuts(ActionManager.getInstance().getId(action))

      val shortcutText = KeymapUtil.getPreferredShortcutText(shortcuts)
      if (shortcutText.isNotEmpty()) {
        text.append(" $shortcutText", AltEnterPresentationUtils.SHORTCUT_TEXT_ATTRIBUTES)
      }

      // Toggles show no group column because the group is already in their text, as
      // formatGroupText does.
      val groupName = if (toggle) null else data.groupName?.let {
        val group = RichText()
        group.append(it, getGroupTextAttributes())
        group
      }

      var toggleIcon: Icon? = null

      if (toggle) {
        // The toggle state is read live from a fresh event over the context component's data
        // context, so the icon reflects the current state each time the row is described.
        val dataCtx = DataManager.getInstance().getDataContext(contextComponent)
        val event = AnActionEvent.createFromDataContext("unknown", null, dataCtx)
        val isSelected = (action as ToggleAction).isSelected(event)

        toggleIcon = getToggleIcon(isSelected)
      }

      val itemStyleSet = EnumSet.of(
        PopupItemStyle.Enabled,
        PopupItemStyle.NonSortable
      )

      // Plain actions close the popup when executed; toggles leave it open so they can be switched
      // again.
      if (!toggle) {
        itemStyleSet.add(PopupItemStyle.ClosableOnExecute)
      }

      return PopupItem(
        key,
        AltEnterPresentationUtils.getUnifiedIcon(presentation.icon),
        text,
        groupName,
        toggleIcon,
        presentation.description ?: "",
        null,
        null,
        *itemStyleSet.toTypedArray()
      )

    }

    if (data is OptionDescription) {
      // Falls back to the option name when there is no hit text. The text is XML-unescaped and
      // double spaces are collapsed, then it is cut to 45 characters with an ellipsis for the row.
      // The full text goes into the description.
      var hit = data.hit
      if (hit == null) {
        hit = data.option
      }
      hit = StringUtil.unescapeXml(hit)
      val fullHit = hit.replace("  ", " ")
      hit = StringUtil.first(fullHit, 45, true).trim()

      val text = RichText(hit)

      val toggle = data is BooleanOptionDescription

      val groupName: RichText? = if (toggle) {
        null
      } else {
        val group = RichText()
        group.append(gotoModel.getGroupName(data), getGroupTextAttributes())
        group
      }

      var toggleIcon: Icon? = null

      if (toggle) {
        val isSelected = (data as BooleanOptionDescription).isOptionEnabled
        toggleIcon = getToggleIcon(isSelected)
      }

      val itemStyleSet = EnumSet.of(
        PopupItemStyle.Enabled,
        PopupItemStyle.NonSortable
      )

      if (!toggle) {
        itemStyleSet.add(PopupItemStyle.ClosableOnExecute)
      }

      // Only non-boolean settings get the colored box; boolean ones show a toggle icon instead.
      val boxColor: JBColor? = if (toggle) null else getSettingsBgColor()

      return PopupItem(
        key,
        AltEnterPresentationUtils.MAX_EMPTY_ICON,
        text,
        groupName,
        toggleIcon,
        fullHit,
        null,
        boxColor,
        *itemStyleSet.toTypedArray()
      )
    }

    throw IllegalArgumentException(data.javaClass.simpleName)
  }

  /**
   * Returns false only for keys that are not matches; every match is handled and reports true.
   */
  override fun executeItem(key: Any): Boolean {
    val valueAsGotoMatch = key as? GotoActionModel.MatchedValue
    if (valueAsGotoMatch == null) {
      return false
    }

    // Leading whitespace is dropped before the query is passed to Go to Action for opening an
    // option.
    val searchText = StringUtil.trimLeading(StringUtil.notNullize(searchString.value))

    val data = valueAsGotoMatch.value

    if (data is GotoActionModel.ActionWrapper && data.action is ToggleAction) {
      // The toggle runs inside a transaction and waits for it. The action is performed only if its
      // last update passes the dumb-mode check.
      TransactionGuard.getInstance().submitTransactionAndWait {
        val action = data.action

        val dataCtx = DataManager.getInstance().getDataContext(contextComponent)
        val event = AnActionEvent.createFromAnAction(action, null, "GoToAction", dataCtx)
        if (ActionUtil.lastUpdateAndCheckDumb(action, event, false)) {
          ActionUtil.performActionDumbAware(action, event)
        }
      }
    }
    else if (data is BooleanOptionDescription) {
      // Boolean settings are flipped directly rather than through the settings dialog.
      data.setOptionState(!data.isOptionEnabled)
    }
    else {
      GotoActionAction.openOptionOrPerformAction(data, searchText, project, contextComponent)
    }

    return true
  }

  override fun expandItem(args: ItemExpandedEventArgs): Boolean {
    return false
  }

  /**
   * One background search for a fixed string. It runs under a read action with write-action
   * priority and publishes results only if its lifetime is still alive.
   */
  private class MyTask(
    private val searchLifetime: Lifetime,
    private val searchString: String,
    private val project: Project,
    private val isReady: IMutablePropertyBase<Boolean>,
    private val consumer: IMutablePropertyBase<List<Any>>,
    private val gotoModel: GotoActionModel,
    private val gotoModelProvider: GotoActionItemProvider
  ) : ReadTask() {
    fun scheduleTask() {
      val progressIndicatorBase = ProgressIndicatorBase()
      // Ending the search lifetime cancels this indicator, which stops the read action and
      // suppresses publishing.
      searchLifetime.add { progressIndicatorBase.cancel() }
      ProgressIndicatorUtils.scheduleWithWriteActionPriority(progressIndicatorBase, this)
    }

    override fun performInReadAction(indicator: ProgressIndicator): Continuation? {
      // Returning null means no continuation, so nothing is published for a disposed project or a
      // superseded search.
      if (project.isDisposed || searchLifetime.isTerminated) return null

      val elements = LinkedHashSet<Any>()
      collectItems(indicator, elements)

      val sortedItems = gotoModel.sortItems(elements)
      val filteredList: List<Any> =
        sortedItems.filter { item ->
          val value = (item as GotoActionModel.MatchedValue).value
          // Keeps boolean settings and available actions, and drops intention actions;
          // describeItem asserts that this filter holds.
          value is BooleanOptionDescription || value is GotoActionModel.ActionWrapper && value.action !is ApplyIntentionAction && value.isAvailable
        }

      // The continuation runs after the read action and checks cancellation and the lifetime
      // again, because either can change after collection ends.
      return Continuation(Runnable {
        if (!indicator.isCanceled && !searchLifetime.isTerminated) {
          consumer.set(filteredList)
          isReady.set(true)
        }
      }, ModalityState.any())
    }

    private fun collectItems(indicator: ProgressIndicator, elements: MutableSet<Any>) {
      try {
        doPopulateItems(searchString, indicator, elements)

        val adjusted = searchString.toLowerCase(Locale.US)
        // The lower-case retry runs only when the exact query found nothing and lowering changes
        // it. For example, "Wrap" is retried as "wrap", but "wrap" is never searched twice.
        if (elements.isEmpty() && searchString != adjusted) {
          doPopulateItems(adjusted, indicator, elements)
        }
      } catch (e: ProcessCanceledException) {
        throw e
      }
      catch (e: Throwable) {
        LOG.error(e)
      }
    }

    private fun doPopulateItems(text: String, indicator: ProgressIndicator, elements: MutableSet<Any>) {
      // Each element checks for cancellation first, so a pending write action can interrupt the
      // search between elements.
      gotoModelProvider.filterElements(text) { element ->
        indicator.checkCanceled()
        elements.add(element)
        // stop once more than the maximal number of items has been collected
        !isOverflow(elements)
      }
    }

    /**
     * A write action cancels the task; a fresh task with the same inputs is scheduled unless the
     * search lifetime has ended.
     */
    override fun onCanceled(indicator: ProgressIndicator) {
      if (searchLifetime.isTerminated) return

      MyTask(searchLifetime, searchString, project, isReady, consumer, gotoModel, gotoModelProvider).scheduleTask()
    }

    override fun runBackgroundProcess(indicator: ProgressIndicator): Continuation {
      // If the model is not dumb-aware, the read action waits for indexing to finish so that
      // index-based matching works.
      return if (DumbService.isDumbAware(gotoModel)) {
        super.runBackgroundProcess(indicator)
      } else {
        DumbService.getInstance(project).runReadActionInSmartMode<Continuation> { performInReadAction(indicator) }
      }
    }
  }
}
