package com.alrenex.writeaday.util;

import android.graphics.Color;

public class ColorUtil {

  /*
   * Darkens the color so that it can be used as a text color: lowers the brightness
   * and boosts the saturation so the color doesn't look washed out.
   * */
  public static int darkenColorToUseForText(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    // Example: value 1.0 becomes 0.6 and saturation 0.4 becomes 0.6; a zero saturation stays gray.
    hsv[2] *= 0.6f;
    hsv[1] *= 1.5f;
    return Color.HSVToColor(hsv);
  }

}
