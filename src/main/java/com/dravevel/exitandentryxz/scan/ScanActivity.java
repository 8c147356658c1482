/*
 * Reads a QR code from the live camera preview and returns its text as the SCAN_RESULT extra with
 * RESULT_OK. The camera is opened in onResume and released in onPause, while the surface callbacks
 * track the holder. startPreview is called from both sides and starts only once both the camera
 * and the holder exist, whichever arrives second. Each preview frame goes to onPreviewFrame, which
 * tries to decode it and, on failure, waits for the next frame.
 */
package com.dravevel.exitandentryxz.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dravevel.exitandentryxz.R;
import com.dravevel.exitandentryxz.tourtrip.TourTripInListActivity;
import com.example.tomasyb.baselib.base.mvp.BaseActivity;
import com.example.tomasyb.baselib.base.mvp.IBasePresenter;
import com.example.tomasyb.baselib.util.LogUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫: 从相机预览帧中识别二维码, 结果以SCAN_RESULT返回
 */
public class ScanActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.sv_preview)
    SurfaceView svPreview;
    /**
     * mCamera is set only between onResume and onPause, and mHolder only while the surface exists.
     */
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private final QRCodeReader mReader = new QRCodeReader();

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView() {
        title.setText(getIntent().getStringExtra(TourTripInListActivity.KEY_TITLE));
        svPreview.getHolder().addCallback(this);
    }

    @Override
    public IBasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open with no argument opens the first back-facing camera.
        mCamera = Camera.open();
        mCamera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The callback is removed before stopping, so no frame arrives after release. The field is
        // nulled so that startPreview does nothing until the next onResume.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    private void startPreview() {
        // Called from both onResume and surfaceCreated. Whichever runs first returns here, and the
        // second call starts the preview.
        if (mCamera == null || mHolder == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            LogUtils.e(e.toString());
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is the scan area: left 0, top 0, full width and height, and not
        // mirrored. Only the luminance plane is read, which the default NV21 preview format places
        // first in the data.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            String text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // The callback is cleared at once, so later frames are not decoded again while the
            // screen finishes.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
            finish();
        } catch (ReaderException e) {
            // A frame with no readable code throws. reset clears the reader's state so the next
            // frame can be tried.
            mReader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        finish();
    }
}
