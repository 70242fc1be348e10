package model;

import android.hardware.Camera;

/**
 * The live camera's filters: each names one of the camera's own colour effects.
 */
public enum FilterType {
    NONE(Camera.Parameters.EFFECT_NONE),
    MONO(Camera.Parameters.EFFECT_MONO),
    NEGATIVE(Camera.Parameters.EFFECT_NEGATIVE),
    SOLARIZE(Camera.Parameters.EFFECT_SOLARIZE),
    SEPIA(Camera.Parameters.EFFECT_SEPIA),
    POSTERIZE(Camera.Parameters.EFFECT_POSTERIZE),
    WHITEBOARD(Camera.Parameters.EFFECT_WHITEBOARD),
    BLACKBOARD(Camera.Parameters.EFFECT_BLACKBOARD),
    AQUA(Camera.Parameters.EFFECT_AQUA);

    /**
     * Holds the value of the matching Camera.Parameters EFFECT_ constant, which is the form the
     * camera's colour-effect setting expects, so getEffect can be passed to it unchanged.
     */
    private final String effect;

    FilterType(String effect) {
        this.effect = effect;
    }

    public String getEffect() {
        return effect;
    }
}
