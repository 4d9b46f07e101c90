package com.my.papers4562;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public class FileUtil {
	
	/**
	 * A new, uniquely named .jpg file in the app's external pictures folder, for the camera to
	 * write into.
	 */
	public static File createNewPictureFile(Context _context) {
		try {
			return File.createTempFile("IMG_", ".jpg", _context.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
		} catch (IOException _e) {
			return null;
		}
	}
	
	/**
	 * The path of a file:// Uri, or of a content:// Uri through its data column; null when there
	 * is none.
	 */
	public static String convertUriToFilePath(Context _context, Uri _uri) {
		if (ContentResolver.SCHEME_FILE.equals(_uri.getScheme())) {
			return _uri.getPath();
		}
		String _path = null;
		Cursor _cursor = _context.getContentResolver().query(_uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
		if (_cursor != null) {
			if (_cursor.moveToFirst()) {
				_path = _cursor.getString(0);
			}
			_cursor.close();
		}
		return _path;
	}
	
	/**
	 * The picture scaled down by a power of two, so that it is no wider than _reqWidth and no
	 * higher than _reqHeight.
	 */
	public static Bitmap decodeSampleBitmapFromPath(String _path, int _reqWidth, int _reqHeight) {
		BitmapFactory.Options _options = new BitmapFactory.Options();
		_options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(_path, _options);
		int _sampleSize = 1;
		while (_options.outWidth / _sampleSize > _reqWidth || _options.outHeight / _sampleSize > _reqHeight) {
			_sampleSize *= 2;
		}
		_options.inJustDecodeBounds = false;
		_options.inSampleSize = _sampleSize;
		return BitmapFactory.decodeFile(_path, _options);
	}
}
