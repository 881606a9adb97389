package com.example.he.lookyi.utils;

import java.util.Arrays;

/**
 * Filter rules for the video camera (CameraFairActivity), in the rule text its GL view takes by
 * setFilterWithConfig. The index is the camera's filter number: 0 original, 1 beautify, 26 light,
 * 28 enhance, 30 3D, 70 cold, 78 single (black and white), 87 warm, 102 classic. A number with no
 * rule of its own is the original picture.
 */
public class EffectConfigs {

    public static final String[] effectConfigs = new String[103];

    static {
        Arrays.fill(effectConfigs, "");
        effectConfigs[1] = "@beautify face 1 480 640";
        effectConfigs[26] = "@adjust brightness 0.25";
        effectConfigs[28] = "@adjust contrast 1.3 @adjust saturation 1.3";
        effectConfigs[30] = "@adjust sharpen 2";
        effectConfigs[70] = "@adjust whitebalance -0.4 1";
        effectConfigs[78] = "@adjust saturation 0";
        effectConfigs[87] = "@adjust whitebalance 0.4 1";
        effectConfigs[102] = "@adjust saturation 0.5 @adjust contrast 1.1 @adjust whitebalance 0.2 1";
    }
}
