package com.renrero.insuremate;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/** The device's media store, as the tests play it: a media item's DATA path, its picture as the thumbnail, and the scan of a new file. */
public class MediaProvider extends ContentProvider {
	/** Each media id with the path the store gives for it and the picture it shows. */
	static final Map<Long, File[]> media = new HashMap<>();

	static Uri add(Uri collection, long id, File path, File picture) {
		media.put(id, new File[] {path, picture});
		return ContentUris.withAppendedId(collection, id);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** The media scan that a capture intent's file output asks for: the file becomes a media item. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		File file = new File(arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, add(MediaStore.Files.getContentUri("external"), 1000 + media.size(), file, file));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
		cursor.addRow(new Object[] {media.get(ContentUris.parseId(uri))[0].getPath()});
		return cursor;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
		File picture = media.get(ContentUris.parseId(uri))[1];
		return new AssetFileDescriptor(ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY), 0,
				AssetFileDescriptor.UNKNOWN_LENGTH);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
