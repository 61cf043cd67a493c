/*
 * Lazily opens one shared xUtils database named "call_info" at version 1, turns on write-ahead
 * logging when it opens, and returns that same manager on every later call.
 */
package net.fennotia.www.hcb_assistant;

import android.content.Context;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DBHelper {

    private static DbManager db;

    public static DbManager getInstance(Context context) throws DbException {

        // The first check skips locking once the manager exists; the second check, inside the
        // lock, stops two racing threads from both creating it.
        if (db==null) {

            synchronized (DBHelper.class) {

                if (db==null) {

                    db = x.getDb(new DbManager.DaoConfig()

                            .setDbName("call_info")

                            .setDbVersion(1)

                            .setDbOpenListener(new DbManager.DbOpenListener() {

                                @Override

                                public void onDbOpened(DbManager db) {

                                    // Write-ahead logging lets SQLite serve reads while a write is
                                    // in progress.
                                    db.getDatabase().enableWriteAheadLogging();

                                }

                            })

                            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {

                                // The upgrade listener has an empty body, so a version change does
                                // not alter existing tables.
                                @Override

                                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                                }

                            }));

                }

            }

        }

        return db;

    }

}
