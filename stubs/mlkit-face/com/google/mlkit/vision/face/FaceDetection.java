// Stand-in for ML Kit face detection (com.google.mlkit:face-detection is not served by any
// registry here, and no face model can be had): only the members the app calls. It finds no face.
package com.google.mlkit.vision.face;

public final class FaceDetection {
    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }
}
