// Stand-in for ML Kit face detection (see FaceDetection): the options the app sets.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
    public static final int PERFORMANCE_MODE_FAST = 1;
    public static final int LANDMARK_MODE_ALL = 2;
    public static final int CLASSIFICATION_MODE_ALL = 2;

    private final int performanceMode;
    private final int landmarkMode;
    private final int classificationMode;
    private final float minFaceSize;
    private final boolean tracking;

    private FaceDetectorOptions(Builder builder) {
        performanceMode = builder.performanceMode;
        landmarkMode = builder.landmarkMode;
        classificationMode = builder.classificationMode;
        minFaceSize = builder.minFaceSize;
        tracking = builder.tracking;
    }

    public static class Builder {
        private int performanceMode = PERFORMANCE_MODE_FAST;
        private int landmarkMode;
        private int classificationMode;
        private float minFaceSize = 0.1f;
        private boolean tracking;

        public Builder setPerformanceMode(int mode) {
            performanceMode = mode;
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            landmarkMode = mode;
            return this;
        }

        public Builder setClassificationMode(int mode) {
            classificationMode = mode;
            return this;
        }

        public Builder setMinFaceSize(float size) {
            minFaceSize = size;
            return this;
        }

        public Builder enableTracking() {
            tracking = true;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(this);
        }
    }
}
