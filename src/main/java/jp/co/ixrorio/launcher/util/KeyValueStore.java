/*
 * Keeps byte arrays as files in a per-category folder of the app's cache directory, one file per
 * key named by its URL-encoded form. Lookups go through a remembered directory listing that put
 * and remove refresh. get, put, remove and clear lock the instance, so threads sharing one store
 * take turns. Building a store also deletes an old databases/images.db file.
 */
package jp.co.ixrorio.launcher.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import jp.co.ixrorio.alphaconnectapi.Log;

public class KeyValueStore {

	private final String category;
	private File dir = null;
	private File[] files = null;

	public KeyValueStore(Context context, String category) {
		this.category = category;
		dir = new File(context.getCacheDir(), escape(category));
		deleteOldKvsDb();
		if (!dir.exists()) {
			Log.d("Ag1", "KVS.get: " + category + " (no dir)");
			dir.mkdirs();
		}
		// get looks keys up in this listing, not on disk. remove and put refresh it.
		files = dir.listFiles();
	}

	public synchronized byte[] get(String key) {
		byte[] bytes = null;
		try {
			String name = escape(key);
			File file = null;
			// When files is null, as after clear, the loop throws inside the try, so get logs the
			// error and returns null.
			for (File f : files) {
				if (f.getName().equals(name)) {
					file = f;
					break;
				}
			}
			if (file == null) {
				return null;
			}
			bytes = read(file);
			Log.d("Ag1", "KVS.get: " + key);
			return bytes;
		} catch (Exception e) {
			Log.e("Ag1", "KVS.get: " + key + " " + e.toString());
		}
		return null;
	}

	public synchronized boolean put(String key, byte[] data) {
		try {
			File single = new File(dir, escape(key));
			FileOutputStream fos = new FileOutputStream(single);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
			// Refreshed so that get finds the new key.
			files = dir.listFiles();
			Log.d("Ag1", "KVS.put: " + key + " " + single.length() + " bytes");
			return true;
		} catch (Exception e) {
			Log.e("Ag1", "KVS.put: " + key + " " + e.toString());
			files = dir.listFiles();
			return false;
		}
	}

	public synchronized void remove(String key) {
		remove(category, key);
	}

	private synchronized void remove(String category, String key) {
		try {
			// Another category is a folder of the app's data folder (the cache folder's parent).
			File folder = category.equals(this.category) ? dir : new File(dir.getParentFile().getParentFile(), category);
			File single = new File(folder, escape(key));
			if (!single.exists()) {
				Log.d("Ag1", "KVS.remove: " + key + " (no file)");
				// A missing file returns before the listing refresh at the end.
				return;
			}
			single.delete();
			Log.d("Ag1", "KVS.remove: " + key + " ok");
		} catch (Exception e) {
			Log.e("Ag1", "KVS.remove: " + key + " " + e.toString());
		}
		files = dir.listFiles();
	}

	public synchronized void clear() {
		try {
			if (dir.isDirectory()) {
				deleteDirs(dir);
			} else {
				dir.delete();
			}
			Log.d("Ag1", "KVS.clear: " + category);
		} catch (Exception e) {
			Log.e("Ag1", "KVS.clear: " + category + " " + e.toString());
		}
		// The folder is not recreated here.
		files = null;
	}


	private static byte[] read(File file) throws IOException {
		// Reads exactly file.length() bytes: a 10-byte file read as 6 and then 4 ends with length
		// 0. If the stream ends early, the result is null.
		int length = (int) file.length();
		byte buff[] = new byte[length];
		FileInputStream fis = new FileInputStream(file);
		try {
			int pos = 0;
			while (length > 0) {
				int read = fis.read(buff, pos, length);
				if (-1 == read) {
					buff = null;
					break;
				}
				if (0 == (length -= read)) break;
				pos += read;
			}
		} finally {
			fis.close();
		}
		return buff;
	}

	// Keys are URL-encoded so they can be used as file names
	private static String escape(String key) {
		return URLEncoder.encode(key);
	}

	/**
	 * Children go first because a folder must be empty before its delete succeeds.
	 */
	private static void deleteDirs(File dir) {
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				deleteDirs(file);
			} else {
				file.delete();
			}
		}
		dir.delete();
	}

	public void deleteOldKvsDb() {
		// With the category "databases", remove resolves the databases folder inside the app data
		// folder, so this deletes images.db there if present.
		remove("databases", "images.db");
	}
}
