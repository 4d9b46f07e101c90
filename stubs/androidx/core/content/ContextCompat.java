package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for AndroidX core's ContextCompat, which no registry here serves: tells whether this
 * process holds a permission, as the platform knows it.
 */
public class ContextCompat {
	
	public static int checkSelfPermission(Context _context, String _permission) {
		return _context.checkPermission(_permission, Process.myPid(), Process.myUid());
	}
}
