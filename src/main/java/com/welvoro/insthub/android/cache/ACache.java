package com.welvoro.insthub.android.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable values kept as one file per key under the app's cache dir ("ACache").
 */
public class ACache {

	private File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context ctx) {
		// A new instance on every call; all of them share one directory, so nothing is kept in
		// memory between calls.
		return new ACache(new File(ctx.getCacheDir(), "ACache"));
	}

	public void put(String key, Serializable value) {
		try {
			// The key is used as the file name, so it must be a valid file name. Writing replaces
			// any earlier value for that key.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
			out.writeObject(value);
			out.close();
		} catch (IOException e) {
			// Write failures are only logged, and the caller is not told.
			e.printStackTrace();
		}
	}

	/**
	 * The stored value, or null when the key is absent or its file cannot be read.
	 */
	public Object getAsObject(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void remove(String key) {
		// Removing a key that is absent does nothing; the result of delete is not checked.
		new File(dir, key).delete();
	}
}
