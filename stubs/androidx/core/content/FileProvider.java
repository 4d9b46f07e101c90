package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for AndroidX core's FileProvider, which no registry here serves. getUriForFile gives a
 * content Uri whose path is the file's own path, and the provider opens that file for whoever the
 * Uri is handed to (the camera writes its photo through it).
 */
public class FileProvider extends ContentProvider {
	
	public static Uri getUriForFile(Context _context, String _authority, File _file) {
		return new Uri.Builder().scheme("content").authority(_authority).path(_file.getAbsolutePath()).build();
	}
	
	@Override
	public ParcelFileDescriptor openFile(Uri _uri, String _mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(_uri.getPath()), ParcelFileDescriptor.parseMode(_mode));
	}
	
	@Override
	public boolean onCreate() {
		return true;
	}
	
	@Override
	public Cursor query(Uri _uri, String[] _projection, String _selection, String[] _selectionArgs, String _sortOrder) {
		return null;
	}
	
	@Override
	public String getType(Uri _uri) {
		return null;
	}
	
	@Override
	public Uri insert(Uri _uri, ContentValues _values) {
		return null;
	}
	
	@Override
	public int delete(Uri _uri, String _selection, String[] _selectionArgs) {
		return 0;
	}
	
	@Override
	public int update(Uri _uri, ContentValues _values, String _selection, String[] _selectionArgs) {
		return 0;
	}
}
