/*
 * Shows the selected entry of a BeComboBox as a panel, with the entry's control rendered in the
 * centre and an arrow icon on the east side. In editor mode, a mouse press opens a list popup of
 * all entries. Renderers are looked up per control class through ViewRegistry and cached for
 * reuse. init must run first: it records the editor flag and shows the current value, and for
 * editors it builds the popup list and its choice callback through initPopup. Choosing an item
 * writes the index back to the box, redraws the value and stops table editing.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupAdapter
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Computable
import com.intellij.ui.TableUtil
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.components.JBList
import com.intellij.util.PlatformIcons
import com.intellij.util.containers.ContainerUtil
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeCheckbox
import com.jetbrains.rider.model.uiautomation.BeComboBox
import com.jetbrains.rider.model.uiautomation.BeControl
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.ui.bindableUi.views.ITreeGridRenderer
import com.jetbrains.rider.util.lifetime.Lifetime

import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.event.ActionEvent
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent

import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.ListCellRenderer
import javax.swing.border.Border

class ComboBoxViewControlInRenderer(
   private val lifetime: Lifetime,
   isEditor: Boolean,
   val project: Project,
   private val iconHost: IconHost
) :
   JPanel(BorderLayout(), true) {

   /**
    * Assigned in initPopup and run by the popup's item-chosen callback; being lateinit, reading it
    * before initPopup has run throws.
    */
   private lateinit var mySetItemChosen: () -> Unit


   /**
    * List shown inside the popup; its model holds the box's values, and its selected index is
    * copied into the box when an item is chosen.
    */
   val myList = JBList<Any>()


   private val myIcon: JLabel
   /**
    * Keyed by the control's class name, so all controls of one class share one renderer, which is
    * reset for each value drawn.
    */
   private val myCache = ContainerUtil.newConcurrentMap<String, ITreeGridRenderer<BeControl>>()
   private var myIsEditor = false
   private var myClickCount = 0
   /**
    * Holds the rendered value; setValue empties and refills it on every call.
    */
   private var panel = JBUI.Panels.simplePanel()


   init {
      myIcon = JLabel(PlatformIcons.COMBOBOX_ARROW_ICON)
      this.add(myIcon, BorderLayout.EAST)
   }

   fun setIcon(icon: Icon) {
      myIcon.icon = icon
   }

   val icon: Icon
      public get() = myIcon.getIcon()

   private fun classKeyOf(cls: Class<*>): String {
      return cls.name
   }

   /**
    * Checks the cache first, so ViewRegistry is asked only once per control class for this
    * instance.
    */
   private fun getOrCreateRenderer(
      control: BeControl,
      project: Project
   ): ITreeGridRenderer<BeControl>? {
      val classKey = classKeyOf(control.javaClass)
      var renderer: ITreeGridRenderer<BeControl>? = myCache[classKey]
      if (renderer != null) {
         return renderer
      } else {
         renderer = ViewRegistry.getInstance(project).getRenderer(control, lifetime)
         myCache.put(classKey, renderer)
         return renderer
      }
   }

   /**
    * Fills the popup list from the box's current values, and sets up nothing when the values are
    * absent. Each entry is drawn through the renderer of its description, highlighted when it is
    * selected or focused.
    */
   private fun initPopup(box: BeComboBox, table: JTable?) {
      var checkBoxComboBoxes = box.values.valueOrNull
      if (checkBoxComboBoxes == null) return
      val checkBoxesArr = checkBoxComboBoxes.toTypedArray()

      myList.model = JBList.createDefaultListModel(*checkBoxesArr)
      val listCellRenderer = object : ListCellRenderer<Any> {

         override fun getListCellRendererComponent(
            list: JList<*>,
            value: Any?,
            index: Int,
            isSelected: Boolean,
            cellHasFocus: Boolean
         ): Component {

            // Only BeCheckbox entries are drawn; any other value, or one whose renderer yields
            // null, shows an "Invalid" label.
            if (value is BeCheckbox) {

               val renderer = getOrCreateRenderer(value.description, project)
               if (renderer != null) {
                  renderer.reset(value.description, true, isSelected || cellHasFocus, "", true)
                     ?.let { return it }
               }

               return JLabel("Invalid")

            }
            return JLabel("Invalid")
         }
      }
      myList.cellRenderer = ComboBoxRendererWrapper(listCellRenderer, true)

      // Copies the list selection into the box, then reads the entry at that index back from the
      // box's values, so the shown value follows the model. The box must therefore have a selected
      // index and a non-null description at that point, since both are force-unwrapped.
      mySetItemChosen = {
         ActionEvent(myList, ActionEvent.ACTION_PERFORMED, "elementChosen")

         box.selectedIndex.set(myList.selectedIndex)
         var description: BeControl? = null
         box.values.valueOrNull?.get(box.selectedIndex.valueOrNull!!)?.let {
            description = it.description
         }

         setValue(description!!)

         if (table != null) {
            // Ends the edit so the cell goes back to being painted by its renderer.
            TableUtil.stopEditing(table)

         }
         table?.repaint()
      }
   }



   /**
    * Shows the entry at the box's selected index, which must be set whenever values are present
    * because it is force-unwrapped. Nothing is shown when the values, the entry or its description
    * is null.
    */
   fun init(model: BeComboBox, editor: Boolean, table: JTable?, clickCount: Int) {
      myIsEditor = editor
      myClickCount = clickCount
      var checkBoxComboBoxes = model.values.valueOrNull
      if (checkBoxComboBoxes != null) {
         checkBoxComboBoxes[model.selectedIndex.valueOrNull!!]?.let {
            val description: BeControl? = it.description
            if (description != null) {
               setValue(description)
               // Only editors get the popup and the press listener on this panel; plain renderers
               // stay passive.
               if (editor) {
                  initPopup(model, table)
                  addMouseListener(object : MouseAdapter() {
                     override fun mousePressed(e: MouseEvent?) {
                        createAndShowPopup()
                     }
                  })
               }
            }

         }

      }
   }

   /**
    * Rebuilds the shown value: the old component is dropped and the control's renderer is reset as
    * enabled, not highlighted and not an editor. The panel and the arrow are then added again.
    */
   private fun setValue(control: BeControl) {
      panel.removeAll()
      // The border gives 5 px of padding on the left and 1 px on the right.
      panel = panel.withBorder(JBUI.Borders.empty(0, 5, 0, 1)) as BorderLayoutPanel
      val renderer = getOrCreateRenderer(control, project)
      val component = renderer?.reset(control, true, false, "", false) ?: JLabel("Invalid")
      panel.add(component, BorderLayout.CENTER)
      if (myIsEditor)
         // Presses on the rendered value itself also open the popup.
         component.addMouseListener(object : MouseAdapter() {
            override fun mousePressed(e: MouseEvent?) {
               createAndShowPopup()
            }
         })
      // With no constraint, the BorderLayout puts the panel at CENTER; the icon is then placed
      // again at EAST.
      this.add(panel)
      this.add(myIcon, BorderLayout.EAST)
   }


   /**
    * The popup is at least as wide as this component, and cancelling it is always allowed. It is
    * anchored at x 0 and height in this component's coordinates; for example, a 20 px tall
    * component at y 0 opens the popup 20 px down, just under it.
    */
   private fun createAndShowPopup() {
      val popup: JBPopup =
         JBPopupFactory.getInstance().createListPopupBuilder(myList).setItemChoosenCallback(Runnable { mySetItemChosen() })
            .setCancelCallback(Computable { true }).addListener(object : JBPopupAdapter() {
               override fun beforeShown(event: LightweightWindowEvent) {
                  super.beforeShown(event)
               }

               override fun onClosed(event: LightweightWindowEvent) {
                  super.onClosed(event)
               }

            }).setMinSize(Dimension(width, -1)).createPopup()

      val point = Point(0, height)
      popup.show(RelativePoint(this, point))
   }


   /**
    * Wraps the component of a list cell renderer in a panel, adding a horizontal border
    * or, for small preferred width, copying the component's background.
    */
   private class ComboBoxRendererWrapper(
      private val myRenderer: ListCellRenderer<Any>,
      val useSmallPreferredWidth: Boolean
   ) : ListCellRenderer<Any> {

      override fun getListCellRendererComponent(
         list: JList<*>, value: Any, index: Int, isSelected: Boolean,
         cellHasFocus: Boolean
      ): Component {
         var component = myRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus)
         val panel = JBUI.Panels.simplePanel(component)
         if (!useSmallPreferredWidth) {
            val horizontalBorder: Border = if (list.componentOrientation.isLeftToRight) JBUI.Borders.empty(0, 5, 0, 1) else JBUI.Borders.empty(
               0, 1, 0, 5
            )
            // withBorder sets the border on the panel itself, so its return value is not needed
            // here.
            panel.withBorder(horizontalBorder) as BorderLayoutPanel
         } else {
            // Without padding, the wrapper takes the item's background so that a selection colour
            // fills the whole cell.
            panel.setBackground(component.getBackground())
         }
         return panel
      }
   }

}
