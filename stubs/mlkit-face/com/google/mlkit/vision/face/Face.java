// Stand-in for ML Kit face detection (see FaceDetection): a detected face's getters.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
    private final Rect boundingBox;
    private final float headEulerAngleY;
    private final Float leftEyeOpenProbability;
    private final Float rightEyeOpenProbability;

    public Face(Rect boundingBox, float headEulerAngleY, Float leftEyeOpenProbability, Float rightEyeOpenProbability) {
        this.boundingBox = boundingBox;
        this.headEulerAngleY = headEulerAngleY;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public float getHeadEulerAngleY() {
        return headEulerAngleY;
    }

    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }
}
