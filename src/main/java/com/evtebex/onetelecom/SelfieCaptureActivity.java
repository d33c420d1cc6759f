/*
 * Runs a live-face check and then takes a selfie. The front camera feeds a preview, a full-quality
 * still capture and an analysis stream. Analysis frames go one at a time through ML Kit face
 * detection on a single background thread. Each result is posted to the UI thread. There,
 * processFaces drops frames that lack exactly one suitably sized, steady face, and evaluate walks
 * a step machine: turn the head one way, then the other, then blink three times. The last blink
 * triggers autoCapture, which saves kyc/live_selfie.jpg and passes its path with the caller's NID
 * extras to NidDetailsActivity.
 */
package com.evtebex.onetelecom;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.Image;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class SelfieCaptureActivity extends AppCompatActivity {

    private static final String TAG = "SelfieCaptureActivity";

    /**
     * Steps advance strictly in this order; at COMPLETE evaluate only retries a capture that
     * failed.
     */
    private static final int LOOK_RIGHT = 0;
    private static final int LOOK_LEFT = 1;
    private static final int BLINK = 2;
    private static final int COMPLETE = 3;

    private PreviewView previewView;
    private TextView challengeTitle;
    private TextView challengeHint;
    private TextView faceGuideText;

    private TextView stepRight;
    private TextView stepLeft;
    private TextView stepBlink;

    private ProgressBar progress;
    private ProgressBar loading;

    private FaceDetector faceDetector;
    private ProcessCameraProvider cameraProvider;
    private ImageCapture imageCapture;
    private ExecutorService cameraExecutor;

    /**
     * Lets only one frame be inside the detector at a time. analyzeFrame sets it with
     * compareAndSet and the detector's completion listener clears it, so frames arriving in
     * between are closed unprocessed.
     */
    private final AtomicBoolean detectorBusy = new AtomicBoolean(false);

    /**
     * Only moves forward, from LOOK_RIGHT toward COMPLETE, inside evaluate. Nothing resets it, so
     * the check runs once per activity instance.
     */
    private int currentStep = LOOK_RIGHT;
    private int blinkCount = 0;

    /**
     * Set when the first head turn passes; the second turn also tests it.
     */
    private boolean rightDone = false;
    /**
     * Remembers that both eyes were seen closed, so a blink is counted only on a later frame with
     * both eyes open again.
     */
    private boolean eyesClosed = false;
    /**
     * Read on the analysis thread to drop frames and on the UI thread to block a second capture.
     * It is true from the start of autoCapture until a save failure clears it.
     */
    private boolean captureStarted = false;

    /**
     * Uptime at which the current run of acceptable frames began, or 0 when no run is active. Any
     * rejected frame resets it.
     */
    private long stableSince = 0;
    /**
     * Uptime of the last counted blink. Starting at 0 means the first blink never fails the 450 ms
     * gap.
     */
    private long lastBlinkAt = 0;

    /**
     * Target of the pending or finished capture; openDetailsPage reads it after a successful save.
     */
    private File selfieFile;

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. A denial shows a toast and closes the screen, since nothing here works
     * without the camera.
     */
    private final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    granted -> {
                        if (granted) {
                            startCamera();
                        } else {
                            Toast.makeText(
                                    this,
                                    "ক্যামেরা অনুমতি প্রয়োজন",
                                    Toast.LENGTH_LONG
                            ).show();

                            finish();
                        }
                    }
            );

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selfie_capture);

        getWindow().setStatusBarColor(Color.parseColor("#07110C"));
        getWindow().setNavigationBarColor(Color.parseColor("#07110C"));

        initializeViews();
        setupPreviewView();
        setupBackButton();
        setupFaceDetector();

        // One thread serves both frame analysis and capture callbacks, so analyzeFrame never runs
        // concurrently with itself.
        cameraExecutor = Executors.newSingleThreadExecutor();

        // If permission is already held the camera starts now; otherwise startCamera runs from the
        // permission callback.
        if (hasCameraPermission()) {
            startCamera();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    private void initializeViews() {

        previewView = findViewById(R.id.previewView);

        challengeTitle = findViewById(R.id.challengeTitle);
        challengeHint = findViewById(R.id.challengeHint);
        faceGuideText = findViewById(R.id.faceGuideText);

        stepRight = findViewById(R.id.stepRight);
        stepLeft = findViewById(R.id.stepLeft);
        stepBlink = findViewById(R.id.stepBlink);

        progress = findViewById(R.id.progress);
        loading = findViewById(R.id.loading);
    }

    private void setupPreviewView() {

        previewView.setImplementationMode(
                PreviewView.ImplementationMode.COMPATIBLE
        );

        previewView.setScaleType(
                PreviewView.ScaleType.FILL_CENTER
        );

        previewView.setVisibility(View.VISIBLE);
        previewView.setAlpha(1f);
    }

    private void setupBackButton() {

        findViewById(R.id.backButton).setOnClickListener(v -> finish());
    }

    private void setupFaceDetector() {

        // Classification mode supplies the eye-open probabilities the blink step reads. The 0.25
        // minimum face size is relative to the image, so small faces in the background are
        // skipped.
        FaceDetectorOptions options =
                new FaceDetectorOptions.Builder()
                        .setPerformanceMode(
                                FaceDetectorOptions.PERFORMANCE_MODE_FAST
                        )
                        .setLandmarkMode(
                                FaceDetectorOptions.LANDMARK_MODE_ALL
                        )
                        .setClassificationMode(
                                FaceDetectorOptions.CLASSIFICATION_MODE_ALL
                        )
                        .enableTracking()
                        .setMinFaceSize(0.25f)
                        .build();

        faceDetector = FaceDetection.getClient(options);
    }

    private boolean hasCameraPermission() {

        return ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED;
    }

    private void startCamera() {

        // The spinner stays visible until bindCamera finishes or an error is reported.
        loading.setVisibility(View.VISIBLE);

        // Posting to the preview view defers setup until the view is attached, so bindCamera can
        // read its display rotation.
        previewView.post(() -> {

            ListenableFuture<ProcessCameraProvider> future =
                    ProcessCameraProvider.getInstance(this);

            // The listener runs on the main executor, so bindCamera and its view changes happen on
            // the UI thread.
            future.addListener(() -> {

                try {
                    cameraProvider = future.get();
                    bindCamera();

                } catch (Exception e) {

                    Log.e(TAG, "Camera provider error", e);

                    loading.setVisibility(View.GONE);

                    Toast.makeText(
                            this,
                            "সামনের ক্যামেরা চালু করা যায়নি",
                            Toast.LENGTH_LONG
                    ).show();
                }

            }, ContextCompat.getMainExecutor(this));
        });
    }

    private void bindCamera() {

        try {

            // Returns quietly when no provider was obtained.
            if (cameraProvider == null) {
                return;
            }

            if (!cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)) {

                loading.setVisibility(View.GONE);

                Toast.makeText(
                        this,
                        "এই ডিভাইসে সামনের ক্যামেরা পাওয়া যায়নি",
                        Toast.LENGTH_LONG
                ).show();

                return;
            }

            // Without an attached display, every use case falls back to natural orientation.
            int rotation = previewView.getDisplay() != null
                    ? previewView.getDisplay().getRotation()
                    : Surface.ROTATION_0;

            Preview preview = new Preview.Builder()
                    .setTargetRotation(rotation)
                    .build();

            imageCapture = new ImageCapture.Builder()
                    .setCaptureMode(
                            ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY
                    )
                    .setTargetRotation(rotation)
                    .build();

            ImageAnalysis analysis =
                    new ImageAnalysis.Builder()
                            .setBackpressureStrategy(
                                    ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST
                            )
                            .setTargetRotation(rotation)
                            .build();

            // Frames are delivered on cameraExecutor. With KEEP_ONLY_LATEST, frames arriving while
            // one is held are replaced by the newest rather than queued.
            analysis.setAnalyzer(
                    cameraExecutor,
                    this::analyzeFrame
            );

            // Unbinding first lets a repeated start, such as one from onResume, replace earlier
            // use cases instead of adding to them.
            cameraProvider.unbindAll();

            // Bound to this activity's lifecycle, so CameraX opens and closes the camera as the
            // screen starts and stops.
            cameraProvider.bindToLifecycle(
                    this,
                    CameraSelector.DEFAULT_FRONT_CAMERA,
                    preview,
                    imageCapture,
                    analysis
            );

            preview.setSurfaceProvider(
                    previewView.getSurfaceProvider()
            );

            previewView.setVisibility(View.VISIBLE);
            previewView.setAlpha(1f);

            loading.setVisibility(View.GONE);

        } catch (Exception e) {

            Log.e(TAG, "Camera binding error", e);

            loading.setVisibility(View.GONE);

            Toast.makeText(
                    this,
                    "Camera bind error: " + e.getMessage(),
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    @OptIn(markerClass = ExperimentalGetImage.class)
    private void analyzeFrame(@NonNull ImageProxy imageProxy) {

        // Drops frames once a capture is under way or while a previous frame is still in
        // detection. Each dropped proxy is closed at once because CameraX holds back further
        // frames until the current one is closed.
        if (captureStarted || !detectorBusy.compareAndSet(false, true)) {
            imageProxy.close();
            return;
        }

        Image mediaImage = imageProxy.getImage();

        // The busy flag is released here because no detector callback will run for this frame.
        if (mediaImage == null) {

            detectorBusy.set(false);
            imageProxy.close();

            return;
        }

        // The frame's rotation is passed along so the detector works on the upright image.
        InputImage inputImage = InputImage.fromMediaImage(
                mediaImage,
                imageProxy.getImageInfo().getRotationDegrees()
        );

        faceDetector.process(inputImage)
                .addOnSuccessListener(faces ->
                        processFaces(
                                faces,
                                imageProxy.getWidth(),
                                imageProxy.getHeight()
                        )
                )
                .addOnFailureListener(e ->
                        Log.e(TAG, "Face detection error", e)
                )
                .addOnCompleteListener(task -> {

                    // Closing the proxy only after detection completes keeps the underlying image
                    // alive while the detector reads it. Clearing the flag here covers both
                    // success and failure.
                    detectorBusy.set(false);
                    imageProxy.close();
                });
    }

    private void processFaces(
            List<Face> faces,
            int imageWidth,
            int imageHeight
    ) {

        // Detector callbacks can arrive off the UI thread, so all checks move there, where the
        // step state and views change.
        runOnUiThread(() -> {

            // Zero faces and several faces both restart the stillness timer; only the message
            // differs.
            if (faces == null || faces.size() != 1) {

                stableSince = 0;

                setInstruction(
                        faces != null && faces.size() > 1
                                ? "শুধু একজনের মুখ রাখুন"
                                : "মুখটি গোল ফ্রেমে রাখুন",
                        "পর্যাপ্ত আলো নিশ্চিত করুন"
                );

                return;
            }

            Face face = faces.get(0);

            // Share of the frame covered by the face box
            float ratio = (float)(
                    face.getBoundingBox().width() *
                            face.getBoundingBox().height()
            ) / (float)(
                    imageWidth * imageHeight
            );

            // Accepted face areas are 0.10 to 0.52 of the frame. In a 640×480 frame (307200
            // pixels), a 200×200 box gives about 0.13 and passes, while 400×400 gives about 0.52
            // and is rejected as too close. Width times height is unchanged by rotation, so the
            // unrotated proxy size works here.
            if (ratio < 0.10f) {

                stableSince = 0;

                setInstruction(
                        "ফোনটি মুখের কাছে আনুন",
                        "মুখটি ফ্রেমের অধিকাংশ অংশে রাখুন"
                );

                return;
            }

            if (ratio > 0.52f) {

                stableSince = 0;

                setInstruction(
                        "ফোনটি একটু দূরে নিন",
                        "সম্পূর্ণ মুখ ফ্রেমে রাখুন"
                );

                return;
            }

            long now = SystemClock.elapsedRealtime();

            // stableSince is kept once set, so after 650 ms of acceptable frames every following
            // frame reaches evaluate until a rejected one restarts the wait.
            if (stableSince == 0) {
                stableSince = now;
            }

            // Example: with acceptable frames at 0, 300 and 700 ms, the first two show the
            // hold-still message and the third reaches evaluate.
            if (now - stableSince < 650) {

                setInstruction(
                        "মুখ স্থির রাখুন",
                        "লাইভ যাচাই শুরু হচ্ছে"
                );

                return;
            }

            evaluate(face, now);
        });
    }

    // Liveness challenge: look right, then left, then blink three times
    private void evaluate(Face face, long now) {

        // Yaw is the head's Euler Y angle in degrees. The first turn needs -20 or below and the
        // second 20 or above, so the head must swing through centre.
        float yaw = face.getHeadEulerAngleY();

        // Each branch re-posts its instruction on every evaluated frame, so the text recovers
        // after a rejected frame overwrote it.
        if (currentStep == LOOK_RIGHT) {

            setInstruction(
                    "ডানে তাকান",
                    "মাথা ধীরে আপনার ডান দিকে ঘোরান"
            );

            // The step advances on the first evaluated frame past the threshold, with no hold
            // time.
            if (yaw <= -20f) {

                rightDone = true;
                currentStep = LOOK_LEFT;

                stepRight.setBackgroundResource(
                        R.drawable.bg_liveness_step_done
                );
                stepRight.setText("সম্পন্ন");

                stepLeft.setBackgroundResource(
                        R.drawable.bg_liveness_step_active
                );
                stepLeft.setTextColor(Color.WHITE);

                // Progress reads 40 after the first turn, 65 after the second, then 75, 85 and 95
                // after each blink, and 100 at capture.
                progress.setProgress(40);
            }

        } else if (currentStep == LOOK_LEFT) {

            setInstruction(
                    "এবার বামে তাকান",
                    "মাথা ধীরে আপনার বাম দিকে ঘোরান"
            );

            if (rightDone && yaw >= 20f) {

                currentStep = BLINK;

                stepLeft.setBackgroundResource(
                        R.drawable.bg_liveness_step_done
                );
                stepLeft.setText("সম্পন্ন");

                stepBlink.setBackgroundResource(
                        R.drawable.bg_liveness_step_active
                );
                stepBlink.setTextColor(Color.WHITE);

                progress.setProgress(65);
            }

        } else if (currentStep == BLINK) {

            setInstruction(
                    "চোখের পলক ফেলুন",
                    "স্বাভাবিকভাবে ৩ বার চোখ বন্ধ করে খুলুন"
            );

            Float leftEye = face.getLeftEyeOpenProbability();
            Float rightEye = face.getRightEyeOpenProbability();

            // The probabilities can be null when the face isn't classified; such frames leave the
            // blink state unchanged.
            if (leftEye == null || rightEye == null) {
                return;
            }

            // Values between 0.28 and 0.72 count as neither, so a half-closed eye neither arms nor
            // completes a blink.
            boolean closed = leftEye < 0.28f && rightEye < 0.28f;
            boolean opened = leftEye > 0.72f && rightEye > 0.72f;

            if (closed) {
                eyesClosed = true;
            }

            // Counts on an open frame after a closed one only if more than 450 ms have passed
            // since the last count. Reopening 300 ms after a count leaves eyesClosed set, so the
            // blink is counted on a later open frame once the gap passes 450 ms.
            if (eyesClosed && opened && now - lastBlinkAt > 450) {

                eyesClosed = false;
                lastBlinkAt = now;
                blinkCount++;

                stepBlink.setText("পলক " + blinkCount + "/৩");

                progress.setProgress(65 + blinkCount * 10);

                // The third counted blink moves to COMPLETE and starts the capture within the same
                // frame.
                if (blinkCount >= 3) {

                    currentStep = COMPLETE;
                    autoCapture();
                }
            }
        } else if (currentStep == COMPLETE) {

            // A capture that failed is tried again on the next judged frame.
            autoCapture();
        }
    }

    private void autoCapture() {

        // Blocks a second capture while one is pending. A missing ImageCapture means binding
        // hasn't succeeded, and the COMPLETE branch calls again later.
        if (captureStarted || imageCapture == null) {
            return;
        }

        // Set before any file work so analyzeFrame stops passing frames right away.
        captureStarted = true;

        progress.setProgress(100);

        stepBlink.setBackgroundResource(
                R.drawable.bg_liveness_step_done
        );
        stepBlink.setText("সম্পন্ন");

        setInstruction(
                "লাইভ যাচাই সম্পন্ন",
                "সেলফি স্বয়ংক্রিয়ভাবে নেওয়া হচ্ছে"
        );

        loading.setVisibility(View.VISIBLE);

        File dir = new File(getFilesDir(), "kyc");

        // If the folder can't be created, the flag is cleared so the COMPLETE branch tries again
        // on the next evaluated frame.
        if (!dir.exists() && !dir.mkdirs()) {

            captureStarted = false;
            loading.setVisibility(View.GONE);

            Toast.makeText(
                    this,
                    "সেলফি সংরক্ষণ করা যায়নি",
                    Toast.LENGTH_LONG
            ).show();

            return;
        }

        // The name is fixed, so each capture replaces the earlier selfie.
        selfieFile = new File(dir, "live_selfie.jpg");

        ImageCapture.OutputFileOptions options =
                new ImageCapture.OutputFileOptions
                        .Builder(selfieFile)
                        .build();

        // Callbacks arrive on cameraExecutor, so both hop to the UI thread before touching views.
        imageCapture.takePicture(
                options,
                cameraExecutor,
                new ImageCapture.OnImageSavedCallback() {

                    @Override
                    public void onImageSaved(
                            @NonNull ImageCapture.OutputFileResults outputFileResults
                    ) {

                        runOnUiThread(() -> {

                            loading.setVisibility(View.GONE);

                            openDetailsPage();
                        });
                    }

                    @Override
                    public void onError(
                            @NonNull ImageCaptureException exception
                    ) {

                        Log.e(TAG, "Selfie capture error", exception);

                        runOnUiThread(() -> {

                            // Clearing the flag resumes frame analysis, and the next evaluated
                            // frame in COMPLETE calls autoCapture again.
                            captureStarted = false;
                            loading.setVisibility(View.GONE);

                            Toast.makeText(
                                    SelfieCaptureActivity.this,
                                    "সেলফি নেওয়া যায়নি। আবার চেষ্টা করুন।",
                                    Toast.LENGTH_LONG
                            ).show();
                        });
                    }
                }
        );
    }

    private void openDetailsPage() {

        try {

            // Forwards fields from the calling screen, some under new keys: nid_name becomes name
            // and extra_username becomes username. An absent extra is passed on as null.
            Intent source = getIntent();

            Intent intent = new Intent(
                    SelfieCaptureActivity.this,
                    NidDetailsActivity.class
            );

            intent.putExtra(
                    "selfie_path",
                    selfieFile.getAbsolutePath()
            );

            intent.putExtra(
                    "nid_front_path",
                    source.getStringExtra("nid_front_path")
            );

            intent.putExtra(
                    "nid_back_path",
                    source.getStringExtra("nid_back_path")
            );

            intent.putExtra(
                    "name",
                    source.getStringExtra("nid_name")
            );

            intent.putExtra(
                    "date_of_birth",
                    source.getStringExtra("date_of_birth")
            );

            intent.putExtra(
                    "nid_number",
                    source.getStringExtra("nid_number")
            );

            intent.putExtra(
                    "gender",
                    source.getStringExtra("gender")
            );

            intent.putExtra(
                    "username",
                    source.getStringExtra("extra_username")
            );

            startActivity(intent);

            // Finishing removes this screen, so back from the details page doesn't return to the
            // camera.
            finish();

        } catch (Exception e) {

            // On failure the error is logged and shown, and this screen stays open.
            Log.e(TAG, "Unable to open details page", e);

            Toast.makeText(
                    this,
                    "ডিটেইলস পেজটি খোলা যায়নি।",
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    private void setInstruction(
            String title,
            String hint
    ) {

        challengeTitle.setText(title);
        challengeHint.setText(hint);
        // The guide text over the preview mirrors the title.
        faceGuideText.setText(title);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Starts the camera when the screen resumes with permission held but no provider obtained
        // yet.
        if (hasCameraPermission() && cameraProvider == null) {
            startCamera();
        }
    }

    @Override
    protected void onDestroy() {

        // Releases the camera, stops the analysis thread and frees the detector before the
        // activity goes.
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }

        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }

        if (faceDetector != null) {
            faceDetector.close();
        }

        super.onDestroy();
    }
}
