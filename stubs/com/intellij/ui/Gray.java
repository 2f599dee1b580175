// Stand-in for the host platform's shades of grey.
package com.intellij.ui;

import java.awt.*;

public class Gray extends Color {
  private Gray(int n) { super(n, n, n); }
  private Gray(int n, int alpha) { super(n, n, n, alpha); }
  public static Gray get(int n) { return new Gray(n); }
  public Color withAlpha(int alpha) { return new Gray(getRed(), alpha); }
  public static final Gray _0 = new Gray(0), _20 = new Gray(20), _40 = new Gray(40), _50 = new Gray(50), _60 = new Gray(60),
    _64 = new Gray(64), _70 = new Gray(70), _80 = new Gray(80), _85 = new Gray(85), _90 = new Gray(90), _100 = new Gray(100),
    _109 = new Gray(109), _111 = new Gray(111), _120 = new Gray(120), _128 = new Gray(128), _140 = new Gray(140),
    _150 = new Gray(150), _160 = new Gray(160), _170 = new Gray(170), _180 = new Gray(180), _187 = new Gray(187),
    _192 = new Gray(192), _200 = new Gray(200), _210 = new Gray(210), _220 = new Gray(220), _230 = new Gray(230),
    _240 = new Gray(240), _245 = new Gray(245), _250 = new Gray(250), _255 = new Gray(255);
}
