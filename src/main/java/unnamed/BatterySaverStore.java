/*
 * Reads and writes one private preferences file. The modes go in as a Base64 string of a
 * Java-serialized ArrayList, so load and save must keep the same format, and the white list is a
 * string set of package names. Every call opens the preferences again, so instances carry no
 * state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.cdsbane.optimizer.cleaner.model.BatterySaver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the battery saver modes and the white list in SharedPreferences. The modes are stored as
 * one serialized list.
 */
public class BatterySaverStore {

	private static final String PREFS = "cleaner";
	private static final String KEY_SAVERS = "battery_savers";
	private static final String KEY_WHITE_LIST = "white_list";

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the stored modes, or null when nothing is stored or the stored value can't be read.
	 */
	@SuppressWarnings("unchecked")
	public List<BatterySaver> loadBatterySavers(Context context) {
		String stored = prefs(context).getString(KEY_SAVERS, null);
		if (stored == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)));
			return (List<BatterySaver>) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}

	public void saveBatterySavers(Context context, List<BatterySaver> savers) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Copied into an ArrayList so ObjectOutputStream gets a serializable object whatever
			// List type the caller passes.
			out.writeObject(new ArrayList<>(savers));
			// Closing flushes the stream's buffer; taking the bytes before that could yield an
			// incomplete stream.
			out.close();
			// apply writes the file in the background and returns before it reaches storage.
			prefs(context).edit().putString(KEY_SAVERS,
					Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void clearBatterySavers(Context context) {
		prefs(context).edit().remove(KEY_SAVERS).apply();
	}

	public void addToWhiteList(Context context, String packageName) {
		// A copy is changed because the set handed back by getStringSet must not be modified in
		// place; adding a package already present changes nothing.
		Set<String> whiteList = new HashSet<>(loadWhiteList(context));
		whiteList.add(packageName);
		prefs(context).edit().putStringSet(KEY_WHITE_LIST, whiteList).apply();
	}

	public Set<String> loadWhiteList(Context context) {
		// An empty set when nothing is stored yet.
		return prefs(context).getStringSet(KEY_WHITE_LIST, new HashSet<String>());
	}

}
