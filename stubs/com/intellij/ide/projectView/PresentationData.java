// Stand-in for the host platform's presentation of a tree node: text fragments, icon, tooltip, colours.
package com.intellij.ide.projectView;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class PresentationData implements ItemPresentation {
  public static final class ColoredFragment {
    private final String myText;
    private final SimpleTextAttributes myAttributes;
    public ColoredFragment(String text, SimpleTextAttributes attributes) { myText = text; myAttributes = attributes; }
    public String getText() { return myText; }
    public SimpleTextAttributes getAttributes() { return myAttributes; }
  }

  private final List<ColoredFragment> myColoredText = new ArrayList<>();
  private String myPresentableText;
  private String myLocationString;
  private String myTooltip;
  private Icon myIcon;
  private TextAttributesKey myAttributesKey;
  private Color myForcedTextForeground;
  private Color myBackground;

  public PresentationData() { }

  public PresentationData(String presentableText, String locationString, Icon icon, TextAttributesKey attributesKey) {
    myPresentableText = presentableText;
    myLocationString = locationString;
    myIcon = icon;
    myAttributesKey = attributesKey;
  }

  @Override public String getPresentableText() {
    if (myPresentableText != null || myColoredText.isEmpty()) return myPresentableText;
    StringBuilder text = new StringBuilder();
    for (ColoredFragment fragment : myColoredText) text.append(fragment.getText());
    return text.toString();
  }
  public void setPresentableText(String text) { myPresentableText = text; }
  @Override public String getLocationString() { return myLocationString; }
  public void setLocationString(String location) { myLocationString = location; }
  @Override public Icon getIcon(boolean open) { return myIcon; }
  public Icon getIcon() { return myIcon; }
  public void setIcon(Icon icon) { myIcon = icon; }
  public String getTooltip() { return myTooltip; }
  public void setTooltip(String tooltip) { myTooltip = tooltip; }
  public TextAttributesKey getTextAttributesKey() { return myAttributesKey; }
  public void setAttributesKey(TextAttributesKey key) { myAttributesKey = key; }
  public Color getForcedTextForeground() { return myForcedTextForeground; }
  public void setForcedTextForeground(Color color) { myForcedTextForeground = color; }
  public Color getBackground() { return myBackground; }
  public void setBackground(Color color) { myBackground = color; }
  public void addText(String text, SimpleTextAttributes attributes) { myColoredText.add(new ColoredFragment(text, attributes)); }
  public void addText(ColoredFragment fragment) { myColoredText.add(fragment); }
  public List<ColoredFragment> getColoredText() { return myColoredText; }
  public void clearText() { myColoredText.clear(); }
}
