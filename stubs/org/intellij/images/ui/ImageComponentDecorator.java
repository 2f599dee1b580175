// Stand-in for the host images plugin's decorator of a shown image, found by zoom actions through its data key.
package org.intellij.images.ui;

import com.intellij.openapi.actionSystem.DataKey;
import org.intellij.images.editor.ImageZoomModel;

public interface ImageComponentDecorator {
  DataKey<ImageComponentDecorator> DATA_KEY = DataKey.create(ImageComponentDecorator.class.getName());

  void setTransparencyChessboardVisible(boolean visible);
  boolean isTransparencyChessboardVisible();
  boolean isEnabledForActionPlace(String place);
  ImageZoomModel getZoomModel();
  void setGridVisible(boolean visible);
  boolean isGridVisible();
}
