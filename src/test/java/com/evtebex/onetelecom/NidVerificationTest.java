/*
 * Walks the identity verification flow: the profile's verification card, the policy screen, the
 * two-sided NID capture, the selfie camera, and the details form that submits to the stub server.
 * A shadow for ImageDecoder lets file images be displayed under the test SDK. addCamera registers
 * camera devices that CameraX can bind but that deliver no frames. image writes small real JPEGs
 * under files/kyc, which the screens receive as captured pictures. Screens are chained by taking
 * each started intent from the shadow and building the next activity with it, and camera results
 * are fed back with receiveResult instead of by running the camera.
 */
package com.evtebex.onetelecom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageDecoder;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Size;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NidVerificationTest.FileImageDecoder.class)
public class NidVerificationTest {

    /** ImageView.setImageURI(file) reaches SDK 35's file-descriptor decoder, which Robolectric 4.18 leaves out. */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 35)
    public static class FileImageDecoder extends ShadowImageDecoder {
        /**
         * The descriptor is wrapped in a FileInputStream and handed to the stream-based decoder
         * entry with an 8192-byte scratch buffer.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source source) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], source);
        }
    }

    @Before
    public void setUp() throws Exception {
        Session.freshServer();
        // Signing in after the reset lets the profile and details screens load demo's records from
        // the fresh stub.
        Session.signIn("demo", "1234");
        // On a device ML Kit's init provider does this at start; the camera screens' detectors need it.
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication());
    }

    /** Adds a camera device (back or front) that CameraX can open; it delivers no frames. */
    private static void addCamera(String id, int facing) {
        // The lens facing value is what lets a camera be picked as back or front; the other keys
        // describe a plain LIMITED, backward-compatible device with no flash.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(camera).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(camera).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        shadowOf(camera).set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[]{CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        StreamConfigurationMapBuilder streams = StreamConfigurationMapBuilder.newBuilder();
        for (int halFormat : new int[]{0x21, 0x22, 0x23}) {   // HAL blob (JPEG), private, YUV_420_888
            // Each of the three formats gets both sizes, giving six output configurations in all.
            for (Size size : new Size[]{new Size(320, 240), new Size(640, 480)}) {
                streams.addOutputSize(halFormat, size);
            }
        }
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams.build());
        Context app = RuntimeEnvironment.getApplication();
        // Registering through the CameraManager shadow makes the id visible to anything that lists
        // cameras through the application context.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, camera);
    }

    private static File image(String name) throws Exception {
        // Files go into a kyc folder under the app's files directory, which is created if missing;
        // calling image again with the same name rewrites the same file, so later path comparisons
        // match.
        File file = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "kyc"), name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);   // a small real JPEG
        return file;
    }

    private static Myprofile loadedProfile() throws Exception {
        // setup runs create, start and resume, so the profile's requests are already under way
        // when it returns.
        Myprofile profile = Robolectric.buildActivity(Myprofile.class).setup().get();
        // the loading dialog stays up until the NID status has answered too
        Session.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The details screen as the selfie screen opens it, with the three images and the front side's fields. */
    private static NidDetailsActivity detailsForm() throws Exception {
        // The extras match what the selfie screen passes on: three image paths, the name, birth
        // date, number and gender read from the front side, and the username.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), NidDetailsActivity.class)
                .putExtra("selfie_path", image("live_selfie.jpg").getPath())
                .putExtra("nid_front_path", image("nid_front.jpg").getPath())
                .putExtra("nid_back_path", image("nid_back.jpg").getPath())
                .putExtra("name", "MD KARIM UDDIN").putExtra("date_of_birth", "05 Mar 1990")
                .putExtra("nid_number", "1234567890").putExtra("gender", "Male").putExtra("username", "demo");
        return Robolectric.buildActivity(NidDetailsActivity.class, details).setup().get();
    }

    @Test
    public void profileShowsTheStubsFieldsAndTheCardLeadsThroughThePolicyToTheUploadScreen() throws Exception {
        // These values are the stub's fixed record for demo; after the reset demo has made no
        // submission, so the NID shows Not available and the badge shows NOT VERIFIED.
        Myprofile profile = loadedProfile();
        assertEquals("demo", text(profile, R.id.nick));
        assertEquals("Demo Reseller", text(profile, R.id.aname));
        assertEquals("demo@example.com", text(profile, R.id.email));
        assertEquals("01711000000", text(profile, R.id.phn));
        assertEquals("1990-01-15", text(profile, R.id.birth));
        assertEquals("Not available", text(profile, R.id.nid));
        assertEquals("Dealer", text(profile, R.id.level));
        assertEquals("NOT VERIFIED", text(profile, R.id.verificationBadge));

        profile.findViewById(R.id.identityVerificationCard).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(NidPolicyActivity.class.getName(), next.getComponent().getClassName());
        NidPolicyActivity policy = Robolectric.buildActivity(NidPolicyActivity.class, next).setup().get();
        View agree = policy.findViewById(R.id.agreeButton);
        // Agree stays disabled until the checkbox is ticked, so the upload screen can only be
        // reached after accepting the policy.
        assertFalse(agree.isEnabled());
        policy.findViewById(R.id.agreeCheckbox).performClick();
        assertTrue(agree.isEnabled());
        agree.performClick();
        next = shadowOf(policy).getNextStartedActivity();
        assertEquals(NidUploadActivity.class.getName(), next.getComponent().getClassName());
        // The username is passed on to the upload screen under EXTRA_USERNAME.
        assertEquals("demo", next.getStringExtra(NidUploadActivity.EXTRA_USERNAME));
    }

    @Test
    public void uploadEnablesNextOnceBothSidesComeBackFromTheCameraAndOpensTheSelfieCamera() throws Exception {
        // The permission is granted and both cameras are added before the upload screen starts, so
        // the camera screens built later can open a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NidUploadActivity.class)
                .putExtra(NidUploadActivity.EXTRA_USERNAME, "demo");
        NidUploadActivity upload = Robolectric.buildActivity(NidUploadActivity.class, start).setup().get();
        View next = upload.findViewById(R.id.nextButton);
        // Next starts disabled and, as checked below, stays that way until both sides have
        // returned.
        assertFalse(next.isEnabled());

        upload.findViewById(R.id.frontCameraButton).performClick();
        // The started-for-result record holds the intent with its request code; that same intent
        // is later given to receiveResult, so the result is matched to the front request.
        Intent front = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals("front", front.getStringExtra(NidUploadActivity.EXTRA_CAPTURE_SIDE));
        // The camera screen opens on the device's back camera; with no frames its checks never pass.
        ActivityController<NidCameraActivity> camera = Robolectric.buildActivity(NidCameraActivity.class, front).setup();
        // The loading view goes away once the camera has bound, and only after that does pressing
        // capture reach the checks.
        Session.waitUntil(() -> camera.get().findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("NID-এর সামনের অংশ", text(camera.get(), R.id.title));
        assertNull(ShadowToast.getTextOfLatestToast());   // the camera started
        camera.get().findViewById(R.id.captureButton).performClick();
        assertEquals("সব যাচাই সম্পন্ন হলে ছবি তুলতে পারবেন", ShadowToast.getTextOfLatestToast());
        assertFalse(camera.get().isFinishing());
        // The controller is taken down to destroy so this camera is released before the selfie
        // screen opens another.
        camera.pause().stop().destroy();

        // what the camera screen returns for each side
        shadowOf(upload).receiveResult(front, Activity.RESULT_OK, new Intent()
                .putExtra("image_path", image("nid_front.jpg").getPath()).putExtra("document_check_status", "passed")
                .putExtra("nid_name", "MD KARIM UDDIN").putExtra("gender", "Male")
                .putExtra("nid_number", "1234567890").putExtra("date_of_birth", "05 Mar 1990"));
        // One returned side alone leaves Next disabled.
        assertFalse(next.isEnabled());
        upload.findViewById(R.id.backCameraButton).performClick();
        Intent back = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals("back", back.getStringExtra(NidUploadActivity.EXTRA_CAPTURE_SIDE));
        shadowOf(upload).receiveResult(back, Activity.RESULT_OK, new Intent()
                .putExtra("image_path", image("nid_back.jpg").getPath()).putExtra("document_check_status", "passed"));
        assertTrue(next.isEnabled());

        next.performClick();
        Intent selfie = shadowOf(upload).getNextStartedActivity();
        assertEquals(SelfieCaptureActivity.class.getName(), selfie.getComponent().getClassName());
        // The back path and the front side's number both reach the selfie screen, so data from
        // both results is carried forward.
        assertEquals(image("nid_back.jpg").getPath(), selfie.getStringExtra(NidUploadActivity.EXTRA_NID_BACK_PATH));
        assertEquals("1234567890", selfie.getStringExtra(NidUploadActivity.EXTRA_NID_NUMBER));
        assertEquals("demo", selfie.getStringExtra(NidUploadActivity.EXTRA_USERNAME));
        // Toasts are cleared so that the null check below concerns only the selfie camera's start.
        ShadowToast.reset();
        ActivityController<SelfieCaptureActivity> selfieCamera = Robolectric.buildActivity(SelfieCaptureActivity.class, selfie).setup();
        Session.waitUntil(() -> selfieCamera.get().findViewById(R.id.loading).getVisibility() == View.GONE);
        assertNull(ShadowToast.getTextOfLatestToast());   // the front camera started
        assertFalse(selfieCamera.get().isFinishing());
        selfieCamera.pause().stop().destroy();
    }

    @Test
    public void cameraScreensAskForThePermissionAndCloseWhenItIsRefused() {
        // Both camera screens are checked the same way: created without permission, each requests
        // CAMERA, and a denial gives a toast and finishes the screen.
        for (Class<? extends AppCompatActivity> screen : List.of(NidCameraActivity.class, SelfieCaptureActivity.class)) {
            AppCompatActivity activity = Robolectric.buildActivity(screen).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals("ক্যামেরা অনুমতি প্রয়োজন", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            // Resetting the toasts keeps the second screen's check from seeing the first screen's
            // message.
            ShadowToast.reset();
        }
    }

    @Test
    public void detailsSubmitWhatTheSelfieScreenHandsOverOnceGenderIsChosenAndTheProfileShowsUnderReview() throws Exception {
        NidDetailsActivity form = detailsForm();
        View submit = form.findViewById(R.id.submitButton);
        assertEquals("MD KARIM UDDIN", text(form, R.id.nameText));
        assertFalse(submit.isEnabled());   // gender not chosen yet
        // The missing-info notice shows while a required choice is absent; performClick runs the
        // listener even on a disabled view, so the warning toast appears.
        assertEquals(View.VISIBLE, form.findViewById(R.id.missingInfoNotice).getVisibility());
        submit.performClick();
        assertEquals("সব প্রয়োজনীয় তথ্য, তিনটি ছবি এবং লিঙ্গ নির্বাচন নিশ্চিত করুন।", ShadowToast.getTextOfLatestToast());

        ((RadioButton) form.findViewById(R.id.maleRadioButton)).setChecked(true);
        // Choosing a gender alone enables submit, because the other fields and the three images
        // came with the intent.
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The success dialog appears once the stub has answered; its ok button goes back to
        // Welcome and finishes the form.
        Session.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
        assertEquals(Welcome.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());

        // A newly loaded profile reads the submission from the stub, so the badge turns to UNDER
        // REVIEW and the card no longer takes clicks.
        Myprofile profile = loadedProfile();
        assertEquals("UNDER REVIEW", text(profile, R.id.verificationBadge));
        assertFalse(profile.findViewById(R.id.identityVerificationCard).isClickable());
    }

    @Test
    public void leavingTheDetailsWhileTheySendShowsNoSuccessDialogLater() throws Exception {
        NidDetailsActivity form = detailsForm();
        ((RadioButton) form.findViewById(R.id.maleRadioButton)).setChecked(true);
        TextView submit = form.findViewById(R.id.submitButton);
        submit.performClick();
        // Leaving right after submit, before the answer arrives, is the case under test.
        form.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(form.isFinishing());

        Session.waitUntil(() -> submit.getText().toString().equals("তথ্য জমা দিন"));   // the answer was handled
        // No dialog was ever created, so the answer that arrived after the finish did not try to
        // show one.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
