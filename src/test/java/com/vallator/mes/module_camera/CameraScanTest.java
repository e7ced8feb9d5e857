/*
 * Scans merchant QR codes from picked pictures. The pictures are real ZXing-encoded PNGs, and
 * native graphics mode gives decoded bitmaps actual pixels to read. The first test shows that a
 * refused camera permission opens no scan screen. Once the permission is granted, picking the code
 * of merchant m1 closes the scanner and opens the web passport page for booking 3001 with the
 * session token. The second test checks that a blank picture and a readable code unrelated to any
 * merchant each raise their own toast and open nothing. pick answers the system picker through the
 * content resolver shadow, and png builds the picture bytes.
 */
package com.vallator.mes.module_camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vallator.mes.AppTestCase;
import com.vallator.mes.middleware.MyApplication;
import com.vallator.mes.module_camera.ui.CameraActivity;
import com.vallator.mes.module_login.ui.MainActivity;
import com.vallator.mes.module_webview.ui.NewsWebActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan a merchant QR code from a picked picture, once the camera is allowed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScanTest extends AppTestCase {

    @Test
    public void pickedMerchantCodeOpensThePassportPage() throws Exception {
        login("10001", "Passw0rd1", 0);
        MainActivity main = start(MainActivity.class);
        // Camera refused: no scan screen.
        main.findViewById(android.R.id.content).findViewWithTag("scanBtn").performClick();
        // The permission request may come after the click returns, so the test polls for it.
        waitUntil("the camera request", () -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Replays a refusal to the request the screen made.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Thread.sleep(250); // past the button's throttle
        idle();
        // Robolectric records the permission request itself as a started activity with this
        // action. The following null shows the refusal started nothing else, no scan screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        // With the permission already granted, the next tap goes straight to the scan screen
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(android.R.id.content).findViewWithTag("scanBtn").performClick();
        waitUntil("the scan screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        CameraActivity camera = follow(main, CameraActivity.class);
        // The code's text is JSON with merchant id m1; the passport page below names booking 3001,
        // which the server ties to it.
        pick(camera, png("{\"id\":\"m1\"}"));
        waitUntil("the passport page", () -> shadowOf(main).peekNextStartedActivity() != null);
        // A successful scan closes the scanner itself.
        assertTrue(camera.isFinishing());
        Intent passport = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsWebActivity.class.getName(), passport.getComponent().getClassName());
        assertEquals(MyApplication.getHost() + "/#/Passport?fromScan=true&id=3001", passport.getStringExtra("WEB_URL"));
        assertEquals(MyApplication.getToken(), passport.getStringExtra("WEB_AUTHORIZATION"));
    }

    @Test
    public void pictureWithoutOrWithAnUnrelatedCodeShowsItsToast() throws Exception {
        login("10001", "Passw0rd1", 0);
        MainActivity main = start(MainActivity.class);
        CameraActivity camera = start(CameraActivity.class);
        // png(null) is all white, so nothing can be decoded. String.valueOf turns a missing toast
        // into "null" instead of throwing while the test polls.
        pick(camera, png(null));
        waitUntil("the toast", () -> "This QR code cannot be identified.".equals(String.valueOf(latestToast()).trim()));
        // A failed scan keeps the scanner open; only leftBtn closes it.
        assertFalse(camera.isFinishing());
        camera.findViewById(android.R.id.content).findViewWithTag("leftBtn").performClick();
        assertTrue(camera.isFinishing());

        // This picture holds a readable code with no merchant information, which gives the
        // no-match toast and starts nothing on the main screen.
        pick(start(CameraActivity.class), png("https://example.com/menu"));
        waitUntil("the toast", () -> "No match information found. Please scan right QR code.".equals(latestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Taps the picture button and answers the system picker with this picture. */
    private void pick(CameraActivity camera, byte[] picture) {
        // The picture button starts the system picker for a result, whose request is kept so the
        // answer can be routed back.
        camera.findViewById(android.R.id.content).findViewWithTag("scanPhoto").performClick();
        ShadowActivity.IntentForResult picker = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, shadowOf(camera).getNextStartedActivity().getAction());
        // The URI is made distinct by the picture's byte length; registering the stream makes the
        // content resolver serve exactly these bytes when the screen opens it.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(picture.length));
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        // Delivers RESULT_OK with the URI as data to the scanner's result handler for that picker
        // request.
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A PNG picture of the QR code of text, or a blank one for null. */
    private static byte[] png(String text) throws Exception {
        // Encoding at exactly 240×240 gives one matrix cell per pixel; null leaves no matrix at
        // all.
        BitMatrix code = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                // Set cells become black and every other pixel white, so a null matrix gives a
                // plain white picture.
                image.setRGB(x, y, code != null && code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
