// Stand-in for the host platform's diff window manager: contents shown side by side in a frame.
package com.intellij.diff;

import com.intellij.diff.requests.DiffRequest;
import com.intellij.diff.requests.SimpleDiffRequest;
import com.intellij.openapi.project.Project;

import javax.swing.*;
import java.awt.*;

public class DiffManager {
  private static final DiffManager ourInstance = new DiffManager();

  public static DiffManager getInstance() { return ourInstance; }


  public void showDiff(Project project, DiffRequest request) {
    // This stub shows nothing for a request other than SimpleDiffRequest, unlike the platform,
    // whose diff window takes any request.
    if (GraphicsEnvironment.isHeadless() || !(request instanceof SimpleDiffRequest)) return;
    SimpleDiffRequest simple = (SimpleDiffRequest)request;
    JPanel panel = new JPanel(new GridLayout(1, simple.getContents().size()));
    for (int i = 0; i < simple.getContents().size(); i++) {
      JTextArea area = new JTextArea(simple.getContents().get(i).getText());
      area.setEditable(false);
      JScrollPane scroll = new JScrollPane(area);
      scroll.setBorder(BorderFactory.createTitledBorder(simple.getContentTitles().get(i)));
      panel.add(scroll);
    }
    JFrame frame = new JFrame(request.getTitle());
    frame.setContentPane(panel);
    frame.setSize(900, 600);
    frame.setVisible(true);
  }
}
