/*
 * Stores one serialized object per class in app-private files, plus a serialized master map from
 * class name to the file holding that class's latest data. A save writes a new uniquely named
 * file, then rewrites the map, then deletes the previous file. Loads and deletes look the class
 * name up in the map, and a missing or unreadable map counts as empty. Every file carries the ag_
 * prefix, which deleteAllSaveData relies on to remove all of them, map included.
 */
package jp.co.ixrorio.solcard;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.co.ixrorio.alphaconnectapi.Log;

public class AgSaveDataUtil {
	
	private static final String SAVE_DATA_PREFIX = "ag_";
	private static final String SAVE_DATA_FILE_NAME_FORMAT = SAVE_DATA_PREFIX + "%x.gsav";
	private static final String SAVE_DATA_MASTER_FILE_NAME = SAVE_DATA_PREFIX + "saveDataMaster.gsav";
	
	/**
	 * セーブデータをファイルに保存する。
	 * 同じクラスのセーブデータが存在する場合は上書きされる。
	 * 
	 * @see {@link #getSaveData(Context, Class)}
	 * @see {@link #deleteSaveData(Context, Class)}
	 * @param data 保存データ
	 * @return 成功した場合true
	 */
	public static boolean putSaveData(Context context, Serializable data) {
		if (data == null) {
			return false;
		}
		try {
			String className = data.getClass().getName();
			// A new name is used instead of overwriting the existing file, so if writing the data
			// or the map throws, the map on disk still points to the old, intact file.
			String fileName = createFileNameFor(context, className);
			putObject(context, fileName, data);
			Map<String, String> gddb = getSaveDataMaster(context);
			String oldFileName = gddb.get(className);
			gddb.put(className, fileName);
			putSaveDataMaster(context, gddb);
			// The old file is removed only after the map names the new file. The result of
			// deleteFile is not checked.
			if (oldFileName != null) {
				context.deleteFile(oldFileName);
			}
			return true;
		} catch (Exception e) {
			Log.d("Ag1", "putSaveData: " + e.toString());
			return false;
		}
	}
	
	/**
	 * セーブデータを取得する。<br />
	 * セーブデータが存在しない場合はnullを返す。
	 * 
	 * @see {@link #putSaveData(Context, Serializable)}
	 * @see {@link #deleteSaveData(Context, Class)}
	 * @param clazz セーブデータのクラス
	 * @return セーブデータ
	 */
	public static <E> E getSaveData(Context context, Class<E> clazz) {
		Object object = null;
		Map<String, String> gddb = getSaveDataMaster(context);
		// The exact class name is the key, because putSaveData stores data under
		// data.getClass().getName(). Data saved as a subclass is therefore not found through its
		// superclass. A missing entry or a failed read returns null; the exception is only logged.
		String filename = gddb.get(clazz.getName());
		if (filename != null) {
			try {
				object = getObject(context, filename, clazz);
			} catch (Exception e) {
				Log.d("Ag1", "getSaveData: " + e.toString());
			}
		}
		return clazz.cast(object);
	}
	
	
	/**
	 * セーブデータを削除する。<br />
	 * 成功した場合はtrueを返す。<br />
	 * データが存在しなかった場合もtrueを返す。
	 * 
	 * @see {@link #putSaveData(Context, Serializable)}
	 * @see {@link #getSaveData(Context, Class)}
	 * @param clazz セーブデータのクラス
	 * @return 成功した場合true
	 */
	public static boolean deleteSaveData(Context context, Class<?> clazz) {
		String className = clazz.getName();
		Map<String, String> gddb = getSaveDataMaster(context);
		boolean result = true;
		String fileName = gddb.get(className);
		// With no entry there is nothing to delete and the method returns true. If rewriting the
		// map fails, the data file is kept and false is returned.
		if (fileName != null) {
			gddb.remove(className);
			try {
				putSaveDataMaster(context, gddb);
			} catch (Exception e) {
				return false;
			}
			context.deleteFile(fileName);
		}
		return result;
	}
	
	public static void deleteAllSaveData(Context context) {
		// Removes every ag_ file in the app's file directory, including the master map, without
		// reading the map.
		String[] fileList = context.fileList();
		for (String fileName : fileList) {
			if (fileName.startsWith(SAVE_DATA_PREFIX)) {
				context.deleteFile(fileName);
			}
		}
	}

	// Save Data Master
	private static String createFileNameFor(Context context, String className) {
		
		// The directory is listed once. Names are System.nanoTime() in hex; for example, 255 gives
		// ag_ff.gsav. A name already in the listing is retried with a later time.
		String[] fileList = context.fileList();
		
		while (true) {
			String fileName = String.format(SAVE_DATA_FILE_NAME_FORMAT, System.nanoTime());
			boolean use = false;
			for (String file : fileList) {
				if (fileName.equals(file)) {
					use = true;
					break;
				}
			}
			if (use) {
				continue;
			}
			return fileName;
		}
		
	}

	/**
	 * Any failure, including no map file yet or a corrupt one, yields a new empty map. The next
	 * save then writes over the old map file.
	 */
	private static Map<String, String> getSaveDataMaster(Context context) {
		try {
			return getObject(context, SAVE_DATA_MASTER_FILE_NAME, HashMap.class);
		} catch (Exception e) {
			return new HashMap<String, String>();
		}
	}
	
	private static void putSaveDataMaster(Context context, Map<String, String> gddb) throws Exception {
		putObject(context, SAVE_DATA_MASTER_FILE_NAME, gddb);
	}

	// Private Generic Methods
	/**
	 * 	オブジェクトをファイルに保存する。
	 * @param context
	 * @param fileName
	 * @param object
	 * @throws IOException 
	 */
	private static void putObject(Context context, String fileName, Object object) throws IOException {
		// MODE_PRIVATE replaces any existing file of that name.
		FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		// Closing the ObjectOutputStream flushes the buffered bytes into fos. The finally block
		// still closes fos when writeObject throws.
		try {
			ObjectOutputStream dos = new ObjectOutputStream(new BufferedOutputStream(fos));
			dos.writeObject(object);
			dos.flush();
			dos.close();
		} finally {
			fos.close();
		}
	}

	private static <E> E getObject(Context context, String fileName, Class<E> clazz) throws Exception {
		FileInputStream fis = context.openFileInput(fileName);
		try {
			ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(fis));
			// clazz.cast throws ClassCastException when the file holds another type. Both callers
			// catch it along with I/O errors.
			return clazz.cast(ois.readObject());
		} finally {
			fis.close();
		}
	}
	
}
