package com.syrotro.mup.imageloader.core.decode;

import android.graphics.Bitmap;

import java.io.IOException;

/* 
 * The task whick decoding origin image to bitmap.
 */
public interface ImageDecoder {

	/**
	 * Turns the source described by info into a Bitmap. I/O failures while reading the source
	 * propagate as IOException.
	 */
	public Bitmap decode(ImageDecodingInfo info) throws IOException;
}
