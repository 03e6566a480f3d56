/*
 * Reports whether the current locale's language counts as Latin script, answering false for Korean
 * and Russian codes, compared ignoring case, and true otherwise.
 */
package my.tracker.util;

import android.content.Context;
import android.content.res.Configuration;

public class LanguageUtil {
	public static boolean isLatinCharacters(Context context) {
		Configuration config = context.getResources().getConfiguration();
		if (
			config.locale.getLanguage().equalsIgnoreCase("ko") ||
			config.locale.getLanguage().equalsIgnoreCase("ko_kr") ||
			config.locale.getLanguage().equalsIgnoreCase("ru")
			) {
			
			return false;
		}
		return true;
	}
}
