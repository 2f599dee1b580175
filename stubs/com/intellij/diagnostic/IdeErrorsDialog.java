// Stand-in for the host platform's error dialog: the logged errors, each sent on request through the error report submitter of its plugin.
package com.intellij.diagnostic;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.diagnostic.ErrorReportSubmitter;
import com.intellij.openapi.diagnostic.IdeaLoggingEvent;
import com.intellij.openapi.diagnostic.SubmittedReportInfo;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.*;
import java.awt.*;
import java.awt.event.ActionEvent;

public class IdeErrorsDialog extends DialogWrapper {
  private static final ExtensionPointName<ErrorReportSubmitter> SUBMITTERS = ExtensionPointName.create("com.intellij.errorHandler");

  private final DefaultListModel<IdeaLoggingEvent> myErrors = new DefaultListModel<>();
  private final JList<IdeaLoggingEvent> myList = new JList<>(myErrors);
  private final JTextArea myDetails = new JTextArea(12, 70);
  private final JTextArea myInfo = new JTextArea(3, 70);
  private final JLabel myStatus = new JLabel(" ");
  private final Action myReportAction = new AbstractAction("Report") {
    @Override public void actionPerformed(ActionEvent e) { report(); }
  };

  public IdeErrorsDialog(Project project) {
    super(project);
    setTitle("IDE Errors");
    for (IdeaLoggingEvent event : MessagePool.getInstance().getFatalErrors()) myErrors.addElement(event);
    myList.setCellRenderer(new DefaultListCellRenderer() {
      @Override public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        IdeaLoggingEvent event = (IdeaLoggingEvent)value;
        String text = event.getMessage() != null && !event.getMessage().isEmpty() ? event.getMessage() : String.valueOf(event.getThrowable());
        return super.getListCellRendererComponent(list, text, index, selected, focus);
      }
    });
    myList.addListSelectionListener(e -> chosenChanged());
    myDetails.setEditable(false);
    setOKButtonText("Close");
    init();
    if (!myErrors.isEmpty()) myList.setSelectedIndex(myErrors.size() - 1);
    chosenChanged();
  }

  @Override protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout(0, 6));
    JScrollPane list = new JScrollPane(myList);
    list.setPreferredSize(new Dimension(600, 100));
    panel.add(list, BorderLayout.NORTH);
    panel.add(new JScrollPane(myDetails), BorderLayout.CENTER);
    JPanel south = new JPanel(new BorderLayout(0, 4));
    south.add(new JLabel("What were you doing when the error happened?"), BorderLayout.NORTH);
    south.add(new JScrollPane(myInfo), BorderLayout.CENTER);
    south.add(myStatus, BorderLayout.SOUTH);
    panel.add(south, BorderLayout.SOUTH);
    return panel;
  }

  @Override protected Action[] createActions() { return new Action[]{myReportAction, getOKAction()}; }

  private void chosenChanged() {
    IdeaLoggingEvent event = myList.getSelectedValue();
    myDetails.setText(event == null ? "" : event.getThrowableText());
    myDetails.setCaretPosition(0);
    ErrorReportSubmitter submitter = event == null ? null : getSubmitter(event.getThrowable());
    myReportAction.setEnabled(submitter != null);
    if (submitter != null) myReportAction.putValue(Action.NAME, submitter.getReportActionText());
  }

  /** Sends the chosen error through its submitter; the error leaves the list once the report went out. */
  private void report() {
    IdeaLoggingEvent event = myList.getSelectedValue();
    ErrorReportSubmitter submitter = event == null ? null : getSubmitter(event.getThrowable());
    if (submitter == null) return;
    myStatus.setText("Sending the report...");
    boolean started = submitter.submit(new IdeaLoggingEvent[]{event}, myInfo.getText(), getContentPane(), info -> SwingUtilities.invokeLater(() -> {
      if (info.getStatus() == SubmittedReportInfo.SubmissionStatus.FAILED) {
        myStatus.setText("The report was not sent");
        return;
      }
      myStatus.setText("Report " + (info.getLinkText() == null ? "" : info.getLinkText()) + " sent");
      MessagePool.getInstance().remove(event);
      myErrors.removeElement(event);
    }));
    if (!started) myStatus.setText("The report was not sent");
  }

  /** The submitter of the plugin the error comes from, else the first registered one. */
  public static ErrorReportSubmitter getSubmitter(Throwable throwable) {
    ErrorReportSubmitter[] submitters = SUBMITTERS.getExtensions();
    if (submitters.length == 0) return null;
    PluginId pluginId = throwable == null ? null : findPluginId(throwable);
    IdeaPluginDescriptor descriptor = pluginId == null ? null : PluginManager.getPlugin(pluginId);
    if (descriptor != null) {
      for (ErrorReportSubmitter submitter : submitters) if (submitter.getClass().getClassLoader() == descriptor.getPluginClassLoader()) return submitter;
    }
    // Any error without its own plugin's submitter gets the first registered one here; the
    // platform returns null for a third-party plugin lacking one, so reporting stays off.
    return submitters[0];
  }

  /** The plugin whose class loader loaded the first stack frame's class outside the host and the JDK. */
  public static PluginId findPluginId(Throwable throwable) {
    // Only this throwable's own frames are searched; the platform also reads a plugin exception's
    // plugin id and goes on into the cause.
    for (StackTraceElement frame : throwable.getStackTrace()) {
      String name = frame.getClassName();
      if (name.startsWith("com.intellij.") || name.startsWith("java.") || name.startsWith("kotlin.")) continue;
      ClassLoader loader;
      // A class this dialog's loader cannot reach is skipped; the platform finds the plugin by
      // class name without loading the class.
      try { loader = Class.forName(name, false, IdeErrorsDialog.class.getClassLoader()).getClassLoader(); }
      catch (ClassNotFoundException e) { continue; }
      for (IdeaPluginDescriptor descriptor : PluginManager.getPlugins()) {
        if (descriptor.getPluginClassLoader() == loader) return descriptor.getPluginId();
      }
    }
    return null;
  }
}
