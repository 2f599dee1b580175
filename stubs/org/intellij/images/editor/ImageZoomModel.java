// Stand-in for the host images plugin's zoom of a shown image.
package org.intellij.images.editor;

public interface ImageZoomModel {
  double getZoomFactor();
  void setZoomFactor(double zoomFactor);
  void fitZoomToWindow();
  void zoomOut();
  void zoomIn();
  void setZoomLevelChanged(boolean value);
  boolean canZoomOut();
  boolean canZoomIn();
  boolean isZoomLevelChanged();
}
