/*
 * Pairs one decoded GIF frame's bitmap with its delay in milliseconds and the decoder that built
 * it.
 */
package cn.com.miroro.mobile.common.util;

import android.graphics.Bitmap;

class GifFrame {
	final GifDecoder decoder;
	public Bitmap image;
	public int delay;
	public GifFrame(GifDecoder decoder, Bitmap i, int d) {
		this.decoder = decoder;
		image = i;
		delay = d;
	}
}
