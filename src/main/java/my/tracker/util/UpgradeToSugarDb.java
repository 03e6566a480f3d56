package my.tracker.util;

import android.content.Context;

import com.orm.SugarDb;

/**
 * Sugar's own database helper, opened at start: getDB() makes Sugar create the tables of
 * my.tracker.models on a fresh install, or upgrade them when the database version has risen, and
 * hands the database back.
 */
public class UpgradeToSugarDb extends SugarDb {

    public UpgradeToSugarDb(Context context) {
        super(context);
    }
}
