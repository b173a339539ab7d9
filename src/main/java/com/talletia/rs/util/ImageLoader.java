/*
 * Wraps Picasso to show images in ImageViews with a shared waiting placeholder. init should run
 * once before the other calls: otherwise Picasso.with builds a default instance without the video
 * handler, and setSingletonInstance throws if an instance already exists. Paths and files are
 * turned into URIs by VideoRequestHandler.buildVideoUri, then routed to a fitted, a
 * resized-and-transformed or an uncached load.
 */
package com.talletia.rs.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.talletia.rs.R;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.view.transform.ImageTransform;

import java.io.File;

public class ImageLoader {
	public static void init(Context cxt) {
		Picasso.Builder builder = new Picasso.Builder(cxt);
		builder.addRequestHandler(new VideoRequestHandler(cxt));

		Picasso.setSingletonInstance(builder.build());

	}

	public static void loadResource(Context cxt, int resID, ImageView target) {
		Picasso.with(cxt).load(resID).placeholder(R.drawable.wait).fit()
				.into(target);
	}

	/**
	 * fit() defers the load until the target has been measured and scales the image to that size.
	 */
	private static void loadUri(Context cxt, ImageView target, Uri uri) {
		Picasso.with(cxt).load(uri).placeholder(R.drawable.wait).fit()
				.into(target);
	}
	
	/**
	 * Uses an explicit resize plus ImageTransform instead of fit, so the result does not depend on
	 * the view's measured size.
	 */
	private static void loadUriResized(Context cxt, ImageView target, Integer width, Integer height, Uri uri) {
		Picasso.with(cxt).load(uri).transform(new ImageTransform()).resize(width, height).placeholder(R.drawable.wait).into(target);
	}

	public static void loadLocalFile(Context context, final ImageView target,
			String path) {
		// Loads the raw file instead of a built URI, so the video handler is not involved; the
		// thumbnail is fixed at 75dp square, converted to pixels.
		Picasso.with(context).load(new File(path))
				.resize(DensityUtil2.dip2px(context, 75.0F), DensityUtil2.dip2px(context, 75.0F)).placeholder(R.drawable.wait).into(target);
	}

	public static void loadDocument(Context context, DocumentInfoEntity document, ImageView target){
		// A null file means there is no local copy, so nothing is loaded and the target keeps
		// whatever it already shows.
		File file = ImageUtils.getLocalFile(context, document);
		if(file !=null){
			loadPath(context, file.getAbsolutePath(), target);
		}
	}
	
	public static void loadFile(Context cxt, File file, ImageView target) {
		Uri uri = VideoRequestHandler.buildVideoUri(file.getAbsolutePath());
		loadUriNoCache(cxt, target, uri);
	}
	
	public static void loadFileResized(Context cxt, File file, ImageView target, Integer width, Integer height) {
		Uri uri = VideoRequestHandler.buildVideoUri(file.getAbsolutePath());
		loadUriResized(cxt, target, width, height, uri);
	}

	public static void loadPath(Context cxt, String path, ImageView target) {
		Uri uri = VideoRequestHandler.buildVideoUri(path);
		loadUri(cxt, target, uri);
	}
	
	public static void loadPathResized(Context cxt, String path, ImageView target, Integer width, Integer height) {
		Uri uri = VideoRequestHandler.buildVideoUri(path);
		loadUriResized(cxt, target, width, height, uri);
	}
	private static void loadUriNoCache(Context cxt, ImageView target, Uri uri) {
		// NO_CACHE skips reading the memory cache and NO_STORE skips writing to it, so a file that
		// changed at the same path is decoded again.
		Picasso.with(cxt).load(uri).placeholder(R.drawable.wait).fit()
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(target);
	}

	public static void loadImage(Context cxt, File file, ImageView target, int width, int height) {
		loadFileResized(cxt, file, target, width, height);
	}
}
