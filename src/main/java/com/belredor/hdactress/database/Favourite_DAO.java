/*
 * Stores favourite albums in the tbl_favourite table, keeping only each album's id, description
 * (as title) and image path. Each database method takes the shared DatabaseHelper.LOCK, opens its
 * own helper and database, does one operation and closes the database again, so no connection is
 * kept between calls. setParameters and readFromCursor map an AlbumDTO to and from a row, and the
 * static scripts build the table, also for DatabaseHelper.onCreate. Most methods catch errors,
 * print them and return false, null, zero or an empty list.
 */
package com.belredor.hdactress.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belredor.hdactress.dto.AlbumDTO;

import java.util.ArrayList;
import java.util.List;

public class Favourite_DAO
{
    private Context context;

    public Favourite_DAO(Context context)
    {
        this.context = context;
    }

    /**
     * Drops the whole table and creates it again empty.
     */
    public void TruncateTable()
    {
        // The lock is held from opening to closing, so no other DAO call can open the database in
        // between.
        synchronized (DatabaseHelper.LOCK)
        {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            TruncateTable(database);
            database.close();
        }
    }

    private void TruncateTable(SQLiteDatabase database)
    {
        // The drop has to come first; in the other order CREATE IF NOT EXISTS would do nothing and
        // the drop would leave no table at all.
        database.execSQL(getDropTableScript());
        database.execSQL(getCreateTableScript());
    }

    public boolean Save(AlbumDTO album)
    {
        synchronized (DatabaseHelper.LOCK) {

            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();

            try
            {
                ContentValues contentValues = setParameters(album);
                Log.e("val", ""+contentValues.toString());
                // The table has no key, so saving the same album twice stores two rows. The insert
                // result is not checked, so true only means nothing was thrown.
                database.insert(TABLE_NAME, null, contentValues);
                return true;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }
            finally
            {
                database.close();
            }
        }

    }

    public boolean SaveAll(List<AlbumDTO> albums)
    {
        synchronized (DatabaseHelper.LOCK)
        {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();
            try
            {
                // Each insert commits on its own. If one throws, the rows before it stay saved and
                // false is returned. An empty list inserts nothing and returns true.
                for (AlbumDTO d : albums)
                {
                    ContentValues contentValues = setParameters(d);
                    Log.e("val", ""+contentValues.toString());
                    database.insert(TABLE_NAME, null, contentValues);
                }
                return true;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }
            finally
            {
                database.close();
            }
        }
    }

    public List<AlbumDTO> ListAll()
    {
        List<AlbumDTO> albums = new ArrayList<AlbumDTO>();

        synchronized (DatabaseHelper.LOCK)
        {

            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getReadableDatabase();

            try
            {
                // No selection or ordering is given, so every row comes back in the table's
                // storage order.
                Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);

                if (cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        albums.add(readFromCursor(cursor));
                    }
                }

                cursor.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                database.close();
            }
        }

        return albums;
    }


    public List<AlbumDTO> ListPage(int pageNumber, int pageSize)
    {
        List<AlbumDTO>  albums = new ArrayList<AlbumDTO>();

        synchronized (DatabaseHelper.LOCK)
        {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            try
            {
                // The offset is (pageNumber - 1) * pageSize, so pages count from 1: page 3 of size
                // 20 gives LIMIT 40,20, skipping 40 rows and returning rows 41 to 60.
                String sql = "select  * from tbl_favourite LIMIT " + ((pageNumber - 1) * pageSize) + "," + (pageSize );
                Cursor cursor = database.rawQuery(sql, null);
                if (cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        albums.add(readFromCursor(cursor));
                    }
                }
                cursor.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                database.close();
            }
        }

        return albums;
    }

    public AlbumDTO FindById(int id)
    {
        AlbumDTO result = null;
        synchronized (DatabaseHelper.LOCK)
        {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getReadableDatabase();

            try
            {
                // The int id is bound as a string argument. If no row matches, result stays null.
                // If several rows match, the loop overwrites result, so the last one is returned.
                Cursor cursor = database.query(TABLE_NAME, null, COL_ID + "=?",
                        new String[] { String.valueOf(id) }, null, null, null);

                if (cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        result = readFromCursor(cursor);
                    }
                }
                cursor.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                database.close();
            }
        }

        return result;
    }

    public boolean isAvailable(String id)
    {
        boolean avail=false;
        synchronized (DatabaseHelper.LOCK)
        {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getReadableDatabase();

            try
            {
                // True as soon as at least one row has this id, however many duplicates exist.
                Cursor cursor = database.query(TABLE_NAME, null, COL_ID + "=?",
                        new String[] { String.valueOf(id) }, null, null, null);

                if (cursor.getCount() > 0)
                {
                    while (cursor.moveToNext())
                    {
                        avail=true;
                    }
                }
                cursor.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                database.close();
            }
        }

        return avail;
    }

    public boolean DeleteById(String id)
    {
        synchronized (DatabaseHelper.LOCK) {

            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getWritableDatabase();

            try
            {
                // Removes every row with this id, duplicates included, and returns true even when
                // none matched.
                database.delete(TABLE_NAME, COL_ID + "=?", new String[] { String.valueOf(id) });
                return true;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return false;
            }
            finally
            {
                database.close();
            }
        }
    }

    public int GetCount()
    {
        int count = 0;
        synchronized (DatabaseHelper.LOCK)
        {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            SQLiteDatabase database = databaseHelper.getReadableDatabase();
            try
            {
                // Counts by running the full query and taking the cursor's row count; on an error
                // the count stays 0.
                Cursor cursor = database.query(TABLE_NAME, null, null, null, null, null, null);
                count = cursor.getCount();
                cursor.close();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                database.close();
            }
        }

        return count;
    }


    /**
     * Only id, description and image path are stored, so albums read back carry just these three
     * fields.
     */
    public ContentValues setParameters(AlbumDTO album)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ID,album.getId());
        contentValues.put(COL_TITLE,album.getDescription());
        contentValues.put(COL_IMG,album.getImg());

        return contentValues;
    }

    private AlbumDTO readFromCursor(Cursor cursor)
    {
        AlbumDTO albumDTO = new AlbumDTO();
        // Columns are found by name, so the order of columns in the table does not matter here.
        albumDTO.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
        albumDTO.setDescription(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
        albumDTO.setImg(cursor.getString(cursor.getColumnIndex(COL_IMG)));

        return albumDTO;
    }

    private static final String TABLE_NAME = "tbl_favourite";

    private static final String COL_ID ="id";
    private static final String COL_TITLE = "title";
    private static final String COL_IMG = "img";

    /**
     * Builds "CREATE TABLE IF NOT EXISTS tbl_favourite (id INTEGER, title TEXT, img TEXT);". IF
     * NOT EXISTS lets it run safely on a database that already has the table.
     */
    public static String getCreateTableScript()
    {
        StringBuilder sb = new StringBuilder();

        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(TABLE_NAME).append(" ");
        sb.append("(");
        sb.append(COL_ID).append(" INTEGER, ");
        sb.append(COL_TITLE).append(" TEXT, ");
        sb.append(COL_IMG).append(" TEXT");
        sb.append(")");
        sb.append(";");

        return sb.toString();
    }

    public static String getDropTableScript()
    {
        return "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
