/*
 * Shows identity details received as Intent extras next to a local selfie, asks for a gender, and
 * uploads everything with three images to a server as one multipart POST. onCreate binds the
 * views, fills them through cleanValue and setDisplayValue, and lets updateSubmitState enable the
 * button only when every value, the gender and all three image files are present. A click
 * re-checks that state, stores the gender, and calls submitNidToServer. That method reads the
 * server base, token and device id from default shared preferences, then on a worker thread
 * shrinks oversized images, streams the body, and parses the JSON reply. The volatile submitting
 * flag blocks a second upload while one is running, and the temporary cache JPEGs are deleted once
 * the request ends.
 */
package com.evtebex.onetelecom;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * The text views also hold the data. updateSubmitState and submitNidToServer read their values
 * back from the views instead of keeping separate fields.
 */
public class NidDetailsActivity extends AppCompatActivity {

    private static final String TAG = "NidDetailsActivity";
    /**
     * Longest side in pixels allowed after scaling. The sampling loop in prepareImageForUpload
     * uses 4400, twice this value, as its coarser limit.
     */
    private static final int MAX_IMAGE_DIMENSION = 2200;
    /**
     * 4,718,592 is 4.5 × 1024 × 1024. Source files at or below this size are uploaded unchanged,
     * and a recompressed copy must reach this size or the upload fails.
     */
    private static final long MAX_UPLOAD_IMAGE_BYTES = 4718592L;

    private ImageView selfieImage;

    private TextView nameText;
    private TextView usernameText;
    private TextView nidNumberText;
    private TextView dateOfBirthText;
    private TextView missingInfoNotice;

    private RadioGroup genderRadioGroup;
    private MaterialButton submitButton;

    /**
     * An empty string means not chosen or not provided. isExistingFile treats an empty path as a
     * missing file.
     */
    private String selectedGender = "";
    private String selfiePath = "";
    private String nidFrontPath = "";
    private String nidBackPath = "";

    /**
     * Set on the UI thread when a click starts an upload and cleared when the worker posts its
     * result back. While true, submitNidToServer returns at once and updateSubmitState keeps the
     * button disabled.
     */
    private volatile boolean submitting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nid_details);

        getWindow().setStatusBarColor(Color.parseColor("#0B7A42"));
        getWindow().setNavigationBarColor(Color.WHITE);

        // Views must be bound first, because every later step reads these fields. loadDetails
        // calls updateSubmitState, which needs the text views, the notice and the button.
        bindViews();
        setupToolbar();
        setupGenderSelection();
        loadDetails();
        setupSubmitButton();
    }

    private void bindViews() {
        selfieImage = findViewById(R.id.selfieImage);

        nameText = findViewById(R.id.nameText);
        usernameText = findViewById(R.id.usernameText);
        nidNumberText = findViewById(R.id.nidNumberText);
        dateOfBirthText = findViewById(R.id.dateOfBirthText);
        missingInfoNotice = findViewById(R.id.missingInfoNotice);

        genderRadioGroup = findViewById(R.id.genderRadioGroup);
        submitButton = findViewById(R.id.submitButton);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("তথ্য যাচাই");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void setupGenderSelection() {
        // Maps the checked radio id to the value sent to the server. Any other id, such as -1
        // after the group is cleared, empties the gender. Every change re-evaluates the button.
        genderRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.maleRadioButton) {
                selectedGender = "Male";
            } else if (checkedId == R.id.femaleRadioButton) {
                selectedGender = "Female";
            } else if (checkedId == R.id.otherRadioButton) {
                selectedGender = "Other";
            } else {
                selectedGender = "";
            }

            updateSubmitState();
        });
    }

    private void loadDetails() {
        Intent intent = getIntent();

        String name = cleanValue(intent.getStringExtra("name"));
        String nidNumber = cleanValue(intent.getStringExtra("nid_number"));
        String dateOfBirth = cleanValue(intent.getStringExtra("date_of_birth"));

        String usernameFromIntent = cleanValue(intent.getStringExtra("username"));
        // When the username extra is missing, blank, "null" or "not available", the stored
        // preferences are searched instead.
        String username = TextUtils.isEmpty(usernameFromIntent)
                ? resolveUsernameFromPreferences()
                : usernameFromIntent;

        // The paths are kept for validation and upload. Only the selfie is displayed; the front
        // and back images are only checked for existence and then sent.
        selfiePath = cleanValue(intent.getStringExtra("selfie_path"));
        nidFrontPath = cleanValue(intent.getStringExtra("nid_front_path"));
        nidBackPath = cleanValue(intent.getStringExtra("nid_back_path"));

        setDisplayValue(nameText, name);
        setDisplayValue(usernameText, username);
        setDisplayValue(nidNumberText, nidNumber);
        setDisplayValue(dateOfBirthText, dateOfBirth);

        loadLocalImage(selfieImage, selfiePath);

        // Runs after the views are filled, so the button, its opacity and the notice match what
        // was loaded.
        updateSubmitState();
    }

    private void updateSubmitState() {
        // A missing value is displayed as "—" by setDisplayValue. That is why each value read back
        // here is also compared against the dash.
        String name = cleanValue(nameText.getText().toString());
        String username = cleanValue(usernameText.getText().toString());
        String nidNumber = cleanValue(nidNumberText.getText().toString());
        String dateOfBirth = cleanValue(dateOfBirthText.getText().toString());

        // All conditions must hold. For example, a complete form with the back-image file deleted
        // from storage still leaves the button disabled and the notice visible.
        boolean enabled = !submitting
                && !TextUtils.isEmpty(name)
                && !"—".equals(name)
                && !TextUtils.isEmpty(username)
                && !"—".equals(username)
                && !TextUtils.isEmpty(nidNumber)
                && !"—".equals(nidNumber)
                && !TextUtils.isEmpty(dateOfBirth)
                && !"—".equals(dateOfBirth)
                && !TextUtils.isEmpty(selectedGender)
                && isExistingFile(selfiePath)
                && isExistingFile(nidFrontPath)
                && isExistingFile(nidBackPath);

        submitButton.setEnabled(enabled);
        submitButton.setAlpha(enabled ? 1f : 0.5f);
        // The notice is also shown while an upload is running, because submitting disables the
        // button.
        missingInfoNotice.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    private boolean isExistingFile(String path) {
        // Existence is checked at call time, so a file removed after loading is caught on the next
        // check.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    private String resolveUsernameFromPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Keys are tried in this order, and the first non-empty cleaned value wins. For example, a
        // blank "username" with a stored "phone" yields the phone value, and no match yields "".
        String[] possibleKeys = new String[]{
                "username",
                "phone",
                "user_name",
                "mobile",
                "userid",
                "user_id"
        };

        for (String key : possibleKeys) {
            String value = cleanValue(preferences.getString(key, ""));
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }

        return "";
    }

    private void setDisplayValue(TextView view, String value) {
        // The dash placeholder keeps the row visible. updateSubmitState later treats it as empty.
        view.setText(TextUtils.isEmpty(value) ? "—" : value);
    }

    /**
     * Trims the value and turns null, blank, "null" and "not available" (ignoring case and
     * surrounding spaces) into "". For example, "  NULL " becomes "" and " Abc " becomes "Abc".
     */
    private String cleanValue(String value) {
        if (value == null
                || value.trim().isEmpty()
                || "null".equalsIgnoreCase(value.trim())
                || "not available".equalsIgnoreCase(value.trim())) {
            return "";
        }

        return value.trim();
    }

    private void loadLocalImage(ImageView imageView, String path) {
        if (imageView == null || TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        // A path whose file is missing leaves the image view unchanged, without an error.
        if (file.exists()) {
            imageView.setImageURI(Uri.fromFile(file));
        }
    }

    private void setupSubmitButton() {
        submitButton.setOnClickListener(v -> {
            // Re-checks right before submitting because an image file may have disappeared since
            // loading. The rejection path returns without touching submitting.
            updateSubmitState();

            if (!submitButton.isEnabled()) {
                Toast.makeText(
                        NidDetailsActivity.this,
                        "সব প্রয়োজনীয় তথ্য, তিনটি ছবি এবং লিঙ্গ নির্বাচন নিশ্চিত করুন।",
                        Toast.LENGTH_LONG
                ).show();
                return;
            }

            // The gender is stored locally before any network work, so it stays saved even if the
            // upload later fails.
            saveSelectedGender();
            submitNidToServer();
        });
    }

    private void saveSelectedGender() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        preferences.edit()
                .putString("gender", selectedGender)
                .apply();
    }

    private void submitNidToServer() {
        // Runs on the UI thread. Together with submitting being set before the thread starts, a
        // rapid second tap returns here.
        if (submitting) {
            return;
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // If any of these three preferences is missing after cleaning, a toast is shown and
        // nothing is sent. The button stays enabled so the user can retry.
        String apiBase = cleanValue(preferences.getString("url", ""));
        String token = cleanValue(preferences.getString("token", ""));
        String deviceId = cleanValue(preferences.getString("device", ""));

        if (TextUtils.isEmpty(apiBase) || TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceId)) {
            Toast.makeText(
                    this,
                    "Server login তথ্য পাওয়া যায়নি। আবার লগইন করুন।",
                    Toast.LENGTH_LONG
            ).show();
            return;
        }

        // Values are read on the UI thread and captured by the worker lambda. Edits to the views
        // after this point do not reach the request.
        String name = cleanValue(nameText.getText().toString());
        String nidNumber = cleanValue(nidNumberText.getText().toString());
        String dateOfBirth = cleanValue(dateOfBirthText.getText().toString());

        File front = new File(nidFrontPath);
        File back = new File(nidBackPath);
        File selfie = new File(selfiePath);

        // A second existence check, done just before the thread starts, so the worker begins with
        // three readable sources.
        if (!front.exists() || !back.exists() || !selfie.exists()) {
            Toast.makeText(
                    NidDetailsActivity.this,
                    "আপলোড করা এক বা একাধিক ছবি পাওয়া যায়নি।",
                    Toast.LENGTH_LONG
            ).show();
            return;
        }

        // Disables the button and changes its label before the thread starts. Only the posted
        // callbacks restore the label and clear the flag.
        submitting = true;
        submitButton.setEnabled(false);
        submitButton.setAlpha(0.5f);
        submitButton.setText("জমা হচ্ছে...");

        // Bitmap and network work runs off the main thread. Every view change is posted back
        // through runOnUiThread.
        new Thread(() -> {
            HttpURLConnection connection = null;
            File frontUpload = null;
            File backUpload = null;
            File selfieUpload = null;

            try {
                // Each call returns either the source file itself or a new cache JPEG. If one call
                // throws, the later upload variables stay null, and the cleanup in finally skips
                // them.
                frontUpload = prepareImageForUpload(front, "nid_front");
                backUpload = prepareImageForUpload(back, "nid_back");
                selfieUpload = prepareImageForUpload(selfie, "nid_selfie");

                String apiUrl = buildApiUrl(apiBase);

                // The boundary separates the parts and must match the one named in the
                // Content-Type header below. The current time makes it differ between requests.
                String boundary = "----OneTelecomNid" + System.currentTimeMillis();
                String lineEnd = "\r\n";
                String twoHyphens = "--";

                URL url = new URL(apiUrl);
                connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                // Allows 60 seconds to connect and 120 seconds to read, since three images of up
                // to 4.5 MiB each may be sent.
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(120000);

                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                // Closing the stream at the end of this block finishes the body before
                // getResponseCode sends the request and waits for the reply.
                try (DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream())) {
                    writeTextPart(outputStream, boundary, "token", token);
                    writeTextPart(outputStream, boundary, "deviceid", deviceId);
                    writeTextPart(outputStream, boundary, "name", name);
                    writeTextPart(outputStream, boundary, "gender", selectedGender);
                    writeTextPart(outputStream, boundary, "nid_number", nidNumber);
                    writeTextPart(outputStream, boundary, "date_of_birth", dateOfBirth);

                    writeFilePart(outputStream, boundary, "front_image", frontUpload);
                    writeFilePart(outputStream, boundary, "back_image", backUpload);
                    writeFilePart(outputStream, boundary, "selfie_image", selfieUpload);

                    // The closing delimiter, with two trailing hyphens after the boundary, ends
                    // the multipart body. Without it the server cannot tell where the last file
                    // ends.
                    outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                    outputStream.flush();
                }

                int responseCode = connection.getResponseCode();
                // Codes 200 to 399 are read from the input stream, others from the error stream. A
                // null error stream gives "", and new JSONObject("") then throws, so that case
                // ends in the catch block.
                String responseBody = readStream(
                        responseCode >= 200 && responseCode < 400
                                ? connection.getInputStream()
                                : connection.getErrorStream()
                );

                Log.d(TAG, "NID API response: " + responseBody);

                JSONObject response = new JSONObject(responseBody);
                // Success only when the integer field "success" equals 1. A missing field or any
                // other value counts as failure, and the default message is chosen to match the
                // outcome.
                boolean success = response.optInt("success", 0) == 1;
                String message = response.optString(
                        "message",
                        success ? "সফলভাবে জমা হয়েছে।" : "তথ্য জমা দেওয়া যায়নি।"
                );

                // On success the button keeps the disabled state set at submit time, because
                // updateSubmitState is not called and the dialog leads away. On failure it is
                // re-enabled if the form is still complete.
                runOnUiThread(() -> {
                    submitting = false;
                    submitButton.setText("তথ্য জমা দিন");

                    if (success) {
                        showSuccessDialog();
                    } else {
                        updateSubmitState();
                        Toast.makeText(NidDetailsActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });

            } catch (Exception e) {
                // Catches network, JSON and image-preparation errors. The messages from
                // prepareImageForUpload are written for display and appear unchanged in the toast
                // below.
                Log.e(TAG, "NID submit error", e);

                runOnUiThread(() -> {
                    submitting = false;
                    submitButton.setText("তথ্য জমা দিন");
                    updateSubmitState();

                    String errorMessage = e.getMessage();
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = "Server-এর সাথে সংযোগ করা যায়নি।";
                    }

                    Toast.makeText(NidDetailsActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                });

            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

                // Runs after success and after failure. Only generated cache copies are deleted,
                // never the user's source images.
                deleteTemporaryUploadFile(frontUpload, front);
                deleteTemporaryUploadFile(backUpload, back);
                deleteTemporaryUploadFile(selfieUpload, selfie);
            }
        }).start();
    }

    /**
     * Returns the source as it is when it fits the byte limit. Otherwise it decodes a downsampled
     * bitmap, scales it to at most 2200 pixels per side, and re-encodes it as JPEG in the cache
     * directory at falling quality until it fits.
     */
    private File prepareImageForUpload(File sourceFile, String outputPrefix) throws Exception {
        if (sourceFile == null || !sourceFile.exists()) {
            throw new java.io.IOException("আপলোডের ছবি পাওয়া যায়নি।");
        }

        if (sourceFile.length() <= MAX_UPLOAD_IMAGE_BYTES) {
            return sourceFile;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads the image size without allocating pixels. A width or height
        // of zero or less means the file could not be parsed as an image.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), bounds);

        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new java.io.IOException("ছবিটি পড়া যায়নি।");
        }

        int sampleSize = 1;
        // Doubles the sample size until both sides are at most 4400. For example, a 9000×6000
        // image goes from 1 to 2 (4500 is still too wide) and then to 4, which decodes at about
        // 2250×1500.
        while ((bounds.outWidth / sampleSize) > 4400 || (bounds.outHeight / sampleSize) > 4400) {
            sampleSize *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
        // ARGB_8888. JPEG output has no alpha anyway.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap decoded = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
        if (decoded == null) {
            throw new java.io.IOException("ছবিটি compress করা যায়নি।");
        }

        Bitmap scaled = decoded;

        try {
            int width = decoded.getWidth();
            int height = decoded.getHeight();

            if (width > MAX_IMAGE_DIMENSION || height > MAX_IMAGE_DIMENSION) {
                // Continuing the example, 2250×1500 gives scale = min(2200/2250, 2200/1500) ≈
                // 0.978, so the target is 2200×1467 and the aspect ratio is kept.
                float scale = Math.min(
                        MAX_IMAGE_DIMENSION / (float) width,
                        MAX_IMAGE_DIMENSION / (float) height
                );

                int targetWidth = Math.max(1, Math.round(width * scale));
                int targetHeight = Math.max(1, Math.round(height * scale));
                scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
            }

            // The prefix and the millisecond timestamp give each of the three copies its own cache
            // file name.
            File output = new File(
                    getCacheDir(),
                    outputPrefix + "_" + System.currentTimeMillis() + ".jpg"
            );

            int quality = 88;
            // Tries qualities 88, 80, 72, 64, 56 and 48, which is six attempts, because 40 falls
            // below 45. Each attempt overwrites the same file from scratch.
            while (quality >= 45) {
                try (FileOutputStream outputStream = new FileOutputStream(output, false)) {
                    boolean compressed = scaled.compress(
                            Bitmap.CompressFormat.JPEG,
                            quality,
                            outputStream
                    );

                    outputStream.flush();

                    if (!compressed) {
                        throw new java.io.IOException("ছবিটি compress করা যায়নি।");
                    }
                }

                if (output.length() <= MAX_UPLOAD_IMAGE_BYTES) {
                    return output;
                }

                quality -= 8;
            }

            // Removes the last oversized attempt so that a failure leaves no copy behind for the
            // caller to clean up.
            if (output.exists()) {
                output.delete();
            }

            throw new java.io.IOException(
                    "ছবিটি 5 MB-এর নিচে আনা যায়নি। অন্য ছবি নির্বাচন করুন।"
            );

        } finally {
            // scaled and decoded are the same object when no scaling happened, so the identity
            // check keeps that bitmap from being recycled twice. Only the written file is
            // returned, so both bitmaps can be freed here.
            if (scaled != decoded && !scaled.isRecycled()) {
                scaled.recycle();
            }

            if (!decoded.isRecycled()) {
                decoded.recycle();
            }
        }
    }

    private void deleteTemporaryUploadFile(File uploadFile, File originalFile) {
        if (uploadFile == null || originalFile == null) {
            return;
        }

        // Comparing absolute paths means a source returned unchanged by prepareImageForUpload is
        // never deleted.
        if (!uploadFile.getAbsolutePath().equals(originalFile.getAbsolutePath())
                && uploadFile.exists()) {
            uploadFile.delete();
        }
    }

    private String buildApiUrl(String apiBase) {
        String host = cleanValue(apiBase).replaceFirst("^(http[s]?://www\\.|http[s]?://|www\\.)", "");

        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }

        // The scheme is always https, whatever the stored base used, and the endpoint path is
        // fixed.
        return "https://" + host + "/apiapp/submit_nid";
    }

    /**
     * Writes one form field. The header lines use writeBytes, which keeps the low byte of each
     * char and suits these ASCII headers, while the value is encoded as UTF-8 so Bengali text
     * arrives intact.
     */
    static void writeTextPart(
            DataOutputStream outputStream,
            String boundary,
            String name,
            String value
    ) throws Exception {
        outputStream.writeBytes("--" + boundary + "\r\n");
        outputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
        outputStream.writeBytes("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        outputStream.write(value.getBytes(StandardCharsets.UTF_8));
        outputStream.writeBytes("\r\n");
    }

    static void writeFilePart(
            DataOutputStream outputStream,
            String boundary,
            String fieldName,
            File file
    ) throws Exception {
        // The file is streamed in 8 KB chunks, so the whole image is never held in memory. The
        // CRLF at the end separates the part from the next boundary.
        outputStream.writeBytes("--" + boundary + "\r\n");
        outputStream.writeBytes(
                "Content-Disposition: form-data; name=\"" + fieldName +
                        "\"; filename=\"" + file.getName() + "\"\r\n"
        );
        outputStream.writeBytes("Content-Type: " + getMimeType(file) + "\r\n");
        outputStream.writeBytes("Content-Transfer-Encoding: binary\r\n\r\n");

        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int bytesRead;

            while ((bytesRead = fileInputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }

        outputStream.writeBytes("\r\n");
    }

    /**
     * The type is chosen from the file extension only. Cache copies always end in .jpg, and any
     * other name, including .jpeg or none, is labeled image/jpeg.
     */
    static String getMimeType(File file) {
        String fileName = file.getName().toLowerCase();

        if (fileName.endsWith(".png")) {
            return "image/png";
        }

        if (fileName.endsWith(".webp")) {
            return "image/webp";
        }

        return "image/jpeg";
    }

    /**
     * Joins lines without separators, which is enough for a JSON reply. A null stream gives an
     * empty string instead of an exception.
     */
    static String readStream(InputStream inputStream) throws Exception {
        if (inputStream == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, StandardCharsets.UTF_8)
        )) {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        }

        return builder.toString();
    }

    private void showSuccessDialog() {
        // A screen the user has already left gets no dialog; its window is gone.
        if (isFinishing()) return;

        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_request_success);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        MaterialButton okButton = dialog.findViewById(R.id.okButton);

        // Dismisses the dialog, opens Welcome with CLEAR_TOP and NEW_TASK, and finishes this
        // screen so that Back does not return to the submitted form.
        okButton.setOnClickListener(v -> {
            dialog.dismiss();

            Intent intent = new Intent(NidDetailsActivity.this, Welcome.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK
            );
            startActivity(intent);
            finish();
        });

        dialog.setOnShowListener(dialogInterface -> {
            if (dialog.getWindow() != null) {
                // Sets the dialog to 90 percent of the screen width; for example, a screen 1080
                // pixels wide gives 972.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
                dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                // Replaces the transparent background set before showing with the dialog's
                // drawable once the window exists.
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_success_dialog);
            }

            Animation animation = AnimationUtils.loadAnimation(NidDetailsActivity.this, R.anim.success_pop);
            View checkAnimationView = dialog.findViewById(R.id.checkAnimationView);
            // The check animation starts only after the dialog is visible, so it plays on screen
            // rather than before layout.
            checkAnimationView.startAnimation(animation);
        });

        dialog.show();
    }
}
