// Stand-in for the extended drawing library: a Paint with a color-matrix filter, drawn on a canvas.
package com.AB.ABExtDrawing;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class ABExtDrawing {
	public void drawBitmap2(CanvasWrapper canvas, Bitmap bitmap, float left, float top, ABPaint paint) {
		canvas.getCanvas().drawBitmap(bitmap, left, top, paint.getObject());
	}

	public static class ABPaint extends AbsObjectWrapper<Paint> {
		public void Initialize() {
			setObject(new Paint());
		}

		public void SetColorMatrixColorFilter2(ABColorMatrix matrix) {
			getObject().setColorFilter(new ColorMatrixColorFilter(matrix.getObject()));
		}
	}

	public static class ABColorMatrix extends AbsObjectWrapper<ColorMatrix> {
		public void Initialize() {
			setObject(new ColorMatrix());
		}

		public void SetSaturation(float saturation) {
			getObject().setSaturation(saturation);
		}
	}
}
