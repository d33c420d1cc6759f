/*
 * Collects front and back photos of an NID card before the selfie step. Each camera button records
 * the pending side and launches NidCameraActivity through cameraLauncher. The result supplies an
 * image path and a document check status, and for the front side also a name, birth date, number
 * and gender, which are kept in fields and previewed. updateNextButton enables Next only when both
 * paths are set and neither status is a non-empty value other than "passed". openSelfiePage
 * repeats these checks before handing the paths, details and username to SelfieCaptureActivity.
 * All of this state is written to and read back from the saved instance state, so it survives
 * recreation.
 */
package com.evtebex.onetelecom;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

public class NidUploadActivity extends AppCompatActivity {
    /**
     * Keys for intent extras into and out of this screen; several of them also serve as keys in
     * the saved state.
     */
    public static final String EXTRA_USERNAME = "extra_username";
    public static final String EXTRA_NID_FRONT_PATH = "nid_front_path";
    public static final String EXTRA_NID_BACK_PATH = "nid_back_path";
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_CAPTURE_SIDE = "capture_side";
    public static final String EXTRA_NID_NAME = "nid_name";
    public static final String EXTRA_DATE_OF_BIRTH = "date_of_birth";
    public static final String EXTRA_NID_NUMBER = "nid_number";
    public static final String EXTRA_GENDER = "gender";
    public static final String EXTRA_DOCUMENT_STATUS = "document_check_status";
    /**
     * Side values sent to the camera screen and compared with pendingSide when its result comes
     * back.
     */
    public static final String SIDE_FRONT = "front";
    public static final String SIDE_BACK = "back";

    private static final String TAG = "NidUploadActivity";
    /**
     * These status keys are used only in the saved state.
     */
    private static final String STATE_FRONT_DOCUMENT_STATUS = "front_document_status";
    private static final String STATE_BACK_DOCUMENT_STATUS = "back_document_status";

    private ImageView frontPreview;
    private ImageView backPreview;
    private TextView nextButton;

    private String frontImagePath = "";
    private String backImagePath = "";
    /**
     * The result is routed by this field, not by anything in the returned data, so it must be set
     * before launching. It is saved with the other state so that a result arriving after
     * recreation still goes to the right side.
     */
    private String pendingSide = "";
    private String nidName = "";
    private String dateOfBirth = "";
    private String nidNumber = "";
    private String gender = "";
    private String username = "";
    /**
     * An empty status means none was reported, and it is treated as passing.
     */
    private String frontDocumentStatus = "";
    private String backDocumentStatus = "";

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Cancelled results or results without data are ignored, which keeps any photo
                // taken earlier.
                if (result.getResultCode() != RESULT_OK || result.getData() == null) {
                    return;
                }

                Intent data = result.getData();
                // safeValue turns null, blank and "null" into "", so a missing path stops here
                // with a toast.
                String imagePath = safeValue(data.getStringExtra(EXTRA_IMAGE_PATH));
                if (TextUtils.isEmpty(imagePath)) {
                    Toast.makeText(this, "ছবির তথ্য পাওয়া যায়নি।", Toast.LENGTH_SHORT).show();
                    return;
                }

                String documentStatus = safeValue(data.getStringExtra(EXTRA_DOCUMENT_STATUS));
                // When pendingSide is neither side, for example still empty, the photo is dropped
                // but the Next button is still refreshed.
                if (SIDE_FRONT.equals(pendingSide)) {
                    frontImagePath = imagePath;
                    frontDocumentStatus = documentStatus;
                    // Only the front result feeds the card details. updateValueFromIntent skips
                    // empty extras, so a retake that returns no text keeps the earlier values.
                    updateValueFromIntent(data, EXTRA_NID_NAME);
                    updateValueFromIntent(data, EXTRA_DATE_OF_BIRTH);
                    updateValueFromIntent(data, EXTRA_NID_NUMBER);
                    updateValueFromIntent(data, EXTRA_GENDER);
                    showImage(frontPreview, frontImagePath);
                } else if (SIDE_BACK.equals(pendingSide)) {
                    backImagePath = imagePath;
                    backDocumentStatus = documentStatus;
                    showImage(backPreview, imagePath);
                }

                Log.d(TAG, "NID data received.");

                // Both paths and statuses may have changed, so the Next button is re-evaluated
                // after every accepted result.
                updateNextButton();
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nid_upload);

        try {
            getWindow().setStatusBarColor(Color.parseColor("#0B7A42"));
            getWindow().setNavigationBarColor(Color.WHITE);
        } catch (Exception ignored) {
        }

        // readIncomingData runs before restoreSavedState so that the restore can fall back to the
        // intent's username. bindViews must come before the restore because showImage needs the
        // preview views. updateNextButton runs last so it reflects the restored state.
        readIncomingData();
        bindViews();
        setupToolbar();
        setupActions();
        restoreSavedState(savedInstanceState);
        updateNextButton();
    }

    private void readIncomingData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // Username is normalised the same way as the other values, so a missing extra becomes "".
        username = safeValue(intent.getStringExtra(EXTRA_USERNAME));
    }

    private void bindViews() {
        frontPreview = findViewById(R.id.frontPreview);
        backPreview = findViewById(R.id.backPreview);
        nextButton = findViewById(R.id.nextButton);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }

        toolbar.setTitle("স্ক্যান");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    private void setupActions() {
        View frontCameraButton = findViewById(R.id.frontCameraButton);
        View backCameraButton = findViewById(R.id.backCameraButton);
        TextView previousButton = findViewById(R.id.previousButton);

        // Each view is optional; a button missing from the layout simply gets no listener.
        if (frontCameraButton != null) {
            frontCameraButton.setOnClickListener(v -> openCamera(SIDE_FRONT));
        }
        if (backCameraButton != null) {
            backCameraButton.setOnClickListener(v -> openCamera(SIDE_BACK));
        }
        if (previousButton != null) {
            previousButton.setOnClickListener(v -> finish());
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(v -> openSelfiePage());
        }
    }

    private void openCamera(String side) {
        // The side is recorded before launching, because the result callback relies on it.
        pendingSide = side;
        Intent intent = new Intent(this, NidCameraActivity.class);
        intent.putExtra(EXTRA_CAPTURE_SIDE, side);
        cameraLauncher.launch(intent);
    }

    private void showImage(ImageView imageView, String path) {
        // Does nothing for a null view or an empty path. A path whose file no longer exists also
        // leaves the previous image in place.
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }
        File imageFile = new File(path);
        if (imageFile.exists()) {
            imageView.setImageURI(Uri.fromFile(imageFile));
            // CENTER_CROP fills the preview box and trims any overflow, instead of letting the
            // image keep the layout's scale type.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    private void updateNextButton() {
        if (nextButton == null) {
            return;
        }
        // Example: front "passed" and back "" enables Next, but front "failed" disables it even
        // when both photos exist. The comparison ignores case, so "PASSED" also counts.
        boolean hasImages = !TextUtils.isEmpty(frontImagePath) && !TextUtils.isEmpty(backImagePath);
        boolean documentStatusPassed = (TextUtils.isEmpty(frontDocumentStatus) || "passed".equalsIgnoreCase(frontDocumentStatus))
                && (TextUtils.isEmpty(backDocumentStatus) || "passed".equalsIgnoreCase(backDocumentStatus));
        boolean enabled = hasImages && documentStatusPassed;
        nextButton.setEnabled(enabled);
        nextButton.setAlpha(enabled ? 1f : 0.55f);
        // The colours follow the same enabled flag as the alpha: 0.55 and grey when inactive, full
        // and green when active.
        nextButton.setTextColor(Color.parseColor(enabled ? "#0B7A42" : "#B7BCC3"));
    }

    private void openSelfiePage() {
        // Repeats the checks from updateNextButton, with a separate message for missing photos and
        // for a failed status, so the selfie page is not opened in either case.
        if (TextUtils.isEmpty(frontImagePath) || TextUtils.isEmpty(backImagePath)) {
            Toast.makeText(this, "NID-এর সামনের এবং পিছনের ছবি তুলুন", Toast.LENGTH_SHORT).show();
            return;
        }

        if ((!TextUtils.isEmpty(frontDocumentStatus) && !"passed".equalsIgnoreCase(frontDocumentStatus))
                || (!TextUtils.isEmpty(backDocumentStatus) && !"passed".equalsIgnoreCase(backDocumentStatus))) {
            Toast.makeText(this, "NID যাচাই সম্পন্ন হয়নি। আবার ছবি তুলুন।", Toast.LENGTH_LONG).show();
            return;
        }

        // Passes only normalised values; any details the front result did not supply go on as "".
        try {
            Intent intent = new Intent(this, SelfieCaptureActivity.class);
            intent.putExtra(EXTRA_NID_FRONT_PATH, frontImagePath);
            intent.putExtra(EXTRA_NID_BACK_PATH, backImagePath);
            intent.putExtra(EXTRA_NID_NAME, nidName);
            intent.putExtra(EXTRA_DATE_OF_BIRTH, dateOfBirth);
            intent.putExtra(EXTRA_NID_NUMBER, nidNumber);
            intent.putExtra(EXTRA_GENDER, gender);
            intent.putExtra(EXTRA_USERNAME, username);
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Unable to open selfie page", e);
            Toast.makeText(this, "সেলফি যাচাই পেজটি খোলা যায়নি।", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a known key to its field. Unknown keys, a null intent and empty values change nothing.
     */
    private void updateValueFromIntent(Intent intent, String key) {
        if (intent == null || TextUtils.isEmpty(key)) {
            return;
        }
        String value = safeValue(intent.getStringExtra(key));
        if (TextUtils.isEmpty(value)) {
            return;
        }

        if (EXTRA_NID_NAME.equals(key)) {
            nidName = value;
        } else if (EXTRA_DATE_OF_BIRTH.equals(key)) {
            dateOfBirth = value;
        } else if (EXTRA_NID_NUMBER.equals(key)) {
            nidNumber = value;
        } else if (EXTRA_GENDER.equals(key)) {
            gender = value;
        }
    }

    /**
     * Example: "  NULL " becomes "" and " abc " becomes "abc"; the literal text "null" is treated
     * the same as a missing value.
     */
    private String safeValue(String value) {
        return value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value.trim())
                ? "" : value.trim();
    }

    private void restoreSavedState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        // Missing keys default to "", except username, which keeps the value already read from the
        // intent.
        frontImagePath = savedInstanceState.getString(EXTRA_NID_FRONT_PATH, "");
        backImagePath = savedInstanceState.getString(EXTRA_NID_BACK_PATH, "");
        pendingSide = savedInstanceState.getString(EXTRA_CAPTURE_SIDE, "");
        nidName = savedInstanceState.getString(EXTRA_NID_NAME, "");
        dateOfBirth = savedInstanceState.getString(EXTRA_DATE_OF_BIRTH, "");
        nidNumber = savedInstanceState.getString(EXTRA_NID_NUMBER, "");
        gender = savedInstanceState.getString(EXTRA_GENDER, "");
        username = savedInstanceState.getString(EXTRA_USERNAME, username);
        frontDocumentStatus = savedInstanceState.getString(STATE_FRONT_DOCUMENT_STATUS, "");
        backDocumentStatus = savedInstanceState.getString(STATE_BACK_DOCUMENT_STATUS, "");

        // The previews are redrawn from the restored paths so that the images show again after
        // recreation.
        showImage(frontPreview, frontImagePath);
        showImage(backPreview, backImagePath);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super is called first so the framework's own view state is stored along with these
        // fields.
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_NID_FRONT_PATH, frontImagePath);
        outState.putString(EXTRA_NID_BACK_PATH, backImagePath);
        outState.putString(EXTRA_CAPTURE_SIDE, pendingSide);
        outState.putString(EXTRA_NID_NAME, nidName);
        outState.putString(EXTRA_DATE_OF_BIRTH, dateOfBirth);
        outState.putString(EXTRA_NID_NUMBER, nidNumber);
        outState.putString(EXTRA_GENDER, gender);
        outState.putString(EXTRA_USERNAME, username);
        outState.putString(STATE_FRONT_DOCUMENT_STATUS, frontDocumentStatus);
        outState.putString(STATE_BACK_DOCUMENT_STATUS, backDocumentStatus);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
