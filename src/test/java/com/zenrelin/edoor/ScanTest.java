/*
 * Checks that a QR code read by ScanActivity reaches Dart once. Each test calls jumpScanCode on
 * the zenrelin_scan channel, builds the ScanActivity that call started, and compares the events
 * collected by the listener that setUp registers before any scan. The camera path puts QR bitmaps
 * into the RemoteView's onPreviewFrame. The photo path clicks the photo button, grants the
 * permission, and returns a picker result. Every expected event is the map that scanned() builds:
 * the decoded uri, and whether it came from the camera.
 */
package com.zenrelin.edoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import com.elvevik.photopicker.activity.PickerImageActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;
import com.zenrelin.scan.zenrelin_scan.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartSide;
import testing.MediaStoreProvider;

/** Dart's zenrelin_scan opens ScanActivity; a decoded code reaches Dart on the event channel. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static final String SCAN = "zenrelin_scan";
    /**
     * Both paths have to decode exactly this text, since it is the uri of every expected event.
     */
    private static final String DOOR = "https://www.zenrelin.com/door?sn=Q7-0021";

    private Application app;
    private DartSide dart;
    /**
     * Its values collect each event in arrival order, so the size shows how many codes were sent.
     */
    private DartSide.Events codes;

    @Before
    public void setUp() {
        ShellRun.freshProcess();
        ShellRun.consent(true);
        app = RuntimeEnvironment.getApplication();
        dart = ShellRun.dart(ShellRun.launch(null).get());
        // Listening in setUp, before any scan, means no event from the first scan is missed.
        codes = dart.listen("EventChannel", null);
    }

    @Test
    public void j10CameraScanReachesDartOnce() throws Exception {
        ScanActivity scan = openScan(false);
        // When jumpScanCode is given false, the photo button is expected to be hidden.
        assertEquals(View.GONE, scan.findViewById(R.id.ll_scan_photo).getVisibility());
        // The camera view is expected to be the first child of the rim frame.
        RemoteView camera = (RemoteView) ((FrameLayout) scan.findViewById(R.id.rim)).getChildAt(0);

        // A true return means the frame was decoded.
        assertTrue(camera.onPreviewFrame(qr(DOOR)));
        assertEquals(Collections.singletonList(scanned(DOOR, true)), codes.values);
        // The same code held in view is not sent again until Dart has answered it.
        camera.onPreviewFrame(qr(DOOR));
        assertEquals(1, codes.values.size());
        // Dart's showToast reply lifts the hold, so the next frame with the same code is sent and
        // the count rises from 1 to 2.
        assertEquals(true, dart.invokeMethod(SCAN, "showToast", "已识别").answered);
        camera.onPreviewFrame(qr(DOOR));
        assertEquals(2, codes.values.size());

        dart.invokeMethod(SCAN, "showAlertDialog", Map.of("title", "无效二维码", "content", "请扫描门禁二维码"));
        assertEquals("无效二维码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(true, dart.invokeMethod(SCAN, "finishScanCode", null).answered);
        // finishScanCode is expected to finish the activity as well as answer true.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void pickedPhotoIsDecoded() throws Exception {
        ScanActivity scan = openScan(true);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_scan_photo).getVisibility());

        // The photo the picker returns, as the gallery (MediaStore) holds it.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "door_qr.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The insert returns a uri whose last segment is the row id, and the photo's bytes are
        // registered under that id below.
        Uri photo = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr(DOOR).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Opening the row's content uri now yields the PNG bytes, as if the gallery held the
        // image.
        shadowOf(app.getContentResolver()).registerInputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(photo)),
                new ByteArrayInputStream(png.toByteArray()));

        // 相册: the storage permission is asked for, granted, then the picker opens.
        scan.findViewById(R.id.ll_scan_photo).performClick();
        // The grant is delivered directly in place of the system dialog, and only after it is the
        // picker expected to start.
        scan.onRequestPermissionsResult(ScanActivity.WRITE_PERMISSION,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(PickerImageActivity.class.getName(), picker.getComponent().getClassName());
        // The file name in this path is the DISPLAY_NAME of the row inserted above, and no file is
        // written at the path.
        Intent picked = new Intent().putStringArrayListExtra(PickerImageActivity.EXTRA_RESULT,
                new ArrayList<>(Collections.singletonList("/storage/emulated/0/Pictures/door_qr.png")));
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, picked);
        // A photo result carries isFromScan false.
        assertEquals(Collections.singletonList(scanned(DOOR, false)), codes.values);
    }

    @Test
    public void pickedPhotoOutsideTheMediaStoreIsDecodedFromItsPath() throws Exception {
        ScanActivity scan = openScan(true);
        // The gallery has no row of that name: the picker's path is the only way to the photo.
        MediaStoreProvider.install(new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}));
        // The file is real and readable here, unlike the path used in the previous test.
        File photo = new File(app.getFilesDir(), "door_qr.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            qr(DOOR).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        scan.findViewById(R.id.ll_scan_photo).performClick();
        scan.onRequestPermissionsResult(ScanActivity.WRITE_PERMISSION,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
        shadowOf(scan).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                PickerImageActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(photo.getAbsolutePath()))));
        assertEquals(Collections.singletonList(scanned(DOOR, false)), codes.values);
    }

    private ScanActivity openScan(boolean withPhoto) {
        // The boolean argument decides whether the photo button is shown, and the call must answer
        // true.
        assertEquals(true, dart.invokeMethod(SCAN, "jumpScanCode", withPhoto).result);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist when
        // they are looked up.
        return Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
    }

    private static Map<String, Object> scanned(String uri, boolean fromScan) {
        Map<String, Object> map = new HashMap<>();
        // The emitted event must equal this map entry for entry, since the asserts use List and
        // Map equality.
        map.put("uri", uri);
        map.put("isFromScan", fromScan);
        return map;
    }

    /** A QR code of text, as the camera or a photo shows it. */
    private static Bitmap qr(String text) throws Exception {
        // The encoded grid is 200 by 200, the same size as the bitmap built from it.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Pixels are stored row by row, so module (x=3, y=1) lands at index 1*200+3=203.
                // Set modules become opaque black and all others opaque white.
                pixels[y * 200 + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }
}
