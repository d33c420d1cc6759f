/*
 * Runs a camera screen that photographs one side of a national ID card only after live frame
 * checks pass, then returns the saved photo and any fields read from the front side. CameraX binds
 * a preview, a still capture and an analyzer. Every eighth analyzed frame is scored for brightness
 * and sharpness from its luma plane and passed to ML Kit text recognition and barcode scanning.
 * evaluateFrame combines these with side-specific text checks and a right-then-left movement
 * challenge into a score and a pass flag, which updateValidationUi uses to enable capture. After
 * capture the camera is unbound for review; retake restarts the checks, and use returns the file
 * path and extracted fields to the caller.
 */
package com.evtebex.onetelecom;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.Image;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.button.MaterialButton;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NidCameraActivity extends AppCompatActivity {

    private static final String TAG = "NidCameraActivity";

    private PreviewView previewView;
    private ImageView capturedPreview;
    private FrameLayout captureButton;
    private ImageButton flashButton;
    private MaterialButton retakeButton;
    private MaterialButton useButton;
    private ProgressBar loading;
    private ProgressBar qualityProgress;

    private TextView checkTitle;
    private TextView checkDetails;
    private TextView checkList;

    /**
     * Single worker thread for frame analysis and for the capture callback; because it has one
     * thread, frameCounter needs no synchronization.
     */
    private ExecutorService cameraExecutor;
    private ProcessCameraProvider cameraProvider;
    private ImageCapture imageCapture;
    private File outputFile;
    private String side;

    private TextRecognizer textRecognizer;
    private BarcodeScanner barcodeScanner;

    /**
     * Set while one frame is inside ML Kit. It is claimed on the executor thread and released in
     * the completion listener, so at most one frame is being recognized at a time.
     */
    private final AtomicBoolean analyzerBusy = new AtomicBoolean(false);

    /**
     * Read by bindCamera when it builds a new ImageCapture, so the flash choice survives a rebind
     * after retake.
     */
    private boolean flashOn = false;
    /**
     * Gate for both capture and returning a result; written only by updateValidationUi and
     * resetValidation.
     */
    private boolean validationPassed = false;

    /**
     * The movement challenge needs a rightward shift first; the leftward flag can only be set
     * after it.
     */
    private boolean liveMoveRightDone = false;
    private boolean liveMoveLeftDone = false;
    /**
     * Counts every frame the analyzer receives; only multiples of 8 are processed.
     */
    private int frameCounter = 0;
    /**
     * Normalized horizontal text center used as the baseline for the movement challenge; -1 means
     * no baseline yet.
     */
    private float initialCenterX = -1f;

    /**
     * Values read from the front side. Each is replaced only by a later non-empty reading and none
     * is cleared on retake, so a value found in any earlier frame still counts.
     */
    private String extractedName = "";
    private String extractedGender = "";
    private String extractedNidNumber = "";
    private String extractedDateOfBirth = "";

    /**
     * Brightness and sharpness figures for one frame: mean luma on a 0 to 255 scale, contrast as
     * its standard deviation, and edgeRatio as the fraction of sampled pixels next to a strong
     * step.
     */
    private static final class QualityStats {
        final double mean;
        final double contrast;
        final double edgeRatio;

        QualityStats(double mean, double contrast, double edgeRatio) {
            this.mean = mean;
            this.contrast = contrast;
            this.edgeRatio = edgeRatio;
        }
    }

    /**
     * Matches a run of exactly 10, 13 or 17 digits; the lookarounds stop it from matching inside a
     * longer digit run.
     */
    private final Pattern nidNumberPattern =
            Pattern.compile("(?<!\\d)(\\d{10}|\\d{13}|\\d{17})(?!\\d)");

    /**
     * Matches a digit, then 8 to 20 digits, whitespace characters or hyphens, then a digit, so a
     * spaced number spans 10 to 22 characters; callers strip the separators and check the digit
     * count.
     */
    private final Pattern flexibleNidPattern =
            Pattern.compile("(?<!\\d)(\\d[\\d\\s-]{8,20}\\d)(?!\\d)");

    /**
     * An optional birth label and separator, then group 1 holds either a day, month abbreviation
     * and four-digit year, as in 05 MAR 1990, or a numeric date with dot, slash or hyphen
     * separators, as in 05/03/1990; (?i) makes labels and months case-insensitive.
     */
    private final Pattern datePattern =
            Pattern.compile(
                    "(?i)(?:DATE\\s*OF\\s*BIRTH|DOB|BIRTH)?\\s*[:.-]?\\s*" +
                            "(\\d{1,2}\\s*(?:JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC)\\s*\\d{4}|" +
                            "\\d{1,2}[./-]\\d{1,2}[./-]\\d{4})"
            );

    /**
     * Registered as a field because the launcher must be registered before the activity starts; a
     * denial closes the screen after a toast.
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
        setContentView(R.layout.activity_nid_camera);

        getWindow().setStatusBarColor(Color.parseColor("#07110C"));
        getWindow().setNavigationBarColor(Color.parseColor("#07110C"));

        // Only "back" changes the title and the file name, while only "front" selects front-side
        // checks and extraction, so any other value gets the front title with back-side checks.
        side = getIntent().getStringExtra("capture_side");
        if (side == null) {
            side = "front";
        }

        bindViews();
        setupPreview();
        setupText();
        setupActions();
        setupDetectors();

        // Created before startCamera, since bindCamera hands this executor to the analyzer.
        cameraExecutor = Executors.newSingleThreadExecutor();

        if (hasCameraPermission()) {
            startCamera();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
    }

    private void bindViews() {
        previewView = findViewById(R.id.previewView);
        capturedPreview = findViewById(R.id.capturedPreview);
        captureButton = findViewById(R.id.captureButton);
        flashButton = findViewById(R.id.flashButton);
        retakeButton = findViewById(R.id.retakeButton);
        useButton = findViewById(R.id.useButton);
        loading = findViewById(R.id.loading);
        qualityProgress = findViewById(R.id.qualityProgress);

        checkTitle = findViewById(R.id.checkTitle);
        checkDetails = findViewById(R.id.checkDetails);
        checkList = findViewById(R.id.checkList);
    }

    private void setupPreview() {
        // COMPATIBLE uses a TextureView, and FILL_CENTER crops the feed to fill the view rather
        // than letterboxing it.
        previewView.setImplementationMode(PreviewView.ImplementationMode.COMPATIBLE);
        previewView.setScaleType(PreviewView.ScaleType.FILL_CENTER);
    }

    private void setupText() {
        TextView title = findViewById(R.id.title);
        title.setText("back".equals(side)
                ? "NID-এর পিছনের অংশ"
                : "NID-এর সামনের অংশ");
    }

    private void setupActions() {
        findViewById(R.id.backButton).setOnClickListener(v -> finish());

        flashButton.setOnClickListener(v -> toggleFlash());

        // This check keeps capture blocked whatever the button's enabled state, and tells the user
        // why.
        captureButton.setOnClickListener(v -> {
            if (!validationPassed) {
                Toast.makeText(
                        this,
                        "সব যাচাই সম্পন্ন হলে ছবি তুলতে পারবেন",
                        Toast.LENGTH_SHORT
                ).show();
                return;
            }

            takePhoto();
        });

        retakeButton.setOnClickListener(v -> retake());
        useButton.setOnClickListener(v -> returnResult());
    }

    private void setupDetectors() {
        // Both clients are closed in onDestroy.
        textRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        barcodeScanner = BarcodeScanning.getClient();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void startCamera() {
        loading.setVisibility(View.VISIBLE);

        // Posting to the view delays binding until the view is attached, so bindCamera can read
        // the display rotation.
        previewView.post(() -> {
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                    ProcessCameraProvider.getInstance(this);

            // The listener runs on the main executor, so bindCamera and its view updates happen on
            // the main thread.
            cameraProviderFuture.addListener(() -> {
                try {
                    cameraProvider = cameraProviderFuture.get();
                    bindCamera();
                } catch (Exception e) {
                    Log.e(TAG, "Camera provider error", e);
                    loading.setVisibility(View.GONE);
                    Toast.makeText(
                            this,
                            "ক্যামেরা চালু করা যায়নি",
                            Toast.LENGTH_LONG
                    ).show();
                }
            }, ContextCompat.getMainExecutor(this));
        });
    }

    private void bindCamera() throws Exception {
        // Without an attached display the rotation falls back to 0, the natural orientation; all
        // three use cases share one rotation so their frames line up.
        int rotation = previewView.getDisplay() != null
                ? previewView.getDisplay().getRotation()
                : 0;

        Preview preview = new Preview.Builder()
                .setTargetRotation(rotation)
                .build();

        // Flash mode comes from flashOn so a rebind keeps the user's choice.
        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(flashOn ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF)
                .setTargetRotation(rotation)
                .build();

        // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy instead of queueing
        // them.
        ImageAnalysis analysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setTargetRotation(rotation)
                .build();

        analysis.setAnalyzer(cameraExecutor, this::analyzeFrame);

        // Unbinding first lets startCamera run again after a retake without binding the use cases
        // twice.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(
                this,
                CameraSelector.DEFAULT_BACK_CAMERA,
                preview,
                imageCapture,
                analysis
        );

        // The surface provider is attached after binding succeeds; the spinner is hidden only on
        // that path.
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        loading.setVisibility(View.GONE);
    }

    @SuppressWarnings("UnsafeOptInUsageError")
    private void analyzeFrame(@NonNull ImageProxy imageProxy) {
        // Frames are throttled twice: only every eighth frame counts, and it is skipped if an
        // earlier frame is still in ML Kit. Each skipped proxy must be closed here so CameraX can
        // deliver more frames.
        frameCounter++;

        if (frameCounter % 8 != 0 || !analyzerBusy.compareAndSet(false, true)) {
            imageProxy.close();
            return;
        }

        Image mediaImage = imageProxy.getImage();

        // A null image releases the busy flag before returning so later frames are not blocked.
        if (mediaImage == null) {
            analyzerBusy.set(false);
            imageProxy.close();
            return;
        }

        // Quality is measured synchronously while this thread still holds the buffer, before
        // recognition starts.
        QualityStats quality = calculateQuality(imageProxy);

        InputImage inputImage = InputImage.fromMediaImage(
                mediaImage,
                imageProxy.getImageInfo().getRotationDegrees()
        );

        // Both detectors read the same image; whenAllComplete waits for both, whether they succeed
        // or fail.
        Task<Text> textTask = textRecognizer.process(inputImage);
        Task<List<Barcode>> barcodeTask = barcodeScanner.process(inputImage);

        Tasks.whenAllComplete(textTask, barcodeTask)
                .addOnCompleteListener(task -> {
                    try {
                        // A failed detector yields null, which evaluateFrame treats as no text or
                        // no barcodes.
                        Text text = textTask.isSuccessful() ? textTask.getResult() : null;
                        List<Barcode> barcodes = barcodeTask.isSuccessful()
                                ? barcodeTask.getResult()
                                : null;

                        evaluateFrame(
                                text,
                                barcodes,
                                quality,
                                // Text boxes are in the upright frame, which is the sensor
                                // frame turned by the rotation.
                                imageProxy.getImageInfo().getRotationDegrees() % 180 == 0
                                        ? imageProxy.getWidth()
                                        : imageProxy.getHeight()
                        );
                    } catch (Exception e) {
                        Log.e(TAG, "Frame evaluation error", e);
                    } finally {
                        // The proxy is closed only now because ML Kit reads the wrapped media
                        // image until both tasks finish; clearing the flag lets the next eighth
                        // frame in.
                        analyzerBusy.set(false);
                        imageProxy.close();
                    }
                });
    }

    private QualityStats calculateQuality(ImageProxy imageProxy) {
        // Plane 0 of the analyzer's default YUV_420_888 format is luma, so the statistics use
        // brightness only; duplicate gives an independent position and limit over the same bytes.
        ImageProxy.PlaneProxy plane = imageProxy.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer().duplicate();

        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        int width = imageProxy.getWidth();
        int height = imageProxy.getHeight();

        // Samples one pixel in every 8 by 8 block, skipping an 8-pixel border; a 640 by 480 frame
        // gives 78 columns by 58 rows, 4524 samples.
        int step = 8;

        long sum = 0L;
        long square = 0L;
        long edge = 0L;
        long samples = 0L;

        for (int y = 8; y < height - 8; y += step) {
            for (int x = 8; x < width - 8; x += step) {
                int offset = y * rowStride + x * pixelStride;
                int value = buffer.get(offset) & 0xff;

                // Neighbors are 8 pixels right and below, clamped to the last column or row;
                // offsets use rowStride and pixelStride because rows may be padded.
                int rightOffset = y * rowStride
                        + Math.min(x + step, width - 1) * pixelStride;

                int bottomOffset = Math.min(y + step, height - 1) * rowStride
                        + x * pixelStride;

                int right = buffer.get(rightOffset) & 0xff;
                int bottom = buffer.get(bottomOffset) & 0xff;

                sum += value;
                square += (long) value * value;
                samples++;

                // A sample counts as an edge when either neighbor differs by more than 18 luma
                // levels.
                if (Math.abs(value - right) > 18 || Math.abs(value - bottom) > 18) {
                    edge++;
                }
            }
        }

        // A frame 16 pixels or less in either dimension gives no samples, and the zero stats fail
        // the lighting and sharpness checks.
        if (samples == 0) {
            return new QualityStats(0.0, 0.0, 0.0);
        }

        double mean = sum / (double) samples;
        // Variance is the mean of squares minus the squared mean, clamped at zero against
        // rounding; a mean of 100 and a mean square of 10400 give 400, so a contrast of 20.
        double variance = Math.max((square / (double) samples) - mean * mean, 0.0);

        return new QualityStats(
                mean,
                Math.sqrt(variance),
                edge / (double) samples
        );
    }

    /**
     * Turns one frame's recognition results and quality figures into four checks and a score, then
     * hands them to the UI.
     */
    private void evaluateFrame(
            Text text,
            List<Barcode> barcodes,
            QualityStats quality,
            int frameWidth
    ) {
        // Text is uppercased with a fixed locale and flattened to single-spaced text so keyword
        // checks ignore case and line breaks.
        String rawText = text == null ? "" : text.getText();
        String normalized = rawText.toUpperCase(Locale.US)
                .replace("\n", " ")
                .replaceAll("\\s+", " ");

        // Runs before the checks because front-side textOk depends on the fields it fills.
        extractRequiredInformation(rawText, normalized, barcodes);

        // Lighting passes for mean luma from 45 to 220; sharpness needs a contrast of at least 18
        // and edges at 2.5 percent or more of samples.
        boolean lightingOk = quality.mean >= 45.0 && quality.mean <= 220.0;
        boolean sharpOk = quality.contrast >= 18.0 && quality.edgeRatio >= 0.025;

        boolean textOk;

        // Front passes with at least one keyword group and at least one extracted field, which may
        // have come from an earlier frame.
        if ("front".equals(side)) {
            int keywordScore = 0;

            if (normalized.contains("NAME")) {
                keywordScore++;
            }

            if (normalized.contains("DATE OF BIRTH") || normalized.contains("BIRTH")) {
                keywordScore++;
            }

            if (normalized.contains("NID")
                    || normalized.contains("ID NO")
                    || normalized.contains("NATIONAL")) {
                keywordScore++;
            }

            boolean hasRequiredData =
                    !isEmptyValue(extractedName)
                            || !isEmptyValue(extractedDateOfBirth)
                            || !isEmptyValue(extractedNidNumber);

            textOk = keywordScore >= 1 && hasRequiredData;
        } else {
            // Back passes on any barcode, the text BGD, five or more '<' characters, or simply 15
            // or more characters of normalized text.
            boolean hasBarcode = barcodes != null && !barcodes.isEmpty();
            boolean hasMrz =
                    normalized.contains("BGD")
                            || countCharacter(normalized, '<') >= 5;

            boolean hasReadableText = normalized.length() >= 15;

            textOk = hasBarcode || hasMrz || hasReadableText;
        }

        // The text center drives the movement challenge even on frames that fail other checks.
        float centerX = calculateTextCenterX(text, frameWidth);
        updateMovementChallenge(centerX);

        boolean liveCardDetected = liveMoveRightDone && liveMoveLeftDone;

        // Weights sum to 100: lighting 25, sharpness 25, text 30, movement 20; good lighting and
        // text with a blurry, unmoved card score 55.
        int score = 0;

        if (lightingOk) {
            score += 25;
        }

        if (sharpOk) {
            score += 25;
        }

        if (textOk) {
            score += 30;
        }

        if (liveCardDetected) {
            score += 20;
        }

        boolean allDone =
                lightingOk
                        && sharpOk
                        && textOk
                        && liveCardDetected;

        final int finalScore = score;

        // Since this listener already runs on the main thread, runOnUiThread runs the update at
        // once.
        runOnUiThread(() ->
                updateValidationUi(
                        allDone,
                        finalScore,
                        lightingOk,
                        sharpOk,
                        textOk,
                        liveCardDetected
                )
        );
    }

    private void extractRequiredInformation(
            String rawText,
            String normalizedText,
            List<Barcode> barcodes
    ) {
        // Only the front side carries these fields; back frames leave the extracted values
        // untouched.
        if (!"front".equals(side)) {
            return;
        }

        // Label search works on raw lines because the normalized text has lost its line breaks.
        String[] lines = rawText == null
                ? new String[0]
                : rawText.split("\\r?\\n");

        // Each field is replaced only when this frame yields a non-empty value, so a frame that
        // misses a field keeps the earlier one.
        String name = findValueAfterLabel(lines, new String[]{"NAME"});

        if (!isEmptyValue(name)) {
            extractedName = cleanPersonName(name);
        }

        String gender = findValueAfterLabel(lines, new String[]{"SEX", "GENDER"});

        if (!isEmptyValue(gender)) {
            extractedGender = normalizeGender(gender);
        }

        String dob = extractDateOfBirth(rawText);

        if (!isEmptyValue(dob)) {
            extractedDateOfBirth = dob;
        }

        String nid = extractNidNumber(rawText);

        if (!isEmptyValue(nid)) {
            extractedNidNumber = nid;
        }

        // Barcodes run last and only fill the NID number or date of birth when text recognition
        // left them empty.
        extractBarcodeValues(barcodes);

        // Only log which fields were found, never the personal values themselves
        Log.d(
                TAG,
                "Extracted data: name="
                        + !isEmptyValue(extractedName)
                        + ", gender="
                        + !isEmptyValue(extractedGender)
                        + ", nid="
                        + !isEmptyValue(extractedNidNumber)
                        + ", dob="
                        + !isEmptyValue(extractedDateOfBirth)
        );
    }

    /**
     * Scans lines in order; any line containing a label as a case-insensitive substring matches,
     * and the first such line wins. The text after the label and an optional colon, period or
     * hyphen is returned, so Name: ABC DEF gives ABC DEF. If nothing follows, the next two lines
     * are tried, skipping blanks, and the first that does not look like a label is returned.
     */
    private String findValueAfterLabel(String[] lines, String[] labels) {
        if (lines == null || labels == null) {
            return "";
        }

        for (int i = 0; i < lines.length; i++) {
            String originalLine = lines[i] == null ? "" : lines[i].trim();

            if (originalLine.isEmpty()) {
                continue;
            }

            String upperLine = originalLine.toUpperCase(Locale.US);

            for (String label : labels) {
                String upperLabel = label.toUpperCase(Locale.US);

                if (!upperLine.contains(upperLabel)) {
                    continue;
                }

                // Lazy .*? strips only up to the first occurrence of the label; Pattern.quote
                // keeps the label literal.
                String cleaned = originalLine.replaceFirst(
                        "(?i).*?" + Pattern.quote(label) + "\\s*[:.-]?\\s*",
                        ""
                ).trim();

                if (!isEmptyValue(cleaned) && !cleaned.equalsIgnoreCase(label)) {
                    return cleaned;
                }

                // A label alone on its line, or followed only by other labels, falls through to
                // the next label and then to later lines.
                for (int j = i + 1; j < lines.length && j <= i + 2; j++) {
                    String next = lines[j] == null ? "" : lines[j].trim();

                    if (isEmptyValue(next)) {
                        continue;
                    }

                    if (!looksLikeLabel(next)) {
                        return next;
                    }
                }
            }
        }

        return "";
    }

    /**
     * NAME must be the whole line, while the other labels match as substrings, so a value line
     * merely containing NAME is not rejected.
     */
    private boolean looksLikeLabel(String value) {
        String upper = value.toUpperCase(Locale.US);

        return upper.contains("DATE OF BIRTH")
                || upper.contains("NID NO")
                || upper.contains("ID NO")
                || upper.equals("NAME")
                || upper.contains("FATHER")
                || upper.contains("MOTHER")
                || upper.contains("ADDRESS")
                || upper.contains("PLACE OF BIRTH")
                || upper.contains("ISSUE DATE")
                || upper.contains("SEX")
                || upper.contains("GENDER");
    }

    /**
     * The label is optional, so the first date-like text anywhere in the frame is taken, whether
     * or not it sits next to a birth label.
     */
    private String extractDateOfBirth(String rawText) {
        if (rawText == null) {
            return "";
        }

        Matcher matcher = datePattern.matcher(rawText);

        if (matcher.find()) {
            // Runs of whitespace inside the date collapse to one space, so 05  MAR 1990 becomes 05
            // MAR 1990.
            return matcher.group(1).replaceAll("\\s+", " ").trim();
        }

        return "";
    }

    private String extractNidNumber(String rawText) {
        if (rawText == null) {
            return "";
        }

        // Every character other than a digit, whitespace or hyphen becomes a space, turning labels
        // into gaps.
        String clean = rawText.replaceAll("[^0-9\\s-]", " ");

        // The compact pass removes spaces and hyphens but keeps line breaks, so digit groups on
        // one line join: ID NO: 123 456 7890 becomes 1234567890, ten digits, which matches.
        Matcher compactMatcher = nidNumberPattern.matcher(clean.replace(" ", "").replace("-", ""));

        if (compactMatcher.find()) {
            return compactMatcher.group(1);
        }

        // If joining produced runs of the wrong length, the flexible pass looks at
        // separator-spaced spans and accepts the first whose digit count is 10, 13 or 17.
        Matcher flexibleMatcher = flexibleNidPattern.matcher(clean);

        while (flexibleMatcher.find()) {
            String digits = flexibleMatcher.group(1).replaceAll("\\D", "");

            if (digits.length() == 10
                    || digits.length() == 13
                    || digits.length() == 17) {
                return digits;
            }
        }

        return "";
    }

    /**
     * Applies the same number and date extractors to each barcode's raw value, only for fields
     * still empty, so the first barcode yielding a value sets it.
     */
    private void extractBarcodeValues(List<Barcode> barcodes) {
        if (barcodes == null) {
            return;
        }

        for (Barcode barcode : barcodes) {
            String raw = barcode.getRawValue();

            if (isEmptyValue(raw)) {
                continue;
            }

            if (isEmptyValue(extractedNidNumber)) {
                String nid = extractNidNumber(raw);

                if (!isEmptyValue(nid)) {
                    extractedNidNumber = nid;
                }
            }

            if (isEmptyValue(extractedDateOfBirth)) {
                String dob = extractDateOfBirth(raw);

                if (!isEmptyValue(dob)) {
                    extractedDateOfBirth = dob;
                }
            }
        }
    }

    private String cleanPersonName(String value) {
        if (isEmptyValue(value)) {
            return "";
        }

        // Keeps ASCII letters, spaces, periods, apostrophes and hyphens, replacing anything else
        // with a space and collapsing spaces, so ABC DEF2 becomes ABC DEF.
        return value
                .replaceAll("[^A-Za-z .'-]", " ")
                .replaceAll("\\s+", " ")
                .trim();
    }

    private String normalizeGender(String value) {
        if (isEmptyValue(value)) {
            return "";
        }

        String upper = value.toUpperCase(Locale.US);

        // FEMALE is tested first because it contains MALE; single letters F and M must be the
        // whole value, and anything else is returned with whitespace collapsed.
        if (upper.contains("FEMALE") || upper.equals("F")) {
            return "Female";
        }

        if (upper.contains("MALE") || upper.equals("M")) {
            return "Male";
        }

        return value.replaceAll("\\s+", " ").trim();
    }

    private boolean isEmptyValue(String value) {
        // A literal null in any case counts as empty, as do null and blank strings.
        return value == null
                || value.trim().isEmpty()
                || "NULL".equalsIgnoreCase(value.trim());
    }

    /**
     * Returns the horizontal center of the union of all text block boxes as a fraction of the
     * upright frame width, or -1 when there is no usable text; boxes spanning 100 to 300 in a
     * 480-wide frame give 200 / 480, about 0.42.
     */
    private float calculateTextCenterX(Text text, int frameWidth) {
        if (text == null || text.getTextBlocks().isEmpty() || frameWidth <= 0) {
            return -1f;
        }

        int minLeft = Integer.MAX_VALUE;
        int maxRight = Integer.MIN_VALUE;

        for (Text.TextBlock block : text.getTextBlocks()) {
            Rect box = block.getBoundingBox();

            if (box == null) {
                continue;
            }

            minLeft = Math.min(minLeft, box.left);
            maxRight = Math.max(maxRight, box.right);
        }

        if (minLeft == Integer.MAX_VALUE || maxRight == Integer.MIN_VALUE) {
            return -1f;
        }

        return ((minLeft + maxRight) / 2f) / frameWidth;
    }

    /**
     * The first valid center becomes the baseline. A shift right of more than 0.055 of the frame
     * width sets the right flag and moves the baseline there; a later shift left of more than
     * 0.055 from that new baseline sets the left flag. From 0.40, a center of 0.46 completes the
     * right move and 0.40 then completes the left one. Leftward shifts before the right move
     * change nothing, and frames without text keep the baseline.
     */
    private void updateMovementChallenge(float currentCenterX) {
        if (currentCenterX < 0f) {
            return;
        }

        if (initialCenterX < 0f) {
            initialCenterX = currentCenterX;
            return;
        }

        float movement = currentCenterX - initialCenterX;

        if (!liveMoveRightDone && movement > 0.055f) {
            liveMoveRightDone = true;
            initialCenterX = currentCenterX;
            return;
        }

        if (liveMoveRightDone && !liveMoveLeftDone && movement < -0.055f) {
            liveMoveLeftDone = true;
        }
    }

    private void updateValidationUi(
            boolean allDone,
            int score,
            boolean lightingOk,
            boolean sharpOk,
            boolean textOk,
            boolean liveOk
    ) {
        // A frame judged while a photo is taken or reviewed keeps the result that allowed it.
        if (loading.getVisibility() == View.VISIBLE || useButton.getVisibility() == View.VISIBLE) {
            return;
        }

        // The pass flag follows the latest evaluated frame, so a later failing frame blocks
        // capture again.
        validationPassed = allDone;
        qualityProgress.setProgress(Math.min(score, 100));

        // Feedback shows only the first failing check in the order lighting, sharpness, text,
        // movement.
        if (allDone) {
            checkTitle.setText("ডকুমেন্ট পরীক্ষা সম্পন্ন");
            checkDetails.setText("এখন স্থিরভাবে ছবি তুলুন");

            captureButton.setClickable(true);
            captureButton.setFocusable(true);
            captureButton.setAlpha(1f);
        } else if (!lightingOk) {
            checkTitle.setText("আলো ঠিক করুন");
            checkDetails.setText("কার্ডে সরাসরি glare যেন না পড়ে");
        } else if (!sharpOk) {
            checkTitle.setText("কার্ডটি স্থির রাখুন");
            checkDetails.setText("লেখা ঝাপসা হচ্ছে—ফোকাস হওয়া পর্যন্ত অপেক্ষা করুন");
        } else if (!textOk) {
            checkTitle.setText("সঠিক NID অংশ দেখান");
            checkDetails.setText("front".equals(side)
                    ? "নাম, জন্মতারিখ অথবা NID নম্বর দৃশ্যমান রাখুন"
                    : "NID-এর পিছনের অংশ পরিষ্কারভাবে দেখান");
        } else if (!liveOk) {
            checkTitle.setText(liveMoveRightDone
                    ? "এবার কার্ডটি ধীরে বামে সরান"
                    : "কার্ডটি ধীরে ডানে সরান");
            checkDetails.setText("লাইভ কার্ড পরীক্ষা চলছে");
        }

        // Any failing frame disables and dims the button, including one after an earlier pass.
        if (!validationPassed) {
            captureButton.setClickable(false);
            captureButton.setFocusable(false);
            captureButton.setAlpha(0.35f);
        }

        // Lighting and sharpness share one checklist mark, so it is ticked only when both pass.
        checkList.setText(
                (lightingOk && sharpOk ? "✓" : "○")
                        + " আলো ও ফোকাস\n"
                        + (textOk ? "✓" : "○")
                        + " NID ডকুমেন্ট\n"
                        + (liveOk ? "✓" : "○")
                        + " লাইভ কার্ড নড়াচড়া"
        );
    }

    private int countCharacter(String value, char target) {
        int count = 0;

        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == target) {
                count++;
            }
        }

        return count;
    }

    /**
     * Updates the live ImageCapture if one exists; otherwise the new flashOn is applied when
     * bindCamera next builds one.
     */
    private void toggleFlash() {
        flashOn = !flashOn;

        if (imageCapture != null) {
            imageCapture.setFlashMode(
                    flashOn
                            ? ImageCapture.FLASH_MODE_ON
                            : ImageCapture.FLASH_MODE_OFF
            );
        }

        flashButton.setImageResource(
                flashOn
                        ? R.drawable.ic_flash_on
                        : R.drawable.ic_flash_off
        );
    }

    private void takePhoto() {
        if (imageCapture == null || !validationPassed) {
            return;
        }

        // The visible spinner is what makes updateValidationUi leave the pass flag alone during
        // capture.
        loading.setVisibility(View.VISIBLE);

        // Photos go to the app's private files directory under kyc; each side has a fixed file
        // name, so a new capture of the same side overwrites the earlier one.
        File dir = new File(getFilesDir(), "kyc");

        if (!dir.exists() && !dir.mkdirs()) {
            loading.setVisibility(View.GONE);

            Toast.makeText(
                    this,
                    "ছবি সংরক্ষণের ফোল্ডার তৈরি করা যায়নি",
                    Toast.LENGTH_LONG
            ).show();

            return;
        }

        outputFile = new File(
                dir,
                "back".equals(side)
                        ? "nid_back.jpg"
                        : "nid_front.jpg"
        );

        ImageCapture.OutputFileOptions options =
                new ImageCapture.OutputFileOptions.Builder(outputFile).build();

        // The callbacks run on cameraExecutor, so view work is posted back to the main thread.
        imageCapture.takePicture(
                options,
                cameraExecutor,
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(
                            @NonNull ImageCapture.OutputFileResults outputFileResults
                    ) {
                        runOnUiThread(NidCameraActivity.this::showPreview);
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException exception) {
                        Log.e(TAG, "Capture error", exception);

                        // On error the camera stays bound, so analysis resumes and the capture
                        // button can be used again.
                        runOnUiThread(() -> {
                            loading.setVisibility(View.GONE);

                            Toast.makeText(
                                    NidCameraActivity.this,
                                    "ছবি তোলা যায়নি",
                                    Toast.LENGTH_LONG
                            ).show();
                        });
                    }
                }
        );
    }

    /**
     * Unbinding stops preview and analysis so no further frames change the checks while the photo
     * is reviewed; the review buttons replace the capture controls.
     */
    private void showPreview() {
        loading.setVisibility(View.GONE);

        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }

        capturedPreview.setImageURI(Uri.fromFile(outputFile));
        capturedPreview.setVisibility(View.VISIBLE);

        previewView.setVisibility(View.GONE);
        captureButton.setVisibility(View.GONE);
        flashButton.setVisibility(View.INVISIBLE);

        retakeButton.setVisibility(View.VISIBLE);
        useButton.setVisibility(View.VISIBLE);

        checkTitle.setText("ছবিটি ভালোভাবে পরীক্ষা করুন");
        checkDetails.setText("লেখা ঝাপসা বা glare থাকলে আবার তুলুন");
    }

    /**
     * Deletes the saved photo, resets the gate and movement challenge, restores the camera
     * controls and rebinds the camera through startCamera.
     */
    private void retake() {
        if (outputFile != null && outputFile.exists()) {
            outputFile.delete();
        }

        resetValidation();

        capturedPreview.setVisibility(View.GONE);
        previewView.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.VISIBLE);
        flashButton.setVisibility(View.VISIBLE);

        retakeButton.setVisibility(View.GONE);
        useButton.setVisibility(View.GONE);

        startCamera();
    }

    /**
     * Clears only the pass flag and the movement baseline and flags; extracted fields and
     * frameCounter carry over, and progress restarts at 5.
     */
    private void resetValidation() {
        validationPassed = false;
        liveMoveRightDone = false;
        liveMoveLeftDone = false;
        initialCenterX = -1f;

        qualityProgress.setProgress(5);

        captureButton.setClickable(false);
        captureButton.setFocusable(false);
        captureButton.setAlpha(0.35f);
    }

    /**
     * Returns only when a photo file exists and the pass flag is still set, which holds during
     * review because updateValidationUi leaves it unchanged while the use button is visible.
     */
    private void returnResult() {
        if (outputFile == null || !outputFile.exists() || !validationPassed) {
            return;
        }

        finishWithResult();
    }

    /**
     * The caller gets the absolute path under image_path and a fixed passed status; front captures
     * also carry the four extracted fields, which may be empty strings.
     */
    private void finishWithResult() {
        loading.setVisibility(View.GONE);

        Intent data = new Intent();
        data.putExtra("image_path", outputFile.getAbsolutePath());
        data.putExtra("document_check_status", "passed");

        if ("front".equals(side)) {
            data.putExtra("nid_name", extractedName);
            data.putExtra("gender", extractedGender);
            data.putExtra("nid_number", extractedNidNumber);
            data.putExtra("date_of_birth", extractedDateOfBirth);
        }

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the camera, stops the analysis thread and closes both ML Kit clients before
        // super.onDestroy runs.
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }

        if (cameraExecutor != null) {
            cameraExecutor.shutdown();
        }

        if (textRecognizer != null) {
            textRecognizer.close();
        }

        if (barcodeScanner != null) {
            barcodeScanner.close();
        }

        super.onDestroy();
    }
}
