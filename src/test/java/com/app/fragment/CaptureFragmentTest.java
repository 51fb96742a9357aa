/*
 * Drives scanning from camera frame to report screen. MainActivity is built, the fake surface's
 * callbacks are fired so CaptureFragment sets up its camera, and that camera is read from the
 * private mCamera field. Preview frames are then fed through the shadow camera. A blank frame must
 * start nothing; a frame carrying a QR code must start SearchProductActivity, whose report views
 * are checked. The second test opens SearchProductActivity directly with a code extra, once for a
 * failing report and once for an unknown code.
 */
package com.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.app.huajiao.R;
import com.app.huajiao.ServerTest;
import com.app.huajiao.activity.MainActivity;
import com.app.huajiao.activity.SearchProductActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CaptureFragmentTest extends ServerTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int bg(Activity a) {
		// The cast fails the test if the result layout's background is not a plain ColorDrawable.
		return ((ColorDrawable) a.findViewById(R.id.lay_result).getBackground()).getColor();
	}

	private static SearchProductActivity open(Intent i) throws Exception {
		// settle runs after setup so the AppServer's reply has been applied before any view is
		// read.
		SearchProductActivity a = Robolectric.buildActivity(SearchProductActivity.class, i).setup().get();
		settle();
		return a;
	}

	@Test
	public void scannedCodeShowsReport() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		CaptureFragment f = (CaptureFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_frame);
		SurfaceView sv = (SurfaceView) f.getView().findViewById(R.id.preview_view);
		// Robolectric creates no real surface. Calling surfaceCreated on every registered callback
		// makes the fragment react as if a surface had appeared.
		for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(sv.getHolder());
		}
		Field fc = CaptureFragment.class.getDeclaredField("mCamera");
		fc.setAccessible(true);
		Camera cam = (Camera) fc.get(f);

		// Uses a YUV 4:2:0 layout for 640x480: 307200 luminance bytes followed by half as many
		// chroma bytes, 460800 in all. Chroma 128 is neutral and luminance 255 is white, so the
		// first frame is a plain white image with nothing to decode.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, 640 * 480, (byte) 255);
		shadowOf(cam).invokePreviewCallback(frame);
		assertNull(shadowOf(main).getNextStartedActivity());

		// The 300x300 matrix is written into the luminance plane at offset (170, 90), which
		// centres it: (640-300)/2 = 170 and (480-300)/2 = 90. Dark modules become 0 and light ones
		// 255.
		BitMatrix m = new QRCodeWriter().encode("6901234567892", BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				frame[(y + 90) * 640 + x + 170] = m.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(cam).invokePreviewCallback(frame);
		// The decoded code is what starts SearchProductActivity; open builds it from exactly that
		// intent.
		SearchProductActivity a = open(shadowOf(main).getNextStartedActivity());
		assertEquals("可口可乐 500ml", text(a, R.id.tv_title));
		assertEquals("合格", text(a, R.id.tv_status));
		assertEquals(Color.parseColor("#39b54a"), bg(a));
		// A passing report shows a green background, keeps the detail layout visible and hides the
		// cause section.
		assertEquals(View.GONE, a.findViewById(R.id.ll_no_cause).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_detail).getVisibility());
	}

	@Test
	public void failingAndUnknownCodes() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchProductActivity.class);
		// The same intent is reused. The second open overwrites its "code" extra.
		SearchProductActivity a = open(i.putExtra("code", "6920000000012"));
		assertEquals("不合格", text(a, R.id.tv_status));
		assertEquals(Color.parseColor("#B53939"), bg(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_cause).getVisibility());
		assertEquals("广东省质量监督食品检验站", text(a, R.id.tv_gov));
		assertEquals("2015-03-28", text(a, R.id.tv_time));
		assertEquals(true, text(a, R.id.tv_cause).startsWith("苯甲酸"));

		a = open(i.putExtra("code", "123"));
		// An unknown code shows the empty-result layout and hides the right-hand icon, which the
		// other tests use as the share button.
		assertEquals(View.VISIBLE, a.findViewById(R.id.ray_none).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.iv_right_icon).getVisibility());
	}
}
