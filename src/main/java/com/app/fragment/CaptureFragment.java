/*
 * Scans barcodes from the live camera preview. The camera opens only when three things hold: the
 * surface exists, the fragment is resumed, and it is not hidden. Whichever callback completes that
 * set opens it, and any one of them ending closes it. Each preview frame is passed through the
 * zxing reader. The first successful decode sets the decoded flag, so later frames are ignored,
 * and its text goes to SearchProductActivity. The flag is cleared on resume or when the fragment
 * is shown again, which allows a new scan.
 */
package com.app.fragment;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.app.huajiao.R;
import com.app.huajiao.activity.SearchProductActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫一扫：相机预览，逐帧用 zxing 解码，扫到后打开 SearchProductActivity
 */
public class CaptureFragment extends BaseFragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera mCamera;
	private SurfaceHolder mHolder;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed. Every path into openCamera checks it
	 * first, because setPreviewDisplay needs a live surface.
	 */
	private boolean hasSurface;
	// 扫到一次后停止解码，直到重新显示
	private boolean decoded;
	private MultiFormatReader mReader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layer_capture, container, false);
		mHolder = ((SurfaceView) view.findViewById(R.id.preview_view)).getHolder();
		mHolder.addCallback(this);
		// The hints limit the reader to QR plus four 1D product formats. TRY_HARDER trades speed
		// for accuracy on each frame.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
				BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.CODE_128));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		mReader = new MultiFormatReader();
		mReader.setHints(hints);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		decoded = false;
		if (hasSurface && !isHidden()) {
			openCamera();
		}
	}

	@Override
	public void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			closeCamera();
		} else if (hasSurface && isResumed()) {
			decoded = false;
			openCamera();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (isResumed() && !isHidden()) {
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		closeCamera();
	}

	private void openCamera() {
		// Makes repeated triggers harmless, for example surfaceCreated arriving after onResume has
		// already opened the camera.
		if (mCamera != null) {
			return;
		}
		// If open succeeds but a later step throws, the catch releases the partly set-up camera.
		// If open itself throws, mCamera stays null and no preview runs.
		try {
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(mHolder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			// 相机不可用（被占用或没有后置摄像头）
			closeCamera();
		}
	}

	private void closeCamera() {
		if (mCamera != null) {
			// The preview callback is detached before release, so no frame is delivered for a
			// camera that has been freed.
			mCamera.stopPreview();
			mCamera.setPreviewCallback(null);
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded) {
			return;
		}
		// The luminance source reads the first width*height bytes as grey values, which is the Y
		// plane of the default NV21 frame. For example, a 640x480 preview uses the first 307200
		// bytes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		Result result;
		try {
			result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 本帧没有条码，等下一帧
			return;
		} finally {
			// Runs in finally, so reader state from decodeWithState never carries into the next
			// frame, whether or not decoding succeeded.
			mReader.reset();
		}
		// Set before launching the search, so frames that keep arriving until the camera is closed
		// return at once.
		decoded = true;
		SearchProductActivity.invoke(getActivity(), result.getText());
	}
}
