/*
 * Gives read-only access to a lottery table shipped as the asset lottodb, and holds one loaded
 * lottery's row in package fields. Callers run ensureDatabaseExists first, which copies the asset
 * to storage the first time, then openDatabase, and only then the queries. loadLottery fills the
 * fields from a row by id. getContinents, getCountries and getLotteries return distinct, sorted
 * names joined with ';' for spinners, and findLotteryId maps three names back to an id. close
 * releases the opened copy as well as the helper.
 */
package it.brivivik.luckynumbers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class LotteryDatabase extends SQLiteOpenHelper {
    private final Context context;
    /**
     * This is the copy opened read-only by openDatabase. It stays null until then, and close
     * allows for that.
     */
    private SQLiteDatabase database;
    /**
     * This is the path getDatabasePath gives for myDB. The copy itself lives at this path with
     * myDB appended, so .../databases/myDB becomes .../databases/myDBmyDB.
     */
    private File databaseFile;
    /**
     * loadLottery fills these fields by column position, 0 to 12, which differs from the
     * declaration order here: drawSchedule is column 8, before oddCount and evenCount.
     */
    int lotteryId;
    String continent, country, lottery, lotteryCode;
    int maxNumber, numberCount, bonusCount;
    int oddCount, evenCount;
    String drawSchedule;
    int sumLimit, sumAvailable;

    LotteryDatabase(final Context context) {
        // Version 1, with no cursor factory. onCreate and onUpgrade are empty because the schema
        // and rows come from the copied asset.
        super(context, "myDB", null, 1);
        this.context = context;
        this.databaseFile = context.getDatabasePath("myDB");
    }

    /**
     * Loads the row of the lottery with the given id into the fields.
     */
    final boolean loadLottery(int id) {
        Cursor cursor = null;
        try {
            String selection = "_id='" + id + "'";
            cursor = database.query("Lotteries", null, selection, null, null, null, null, null);
            // With no matching row, or no opened database, the code below throws before any field
            // is set. The catch then returns false, and the previous lottery's values remain.
            cursor.moveToFirst();
            // Columns are read by index, so the table must keep this column order.
            this.lotteryId = cursor.getInt(0);
            this.continent = cursor.getString(1);
            this.country = cursor.getString(2);
            this.lottery = cursor.getString(3);
            this.lotteryCode = cursor.getString(4);
            this.maxNumber = cursor.getInt(5);
            this.numberCount = cursor.getInt(6);
            this.bonusCount = cursor.getInt(7);
            this.drawSchedule = cursor.getString(8);
            this.oddCount = cursor.getInt(9);
            this.evenCount = cursor.getInt(10);
            this.sumLimit = cursor.getInt(11);
            this.sumAvailable = cursor.getInt(12);
            cursor.close();
            return true;
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring ByteStream's.
     */
    private void copyDatabaseFromAssets() throws IOException {
        InputStream input = this.context.getAssets().open("lottodb");
        String outputPath = this.databaseFile.getPath() + "myDB";
        // Written under another name and renamed once complete, so that an interrupted copy is
        // never taken for a finished one.
        File partial = new File(outputPath + "-part");
        OutputStream output = null;
        try {
            output = new FileOutputStream(partial);
            // Copies in 1024-byte chunks. read returns -1 at the end of the asset, which ends the
            // loop.
            byte[] buffer = new byte[1024];

            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }

            output.flush();
        } finally {
            // Both streams are closed whether or not the copy succeeds, and the output is closed
            // before the rename.
            if (output != null) {
                output.close();
            }
            input.close();
        }
        // renameTo reports failure by returning false, so that case is turned into an IOException
        // here.
        if (!partial.renameTo(new File(outputPath))) {
            throw new IOException("Unable to rename " + partial);
        }
    }

    /**
     * Open the database, so we can query it
     */
    final void openDatabase() {
        // Must follow ensureDatabaseExists. Because it opens read-only, this class never writes to
        // the copy.
        this.database = SQLiteDatabase.openDatabase(this.databaseFile.getPath() + "myDB", null,
                SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    public final synchronized void close() {
        if (this.database != null) {
            this.database.close();
        }
        super.close();
    }

    final void ensureDatabaseExists() throws IOException {
        // Copies only when the copied file is missing, so an existing install keeps its copy.
        // getReadableDatabase runs first so the databases directory exists. A copy failure becomes
        // an Error, which the caller's IOException catch does not receive.
        if (!new File(this.databaseFile.getPath() + "myDB").exists()) {
            this.getReadableDatabase();
            try {
                this.copyDatabaseFromAssets();
            } catch (IOException ex) {
                throw new Error("Error copying database");
            }
        }
    }

    final String getContinents() {
        try {
            StringBuilder builder = new StringBuilder();
            String key = "Continent";
            String[] columns = new String[]{key};
            // Grouping by Continent gives each name once, sorted ascending. Each name is followed
            // by ';', so rows for Africa and Oceania yield "Africa;Oceania;". Any failure,
            // including a database that was never opened, yields "error;", which splits to the
            // single item "error".
            Cursor cursor = database.query("Lotteries", columns, null, null, key, null, key + " ASC", null);
            int idx = cursor.getColumnIndex(key);
            while (cursor.moveToNext()) {
                builder.append(cursor.getString(idx));
                builder.append(";");
            }
            cursor.close();
            return builder.toString();
        } catch (Exception ex) {
            return "error;";
        }
    }

    final String getCountries(String continent) {
        try {
            StringBuilder builder = new StringBuilder();
            String key = "Country";
            String[] columns = new String[]{key};
            String selection = "Continent=?";
            // Same pattern as getContinents, limited to one continent through a bound argument. An
            // unknown continent yields an empty string.
            Cursor cursor = database.query("Lotteries", columns, selection, new String[]{continent}, key, null, key + " ASC", null);
            int idx = cursor.getColumnIndex(key);

            while (cursor.moveToNext()) {
                builder.append(cursor.getString(idx));
                builder.append(";");
            }
            cursor.close();
            return builder.toString();
        } catch (Exception ex) {
            return "error;";
        }
    }

    final int findLotteryId(String continent, String country, String lottery) {
        Cursor cursor = null;
        try {
            String selection = "Continent=? AND Country=? " +
                    "AND Lottery=?";
            // Bound arguments keep names with quotes intact. Column 0 of the first match is
            // returned. With no match, getInt throws and the method returns -2.
            cursor = this.database.query("Lotteries", null, selection, new String[]{continent, country, lottery}, null, null, null, null);
            cursor.moveToFirst();
            int retval = cursor.getInt(0);
            cursor.close();
            return retval;
        } catch (Exception ex) {
            if (cursor != null) {
                cursor.close();
            }
            return -2;
        }
    }

    final String getLotteries(String continent, String country) {
        try {
            StringBuilder builder = new StringBuilder();
            String key = "Lottery";
            String[] columns = new String[]{key};
            String selection = "Continent=? AND Country=?";
            // Names of the lotteries in one country of one continent, in the same ';'-joined form.
            Cursor cursor = database.query("Lotteries", columns, selection, new String[]{continent, country}, key, null, key + " ASC", null);
            int idx = cursor.getColumnIndex(key);

            while (cursor.moveToNext()) {
                builder.append(cursor.getString(idx));
                builder.append(";");
            }
            cursor.close();
            return builder.toString();
        } catch (Exception ex) {
            return "error;";
        }
    }

    final void deleteDatabaseFile() {
        // File.delete returns false rather than throwing when it cannot delete.
        this.databaseFile.delete();
    }
}
