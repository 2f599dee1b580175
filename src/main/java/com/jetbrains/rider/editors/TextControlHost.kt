/*
 * Keeps the IDE's text editors and the backends' text-control models in step, in both directions.
 * A frontend editor is bound through bindEditor, registerModelDocument and registerEditor, which
 * adds a TextControlModel to its document's textControls. The reactive view set up in init then
 * reacts to every text control, finds or opens an editor for it and wires it in
 * subscribeForEditor; when that text control's lifetime ends, onEditorClosed runs. Caret,
 * selection and viewport go out through sendSelection and sendVisibleRange, while backend
 * selection and scrolling come in through applySelectionFromBackend and applyScrollingFromBackend.
 * Focus is tracked in sessions multiplexed over all backends, and holdUpFrontendState and
 * syncFromBackend bracket a gate during which selection is not sent.
 */
package com.jetbrains.rider.editors

import com.intellij.codeInsight.daemon.impl.VisibleHighlightingPassFactory
import com.intellij.icons.AllIcons
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.event.CaretEvent
import com.intellij.openapi.editor.event.CaretListener
import com.intellij.openapi.editor.event.EditorFactoryEvent
import com.intellij.openapi.editor.event.EditorFactoryListener
import com.intellij.openapi.editor.event.SelectionEvent
import com.intellij.openapi.editor.event.SelectionListener
import com.intellij.openapi.editor.ex.util.EditorUtil
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.impl.FocusManagerImpl
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rider.document.DocumentHost
import com.jetbrains.rider.document.getTextControlId
import com.jetbrains.rider.framework.impl.RdProperty
import com.jetbrains.rider.internal.RiderInternalTools
import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.EditableEntityCollection
import com.jetbrains.rider.model.EditableEntityId
import com.jetbrains.rider.model.LastFocusedTextControl
import com.jetbrains.rider.model.OriginKind
import com.jetbrains.rider.model.RdUnloadProjectDescriptor
import com.jetbrains.rider.model.ScrollingInfo
import com.jetbrains.rider.model.SelectionRange
import com.jetbrains.rider.model.TextControlId
import com.jetbrains.rider.model.TextControlModel
import com.jetbrains.rider.model.TextControlTuple
import com.jetbrains.rider.model.VisibleRange
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.currentProjectModelIdNavigation
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.withProjectModelIdUpdateFocus
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.nodes.isFromSharedProject
import com.jetbrains.rider.protocol.IPermittedModalities
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.services.RiderCustomBackend
import com.jetbrains.rider.util.idea.LifetimedComponent
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.createNestedDisposable
import com.jetbrains.rider.util.idea.getStackTrace
import com.jetbrains.rider.util.idea.isRealDocument
import com.jetbrains.rider.util.idea.syncFromBackend
import com.jetbrains.rider.util.idea.toIOFile
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.eternalLifetime
import com.jetbrains.rider.util.lifetime.plusAssign
import com.jetbrains.rider.util.reactive.IViewableMap
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.ViewableMap
import com.jetbrains.rider.util.reactive.adviseNotNull
import com.jetbrains.rider.util.reactive.hasValue
import com.jetbrains.rider.util.reactive.viewNotNull
import com.jetbrains.rider.util.wrappers.MultiplexingProperty
import com.jetbrains.rider.util.wrappers.Session
import com.jetbrains.rider.util.wrappers.refreshOnNew
import java.awt.Font
import java.io.File

/**
 * Registered both as an editor factory listener and as a file editor manager listener, so editor
 * creation, release and tab selection all reach this one instance.
 */
open class TextControlHost(
	val project: Project,
	val fileEditorManager: FileEditorManager,
	editorFactory: EditorFactory,
	val psiDocumentManager: PsiDocumentManager,
	val documentHost: DocumentHost,
	val projectModelViewHost: ProjectModelViewHost,
	val fileIndex: FilePathIndex,
	val backendDispatcher: BackendDispatcher
) : LifetimedComponent(project),
	ITextControlHost,
	FileEditorManagerListener,
	EditorFactoryListener {

	/**
	 * True only while a backend selection or scrolling change is being applied to an editor; the
	 * caret and selection listeners check it so that those edits are not sent back as new frontend
	 * selections.
	 */
	private var updatingFromBackend: Boolean = false
	/**
	 * True only inside updateFromFrontend; while set, the focusedTextControl advice in init skips
	 * opening and binding an editor, because the focus change came from the frontend itself.
	 */
	private var updatingFromFrontend: Boolean = false

	/**
	 * Reads project.solution.editors on every access; hold-up, sync and unbindEditor work only on
	 * this collection, while each bound editor keeps its own collection under editorsKey.
	 */
	protected val editableEntities: EditableEntityCollection
		get() = project.solution.editors

	/**
	 * Non-null only during bindEditor; while set, ensureEditorOpened returns this editor instead
	 * of opening the file, so text controls that appear during binding attach to the editor being
	 * bound.
	 */
	private var currentlyBindingEditor : Editor? = null

	/**
	 * Filled in subscribeForEditor and emptied in onEditorClosed; registerEditor treats text
	 * controls whose id is missing here as having no editor yet.
	 */
	private val _openedEditors = ViewableMap<TextControlId, Editor>()
	override val openedEditors: IViewableMap<TextControlId, Editor> = _openedEditors

	/**
	 * Written from tab selection changes through selectionChangedHandler and handled by
	 * visibleEditorsChangeHandler, advised in init.
	 */
	val visibleEditorsChange = Property(VisibleEditorsChange(emptyList(), emptyList()))

	/**
	 * True between holdUpFrontendState(true) and holdUpFrontendState(false); while set,
	 * sendSelection sends nothing and syncFromBackend throws.
	 */
	@Volatile
	private var holdUpState: Boolean = false

	/**
	 * True from a syncFromBackend call until the lifetime passed to it ends; suppresses selection
	 * sends and syncFocusedEditor.
	 */
	@Volatile
	private var syncingFromBackend: Boolean = false

	/**
	 * Combines the focused-text-control property of every backend into one property; the lambda
	 * finds the backend that owns a given id, and each backend's property is added as a component
	 * in init.
	 */
	val focusedTextControlSession = MultiplexingProperty<TextControlId, RiderCustomBackend>(componentLifetime) { textControlId ->
		backendDispatcher.findBackend(textControlId)
	}

	/**
	 * Same multiplexing for the last focused text control, keyed by the id inside the tuple.
	 */
	private val lastFocusedTextControlSession = MultiplexingProperty<TextControlTuple, RiderCustomBackend>(componentLifetime) { textControlTuple ->
		backendDispatcher.findBackend(textControlTuple.id)
	}

	companion object {
		const val PARANOID_CATEGORY = "#com.jetbrains.rider.editors@paranoid"
		/**
		 * Presence of this key marks an editor as bound: subscribeForEditor and registerEditor
		 * throw when it is already set, and onEditorClosed throws when it is missing.
		 */
		val textControlIdKey: Key<TextControlId> =
			Key<TextControlId>("TextControlModelIdKey")
		val textControlKey: Key<TextControlModel> =
			Key<TextControlModel>("TextControlModelKey")
		val projectModelIdKey: Key<Int> =
			Key<Int>("ProjectModelIdKey")

		/**
		 * Kept after onEditorClosed and only cleared in editorReleased once the backend has
		 * finished syncing, so the collection can still be found until then.
		 */
		val editorsKey =
			Key<EditableEntityCollection>("rider.EditableEntityCollectionKey")

		// Separate category for tracing stack traces of selection updates
		private val paranoidLogger: Logger = Logger.getInstance(PARANOID_CATEGORY)
		internal val logger: Logger = Logger.getInstance(TextControlHost::class.java)

		/**
		 * Throws IllegalStateException instead of returning null when the component is not
		 * registered in the project.
		 */
		fun getInstance(project: Project): ITextControlHost {
			val manager = project as ComponentManager
			return manager.getComponent(ITextControlHost::class.java)
				?: throw IllegalStateException("Component ${ITextControlHost::class.java} not found in container $manager")
		}
	}

	/**
	 * Both listener registrations use the project as parent disposable, so they are removed when
	 * the project is disposed.
	 */
	init {
		editorFactory.addEditorFactoryListener(this, project)
		application.messageBus.connect(project).subscribe(FileEditorManagerListener.FILE_EDITOR_MANAGER, this)

		// Every text control of every document gets bound to its editor
		backendDispatcher.allEditableEntityCollections.view(componentLifetime) { collectionLifetime, collection ->
			collection.documents.view(collectionLifetime) { documentLifetime, _, entity ->
				entity.textControls.view(documentLifetime) { textControlLifetime, id, model ->
					val editor = ensureEditorOpened(id.documentId, false) ?: return@view
					// Reached only when an editor was found or opened; if the document's file
					// cannot be found, the text control stays without an editor.
					subscribeForEditor(textControlLifetime, id, model, collection, entity, editor)
				}
			}
		}

		// Editors opened before a backend appears are bound here, and the backend's focus
		// properties are plugged into the two multiplexers.
		backendDispatcher.backends.view(componentLifetime) { _, _, backend ->
			bindEditorsForBackend(backend)

			focusedTextControlSession.addComponent((backend.solution.editors.focusedTextControlSession as RdProperty<TextControlId?>).slave(), backend)
			lastFocusedTextControlSession.addComponent(backend.solution.editors.lastFocusedTextControlSession, backend)
		}

		visibleEditorsChange.advise(componentLifetime, visibleEditorsChangeHandler())

		// Runs for every non-null focused id, whichever backend set it. Unless the change came
		// from updateFromFrontend, the editor is opened with focus and rebound if its file or
		// project model id differ; in both cases the id becomes the last focused text control.
		focusedTextControl.property.adviseNotNull(eternalLifetime) { it ->
			if (!updatingFromFrontend) {
				if (logger.isTraceEnabled) {
					logger.trace("Changing focusedTextControl session from backend: id = $it.")
				}

				val editor = ensureEditorOpened(it.documentId, true) ?: return@adviseNotNull
				ensureEditorIsBound(editor, it.documentId.projectModelElementId)
			} 

			// Wraps the id in a TextControlTuple so the last focused session follows every focus
			// change.
			lastFocusedTextControl.refresh(TextControlTuple(it))
		}

		RiderInternalTools.getInstance(project)
			.register("TextControls", "TextControlsDump", AllIcons.RunConfigurations.Tomcat) { dumpBackendEditors() }
	}

	/**
	 * Each access creates a new Session wrapper over the same multiplexing property, so nothing is
	 * cached here.
	 */
	val focusedTextControl: Session<TextControlId>
		get() = Session(focusedTextControlSession)

	val lastFocusedTextControl: Session<TextControlTuple>
		get() = Session(lastFocusedTextControlSession)

	/**
	 * Walks every editor of the application; bindEditor itself drops editors of other projects,
	 * and only files the new backend accepts are bound.
	 */
	private fun bindEditorsForBackend(backend: RiderCustomBackend) {
		for (editor in EditorFactory.getInstance().allEditors) {
			val file = editor.getPsiFile()?.virtualFile
			if (file != null && backend.acceptsFile(file)) {
				bindEditor(editor)
			}
		}
	}

	/**
	 * Precondition is an unbound editor. The user-data keys and the _openedEditors entry are set
	 * before the listeners and the first sendSelection, and the lifetime's end runs
	 * onEditorClosed, which relies on textControlIdKey still being set.
	 */
	internal fun subscribeForEditor(lifetime: Lifetime, id: TextControlId, model: TextControlModel,
		collection: EditableEntityCollection, entity: EditableEntity, editor: Editor
	) {
		// Throws IllegalArgumentException, so the same editor can never be subscribed twice.
		if (editor.getUserData(textControlIdKey) != null) throw IllegalArgumentException("subscribing on already registered editor")

		model.tabSize.advise(lifetime, tabSizeHandler(editor))
		model.indentSize.advise(lifetime, indentSizeHandler(editor))
		model.useTab.advise(lifetime, useTabHandler(editor))
		model.rightMargin.advise(lifetime, rightMarginHandler(editor))
		editor.putUserData(textControlIdKey, id)
		editor.putUserData(textControlKey, model)
		editor.putUserData(editorsKey, collection)
		editor.putUserData(projectModelIdKey, id.documentId.projectModelElementId)

		// From here focusedEditor, lastFocusedEditor and the hold-up and sync loops can find this
		// editor by id.
		_openedEditors[id] = editor

		model.isVisible.adviseNotNull(lifetime, visibilityHandler(editor, id))

		lifetime += { onEditorClosed(editor) }

		subscribeForTextControlChanges(id, model, lifetime, editor, entity)
		// Sends the editor's current caret unless the model already holds an equal selection.
		sendSelection(editor, model)
	}

	/**
	 * Returns null when the file does not exist or opens in a non-text editor; the focus flag
	 * decides whether the opened tab takes focus.
	 */
	private fun ensureEditorOpened(documentId: EditableEntityId, focus: Boolean): Editor? {

		// During bindEditor the editor being bound is returned at once, so no second editor is
		// opened for the text control registerEditor adds.
		currentlyBindingEditor?.let { return it }

		logger.info("Trying to open backend textControl on frontend. File: ${documentId.filePath}.")

		// The true argument lets the VFS refresh to find a file created on disk since the last
		// refresh.
		val file = VfsUtil.findFileByIoFile(File(documentId.filePath), true)
		if (file == null) return null

		if (!file.exists()) return null

		checkSharedProjectFile(documentId, file)

		var result: Editor? = null
		// Opens the file inside a command with an empty name and takes the first TextEditor's
		// editor; result stays null when there is none. A new editor binds to this document's
		// project model item, whether or not the file index holds the file's item yet.
		CommandProcessor.getInstance().executeCommand(project, {
			withProjectModelIdUpdateFocus(documentId.projectModelElementId) {
				val fileEditors = fileEditorManager.openFile(file, focus)
				result = fileEditors.filterIsInstance<TextEditor>().firstOrNull()?.editor
			}
		}, "", null)
		return result
	}

	/**
	 * Example: a document registered under shared project id 5 whose file index entry lists ids 5
	 * and 9, with 9 non-shared, fails the require with IllegalArgumentException; adjustIfShared
	 * would have picked 9 for such a file.
	 */
	private fun checkSharedProjectFile(documentId: EditableEntityId, file: VirtualFile) {
		if (projectModelViewHost.isFromSharedProject(documentId.projectModelElementId)) {
			val indexEntry = fileIndex.get(file)

			if (indexEntry != null) {
				val nonSharedItems = indexEntry.projectModelIds
					.filterNot { projectModelViewHost.isFromSharedProject(it) }

				require(nonSharedItems.isEmpty()) {
					"Request to sync shared projectFile when there are normal project contexts"
				}
			}
		}
	}

	/**
	 * Only real documents of this project are bound; editors of other projects or of non-file
	 * documents are ignored.
	 */
	override fun editorCreated(event: EditorFactoryEvent) {
		if (event.editor.project != project) return
		if (!event.editor.isRealDocument()) return
		bindEditor(event.editor)
	}

	/**
	 * Order matters: the backend is looked up while the editor still carries its user data, the
	 * text control is removed, then the document may be unregistered, and editorsKey is cleared
	 * last.
	 */
	override fun editorReleased(event: EditorFactoryEvent) {
		if (event.editor.project != project) return

		logger.info("Editor released. ${event.editor}")

		// With editor tabs hidden the document stays registered
		val areEditorTabsHidden = UISettings.getInstanceOrNull()?.editorTabPlacement == UISettings.TABS_NONE

		// Editors that were never bound, or already lost editorsKey, return here without touching
		// the model.
		val textControlId: TextControlId = event.editor.getTextControlId() ?: return
		val collection: EditableEntityCollection = event.editor.getUserData(editorsKey) ?: return

		val backend = backendDispatcher.findBackend(event.editor)

		// Removes the text control from the primary collection, which ends its view lifetime in
		// init and so runs onEditorClosed for that editor.
		unbindEditor(textControlId)

		// if a file editor is closed, unbind document
		val documentNode = collection.documents[textControlId.documentId]
		// True only when the document node exists and has no text controls left; a missing node
		// never leads to unregistering.
		val noEditorsLeft = documentNode?.textControls?.isEmpty() == true
		if (noEditorsLeft && !areEditorTabsHidden) {
			documentHost.unregisterDocument(collection, textControlId.documentId)
		}

		// editorsKey is cleared only after the backend's current sync finishes, so work done
		// during that sync can still reach the collection.
		TextEditingGateway.getInstance(project).onSyncFromBackendFinished(backend, componentLifetime) {
			event.editor.putUserData(editorsKey, null)
		}
	}

	override fun fileOpened(source: FileEditorManager, file: VirtualFile) {}

	override fun fileClosed(source: FileEditorManager, file: VirtualFile) {}

	/**
	 * Only text editors among the selected tabs are passed on, and the handler runs inside
	 * updateFromFrontend so focus changes it makes are not opened again.
	 */
	override fun selectionChanged(event: FileEditorManagerEvent) {
		val source = event.manager
		val editors = source.selectedEditors
			.mapNotNull { (it as? TextEditor)?.editor }
		updateFromFrontend(selectionChangedHandler(visibleEditorsChange, editors))
	}

	/**
	 * Must run on the dispatch thread. A file with a PSI file but no backend feature is bound only
	 * when a custom backend claims it; an editor without a PSI file is always bound.
	 */
	internal fun bindEditor(editor: Editor) {
		application.assertIsDispatchThread()

		if (editor.project != project) return

		val psiFile = psiDocumentManager.getPsiFile(editor.document)

		// A file without backend features must at least be owned by a custom backend
		if (psiFile != null && !psiFile.hasAnyBackendFeature()) {
			if (!backendDispatcher.hasCustomBackend(psiFile.virtualFile)) return
		}

		try {
			// Set before the document is registered so that the view in init attaches new text
			// controls to this editor; the finally resets it even when getFile returns null and
			// the method returns early.
			currentlyBindingEditor = editor

			// EditorImpl ties the permission to the editor's own disposable; other editors fall
			// back to the project.
			val disposable = editor.let {
				if (it is EditorImpl) it.disposable
				else project
			}

			// Lets the protocol be pumped for this editor's component while a modal dialog is
			// shown.
			IPermittedModalities.getInstance().allowPumpProtocolForComponent(editor.component, disposable)

			val document = editor.document
			val file = FileDocumentManager.getInstance().getFile(document) ?: return
			val ioFilePath = file.path
			val projectModelIdForFile = file.getProjectModelIdForFile()

			// Example: a file whose first index id belongs to an unloaded project becomes 0,
			// meaning no project context; a shared-project id may be swapped for a non-shared one.
			val initial = adjustIfShared(projectModelIdForFile.validateProjectModelId(), file)
			val docId = EditableEntityId(initial, ioFilePath)
			// Registering the document and adding its text control both change the model, which
			// the backend then sees.
			val doc = documentHost.registerModelDocument(docId, file, document)
			registerEditor(docId, doc, editor)

		} finally {
			currentlyBindingEditor = null
		}
	}

	/*
		An editor on a shared project file is registered under a non-shared project containing the file, if there is one
	 */
	fun adjustIfShared(initial: Int, virtualFile: VirtualFile): Int {
		// Example: initial id 5 is shared and the index lists 5, 9 and 12 with 9 the first
		// non-shared one, so 9 is returned. With no index entry, or only shared ids, 5 is returned
		// unchanged.
		if (!projectModelViewHost.isFromSharedProject(initial)) return initial

		val indexEntry = fileIndex.get(virtualFile) ?: return initial
		val nonSharedItems = indexEntry.projectModelIds
			.filter { !projectModelViewHost.isFromSharedProject(it) }.firstOrNull()

		return nonSharedItems ?: initial
	}

	/**
	 * Zero stands for no project context and is returned as is; any id whose item has an
	 * RdUnloadProjectDescriptor is mapped to 0.
	 */
	private fun Int.validateProjectModelId(): Int {
		if (this != 0) {
			// Files of unloaded projects get no project context
			val item = projectModelViewHost.getItemById(this)
			if (item?.descriptor is RdUnloadProjectDescriptor) {
				return 0
			}
		}
		return this
	}

	/**
	 * Must run on the dispatch thread; a navigation id set by withProjectModelIdUpdateFocus wins
	 * over the index.
	 */
	private fun VirtualFile.getProjectModelIdForFile() : Int {
		application.assertIsDispatchThread()

		// Otherwise the first index entry id is used, or 0 for an unindexed file.
		currentProjectModelIdNavigation?.let { return it }

		val indexEntry = fileIndex.get(this) ?: return 0

		return indexEntry.projectModelIds.firstOrNull() ?: 0
	}

	/**
	 * Either reuses the one text control of this document that has no editor yet, or creates a new
	 * one with the next tab index.
	 */
	private fun registerEditor(documentId: EditableEntityId, documentNode: EditableEntity, editor: Editor) {
		if (editor.getUserData(textControlIdKey) != null) throw IllegalArgumentException("registering already registered editor")

		// More than one text control without an editor fails the require with
		// IllegalArgumentException, since it is unclear which one this editor should take.
		val newId = documentNode.textControls.keys.filter { !_openedEditors.containsKey(it) }.let {
			if (it.isNotEmpty()) {
				require(it.size == 1) { "More than one unbinded textControls" }
				it.single()
			} else {
				// Example: existing tab indexes 1 and 2, both with editors, give 3; a document
				// with no text controls starts at 1.
				val newTabIndex = documentNode.textControls.keys.map(TextControlId::tabIndex).let {
					if (it.isEmpty()) 1
					else it.max()!! + 1 // taking next index
				}
				TextControlId(documentId, newTabIndex)
			}
		}

		// For a reused id nothing is added here; the editor is attached through the view in init
		// instead.
		if (documentNode.textControls[newId] == null) {
			val spaceWidth = EditorUtil.getSpaceWidth(Font.PLAIN, editor)
			// The model is filled with selection, visible range and space width before it is put
			// into the map, so the backend receives it complete.
			val textControl = TextControlModel(
				documentId,
				OriginKind.Frontend
			)

			textControl.selection.set(editor.caretModel.toModel())
			textControl.visibleRange.set(editor.computeVisibleRange())
			textControl.spaceWidth.set(spaceWidth)

			logger.info("Adding textControl to the model. File: ${textControl.content.filePath}. " +
				"Caret offset: ${textControl.selection.valueOrNull?.activePosition}. Selection: " +
				"[${textControl.selection.valueOrNull?.selectionAnchor} - ${textControl.selection.valueOrNull?.activePosition}]")

			// This insertion triggers the view in init, which gets the editor back from
			// currentlyBindingEditor and calls subscribeForEditor.
			documentNode.textControls[newId] = textControl
		}
	}

	/**
	 * While the state is held up or a backend sync runs, the new selection is only logged, not
	 * sent; holdUpFrontendState(false) later pushes the current carets.
	 */
	private fun sendSelection(editor: Editor, textControl: TextControlModel) {
		if (paranoidLogger.isTraceEnabled) {
			paranoidLogger.trace(getStackTrace())
		}

		val newSelection = editor.caretModel.toModel()
		// An unchanged selection is not sent again, which stops echoes of selections the backend
		// itself set.
		if (!holdUpState && !syncingFromBackend) {
			if (textControl.selection.hasValue && newSelection == textControl.selection.valueOrNull) return
			sendSelectionToModel(newSelection, textControl)
		} else {
			if (logger.isTraceEnabled) {
				logger.trace("HoldUpState = ${holdUpState} , syncingFromBackend = ${syncingFromBackend}, so queueing ${newSelection} for ${editor.document}")
			}
		}
	}

	private fun sendSelectionToModel(newSelection: SelectionRange, textControl: TextControlModel) {
		if (logger.isTraceEnabled) {
			logger.trace("Sending selection for ${textControl.content} to anchor: ${newSelection.selectionAnchor} end:${newSelection.activePosition}")
		}
		textControl.selection.set(newSelection)
	}

	/**
	 * Converts the editor's visible area to document offsets and sets it on the model with no
	 * equality check.
	 */
	internal fun sendVisibleRange(editor: Editor, textControl: TextControlModel) {
		val visibleRange = editor.computeVisibleRange()
		if (logger.isTraceEnabled) {
			logger.trace("Sending viewport for: ${textControl.content} to start: ${visibleRange.startOffset} end:${visibleRange.endOffset}")
		}
		textControl.visibleRange.set(visibleRange)
	}

	private fun Editor.computeVisibleRange(): VisibleRange {
		val visibleRange = VisibleHighlightingPassFactory.calculateVisibleRange(this)
		return VisibleRange(visibleRange.startOffset, visibleRange.endOffset)
	}

	/**
	 * Requires an EditorImpl, as the cast fails otherwise. Focus and document listeners are tied
	 * to a disposable nested in the lifetime; caret, selection and visible-area listeners are
	 * removed by cleanupHandler when the lifetime ends.
	 */
	private fun subscribeForTextControlChanges(
		textControlId: TextControlId,
		textControl: TextControlModel,
		lifetime: Lifetime,
		editor: Editor,
		editableEntity: EditableEntity
	) {

		application.assertIsDispatchThread()

		val focusChangeListener = focusChangeListener(textControlId, lifetime)
		val disposable = lifetime.createNestedDisposable("Disposable for lifetime of a model textControl with id: $textControlId")
		(editor as EditorImpl).apply {
			addFocusListener(focusChangeListener, disposable)
		}

		// Both listeners call sendSelection unless a backend change is being applied, so backend
		// selections are not echoed.
		val caretListener = object : CaretListener {
			override fun caretPositionChanged(e: CaretEvent) {
				if (!updatingFromBackend) sendSelection(e.editor, textControl)
			}
		}
		val selectionListener = object : SelectionListener {
			override fun selectionChanged(e: SelectionEvent) {
				if (!updatingFromBackend) sendSelection(e.editor, textControl)
			}
		}
		val visibleAreaListener = MyVisibleAreaListener(this, editor, textControl)

		with(editor) {
			caretModel.addCaretListener(caretListener)
			selectionModel.addSelectionListener(selectionListener)
			scrollingModel.addVisibleAreaListener(visibleAreaListener)
			document.addDocumentListener(documentListener(editor, textControl), disposable)
		}

		// Backend selection and scrolling values flow into the editor for as long as the text
		// control lives.
		textControl.selection.advise(lifetime) { applySelectionFromBackend(it, editor) }
		textControl.scrolling.advise(lifetime) { applyScrollingFromBackend(it, editor) }

		lifetime.add {
			cleanupHandler(
				editor,
				selectionListener,
				caretListener,
				visibleAreaListener
			)
		}
	}

	/**
	 * Each position holds a document offset and a virtual offset past the line end.
	 */
	private fun applySelectionFromBackend(backendSelection: SelectionRange, editor: Editor) {
		try {
			if (logger.isTraceEnabled) {
				logger.trace("applying backend caret change to (${backendSelection.activePosition} - ${backendSelection.selectionAnchor})")
			}
			// Set before touching the caret and reset in finally, so the caret and selection
			// listeners ignore the changes made here even when one throws.
			updatingFromBackend = true
			val selfSelection = editor.caretModel.getCaretToSync()

			val (docOffsetAnchor, visOffsetAnchor) = backendSelection.selectionAnchor
			val (docOffset, visOffset) = backendSelection.activePosition
			// Example: equal positions (12,0) and (12,0) remove any selection and move the caret
			// to offset 12.
			if (backendSelection.activePosition == backendSelection.selectionAnchor) {
				if (selfSelection.hasSelection())
					selfSelection.removeSelection()
			} else if (visOffsetAnchor <= 0 && visOffset <= 0){
				selfSelection.setSelection(docOffsetAnchor, docOffset)
			} else {
				selfSelection.setSelection(
					editor.docOffsetAndVirtualToVisualPosition(backendSelection.selectionAnchor),
						docOffsetAnchor,
					editor.docOffsetAndVirtualToVisualPosition(backendSelection.activePosition),
					docOffset)
			}

			// A virtual position (past the line end) can only be reached by a visual move
			if (visOffset > 0) {
				selfSelection.moveToVisualPosition(editor.docOffsetAndVirtualToVisualPosition(backendSelection.activePosition))
			} else {
				selfSelection.moveToOffset(docOffset)
			}

		} finally {
			// Reset even when an editor call throws, otherwise all later caret changes would be
			// dropped.
			updatingFromBackend = false
		}
	}

	/**
	 * Open for subclasses. A null docOffset scrolls to the caret with the backend's scroll type
	 * instead of to an offset.
	 */
	protected open fun applyScrollingFromBackend(backendScrolling: ScrollingInfo, editor: Editor) {
		try {
			if (logger.isTraceEnabled) {
				logger.trace("applying backend scrolling to ($backendScrolling)")
			}
			updatingFromBackend = true

			val docOffset = backendScrolling.docOffset
			val scrollType = backendScrolling.kind.ToScrollType()
			docOffset?.let {
				editor.scrollingModel.scrollTo(editor.offsetToLogicalPosition(it), scrollType)
			}
				?: editor.scrollingModel.scrollToCaret(scrollType)
		} finally {
			updatingFromBackend = false
		}
	}

	/**
	 * Looks only in the primary collection; a missing document node leaves everything unchanged.
	 */
	internal fun unbindEditor(textControlId: TextControlId) {
		val documentNode = editableEntities.documents[textControlId.documentId]
		documentNode?.textControls?.remove(textControlId)
	}

	/**
	 * Clears focus state when this editor had focus, then drops the editor from _openedEditors and
	 * removes its model keys.
	 */
	private fun onEditorClosed(editor: Editor) {
		if (!editor.isRealDocument())
			return

		// The focused and last focused sessions are both cleared, and the require throws
		// IllegalArgumentException if the last focused editor is a different one.
		if (editor == focusedEditor) {
			// if closing editor == focused editor for a project, clear focused editor
			if (logger.isTraceEnabled) {
				logger.trace("'onEditorClosed' callback clears focused textControl session (id was ${focusedTextControl.currentValue}).")
			}

			focusedTextControl.clear()

			// the focused editor must also be the last focused one
			require(editor == lastFocusedEditor)
			lastFocusedTextControl.clear()
		}

		// Throws IllegalArgumentException for an editor that was never subscribed.
		val textControlId = editor.getUserData(textControlIdKey)
			?: throw IllegalArgumentException("Closing TextControl without editor key")

		logger.info("Closing $textControlId ...")
		_openedEditors.remove(textControlId)

		// editorsKey is left in place here; editorReleased clears it.
		editor.putUserData(textControlKey, null)
		editor.putUserData(textControlIdKey, null)
	}

	/**
	 * Called with true to close the gate: the focused caret is sent first, then holdUpState is
	 * set. Called with false after a hold-up: the current caret of every editor in the primary
	 * collection whose model already has a selection is sent, then the flag is cleared.
	 */
	fun holdUpFrontendState(close: Boolean) {
		try {
			// Skips the push when the state was not held up or when the gate is being closed
			// again.
			if (holdUpState && !close) {
				val sessions = ArrayList<TextControlId>()
				editableEntities.documents.values.forEach { sessions.addAll(it.textControls.keys) }

				sessions.forEach {
					openedEditors[it]?.let { editor ->
						val collection = editor.getUserData(editorsKey) ?: return@let
						val textControl = getTextControlModel(collection, it)
						if (textControl != null) {
							if (textControl.selection.hasValue) {
								sendSelectionToModel(editor.caretModel.toModel(), textControl)
							}
						}
					}
				}
			}
		} finally {
			// In finally so the flag always ends up equal to close, even if sending failed.
			if (close) {
				logger.trace("sending the caret state to backend before the gate is closed...")
				sendFocusedCaretToBackend()
			}
			holdUpState = close
		}
	}

	/**
	 * Throws while the state is held up. The flag stays set until the given lifetime ends; only
	 * then are backend selections applied to all opened editors and the flag cleared.
	 */
	fun syncFromBackend(lifetime: Lifetime) {
		if (holdUpState) throw IllegalArgumentException("cannot syncingFromBackend while still holding up frontend state")

		logger.trace("Start syncing from backend...")

		syncingFromBackend = true
		lifetime.add {
			try {
				val sessions = ArrayList<Map.Entry<TextControlId, TextControlModel>>()
				editableEntities.documents.values.forEach { sessions.addAll(it.textControls.entries) }

				// A text control without an editor here is logged with the list of opened ids and
				// skipped.
				sessions.forEach { (id, textControl) ->
					val editor = openedEditors[id]
					if (editor == null) {
						val listOfOpenedEditors = buildString {
							append("Cannot find editor.\nId:$id\n")
							append("List of opened editors:\n")
							for ((key, _) in openedEditors)
								appendln(key)
						}
						logger.info(listOfOpenedEditors)
					} else {
						textControl.selection.valueOrNull?.let { applySelectionFromBackend(it, editor) }
					}
				}

				val focusedTextControl = focusedTextControlSession.value
				if (focusedTextControl != null && !_openedEditors.containsKey(focusedTextControl)) {
					ensureEditorOpened(focusedTextControl.documentId, true)
				}
			} catch (e: Throwable) {
				// Any Throwable is logged rather than rethrown, so the finally always clears
				// syncingFromBackend.
				logger.error(e)
			} finally {
				logger.trace("Syncing from backend has finished")
				syncingFromBackend = false
			}
		}
	}

	/**
	 * Sends the focused editor's caret straight to the model, even while the gate is closed; the
	 * inner return leaves the whole method when editorsKey is missing.
	 */
	private fun sendFocusedCaretToBackend() {
		focusedTextControlSession.value?.let {
			openedEditors[it]?.let { editor ->
				val collection = editor.getUserData(editorsKey) ?: return

				val textControl = getTextControlModel(collection, it)
				if (textControl != null) {
					sendSelectionToModel(editor.caretModel.toModel(), textControl)
				}
			}
		}
	}

	private fun getTextControlModel(collection: EditableEntityCollection, id: TextControlId) =
		collection.documents[id.documentId]?.textControls?.get(id)

	/**
	 * The handler runs for each non-null last focused value, with a lifetime that ends when that
	 * value changes.
	 */
	fun withLastFocusedTextControl(lifetime: Lifetime, handler: (Lifetime, TextControlId, LastFocusedTextControl) -> Unit) {
		lastFocusedTextControlSession.viewNotNull(lifetime,
			withLastFocusedTextControlHandler(handler)
		)
	}

	/**
	 * Null when no text control is focused or the focused one has no editor here.
	 */
	val focusedEditor: Editor?
		get() = focusedTextControlId?.let { _openedEditors[it] }

	val lastFocusedEditor: Editor?
		get() = lastFocusedTextControlSession.value?.id?.let { _openedEditors[it] }

	val focusedTextControlId: TextControlId?
		get() = focusedTextControlSession.value

	/**
	 * Falls back to a fixed message when the dump call returns null.
	 */
	fun dumpBackendEditors(precisePaths: Boolean = false): String =
		editableEntities.dumpBackendTextControls.syncFromBackend(precisePaths, project, componentLifetime)
			?: "Lifetime of dumpBackendTextControls task has been terminated"

	/**
	 * Does nothing during a backend sync, so focus from the frontend does not override focus the
	 * backend is applying.
	 */
	internal fun syncFocusedEditor() {
		if (syncingFromBackend) {
			if (logger.isTraceEnabled) {
				logger.trace("Ignore any 'syncFocusEditor' calls under syncFromBackend mode.")
			}
			return
		}

		// Null when no focused or selected editor carries a text control id; outside unit tests
		// this is only logged.
		val textControlId = findFocusedTextControlId()
		if (textControlId != null) {
			// Runs inside updateFromFrontend, so the focusedTextControl advice in init does not
			// open the editor again.
			updateFromFrontend {
				if (logger.isTraceEnabled) {
					logger.trace("'syncFocusedEditor' refreshes session with id: $textControlId.")
				}
				focusedTextControl.refreshOnNew(textControlId)
			}
		} else if (!application.isUnitTestMode) {
			logger.info("trying to sync the focus, but couldn't get one from the frontend. Current focus owner is ${FocusManagerImpl.getInstance().focusOwner}")
		}
	}

	/**
	 * The focus owner is skipped in unit test mode; a focused editor of another project gives null
	 * at once with no fallback.
	 */
	private fun findFocusedTextControlId(): TextControlId? {
		var id : TextControlId? = null

		if (!application.isUnitTestMode) {
			val focusedComponent = FocusManagerImpl.getInstance().focusOwner
			if (focusedComponent is EditorComponentImpl) {
				// Ignore focus owner for another project
				if (focusedComponent.editor.project != this.project) return null

				id = focusedComponent.editor.getUserData(textControlIdKey)
			}
		}

		// Fall back to the selected text editor when no editor owns the focus
		if (id == null) {
			// Also used in unit test mode, where the focus owner is never read.
			id = FileEditorManager.getInstance(project).selectedTextEditor?.getUserData(textControlIdKey)
		}

		return id
	}

	/**
	 * Keeps the binding when the editor's file and project model id already match; otherwise
	 * unregisters the old document and binds again under projectModelId.
	 */
	override fun ensureEditorIsBound(editor: Editor, projectModelId: Int) {
		val textControlId = editor.getTextControlId()
		val editableEntityCollection = editor.getUserData(editorsKey)

		if (textControlId != null && editableEntityCollection != null) {
			val documentFile = textControlId.documentId.filePath.toIOFile()
			val file = FileDocumentManager.getInstance().getFile(editor.document)

			// Compares the IO file of the editor's document with the bound path, and the bound
			// project model id with the requested one.
			if (file != null && VfsUtil.virtualToIoFile(file) == documentFile &&
				textControlId.documentId.projectModelElementId == projectModelId
			) return

			documentHost.unregisterDocument(editableEntityCollection, textControlId.documentId)
		}

		// While the block runs, projectModelId is the navigation id that getProjectModelIdForFile
		// returns first, so the new binding uses it.
		withProjectModelIdUpdateFocus(projectModelId) {
			bindEditor(editor)
		}

		// After rebinding, focus is synced and both widgets are refreshed so they show the new
		// project context.
		syncFocusedEditor()

		ProjectContextWidget.updateSelf(project)
		TargetFrameworkIdWidget.updateSelf(project)
	}

	/**
	 * Must run on the dispatch thread; the flag is reset in finally, so an exception from block
	 * cannot leave it set.
	 */
	fun updateFromFrontend(block: () -> Unit) {
		try {
			application.assertIsDispatchThread()
			updatingFromFrontend = true

			block()
		} finally {
			updatingFromFrontend = false
		}
	}
}
