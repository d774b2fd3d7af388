/*
 * Full-screen barcode scanner started for a result. It shows the back camera's preview on a
 * TextureView and hands one preview frame at a time to ZXing on a worker thread; the first code
 * read is returned as the String extra "barcode_value" with RESULT_OK. When no camera can be
 * opened the result code is 2 ("no barcode detected" for the callers); the cancel text returns
 * RESULT_CANCELED.
 */
package com.mivalia.finance.ui.scanner;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mivalia.finance.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation") // android.hardware.Camera needs no extra library
public class BarcodeScannerActivity extends AppCompatActivity
        implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {

    /** Result code the callers read as "no barcode detected". */
    private static final int RESULT_NO_BARCODE = 2;

    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private TextureView previewView;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        previewView = findViewById(R.id.preview_view);
        previewView.setSurfaceTextureListener(this);
        TextView cancel = findViewById(R.id.cancel_text);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (Camera.getNumberOfCameras() == 0) throw new RuntimeException("no camera");
            camera = Camera.open(0);
        } catch (RuntimeException e) {
            // No camera, camera in use, or permission missing.
            setResult(RESULT_NO_BARCODE);
            finish();
            return;
        }
        if (previewView.isAvailable()) startPreview(previewView.getSurfaceTexture());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decoder.shutdownNow();
    }

    private void startPreview(SurfaceTexture texture) {
        if (camera == null) return;
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            setResult(RESULT_NO_BARCODE);
            finish();
            return;
        }
        // Back cameras are mounted landscape; portrait shows them turned by 90 degrees.
        camera.setDisplayOrientation(90);
        Camera.Parameters params = camera.getParameters();
        if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(params);
        }
        camera.startPreview();
        camera.setOneShotPreviewCallback(this);
    }

    /** Decodes one NV21 frame off the main thread, then asks for the next frame if none was read. */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        Camera.Size size = cam.getParameters().getPreviewSize();
        decoder.execute(() -> {
            String code = decode(data, size.width, size.height);
            runOnUiThread(() -> {
                if (code != null && !code.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putExtra("barcode_value", code));
                    finish();
                } else if (camera != null) {
                    camera.setOneShotPreviewCallback(this);
                }
            });
        });
    }

    /** Turns the luminance plane by 90 degrees, as shown on screen, and reads any format. */
    private String decode(byte[] nv21, int w, int h) {
        byte[] turned = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) turned[x * h + h - 1 - y] = nv21[y * w + x];
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(turned, h, w, 0, 0, h, w, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        startPreview(texture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {}

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {}
}
