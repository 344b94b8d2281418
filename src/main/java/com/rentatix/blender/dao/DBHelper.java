/*
 * Stores blends, oils and a link table holding each blend's oil ids and drop counts in SQLite. On
 * first creation it builds the three tables and seeds them from asset XML through Utils, inserting
 * oils first so blend ingredients can be resolved to oil ids by name. Reading rebuilds Blend
 * objects in Java: each blend row, then its link rows, then each linked oil row, with every pair
 * sorted into note lists by the oil's category. Several methods take a SQLiteDatabase that may be
 * null and then fall back to this helper's own connection; during onCreate the passed db must be
 * used, since calling getWritableDatabase from inside onCreate throws.
 */
package com.rentatix.blender.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rentatix.blender.Utils;
import com.rentatix.blender.entities.Blend;
import com.rentatix.blender.entities.BlendOilMap;
import com.rentatix.blender.entities.Oil;
import com.rentatix.blender.entities.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DBHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String LOG = "DatabaseHelper";

    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "EssentialOilDiffuser.db";

    // Table Names
    private static final String TABLE_BLEND = "blend";
    private static final String TABLE_OIL = "oil";
    private static final String TABLE_BLEND_OIL_MAP = "blend_oil_map";

    // Common column names
    private static final String KEY_ID = "id";


    // BLEND Table - column names
    private static final String KEY_BLEND_NAME = "blend_name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_FAV = "favorite";


    // OIL Table - column names
    private static final String KEY_OIL_NAME = "oil_name";
    private static final String KEY_COLOR = "color";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_SUBCATEGORY = "subcategory";


    // BLEND_OIL_MAP table values
    private static final String KEY_OIL_ID = "oil_id";
    private static final String KEY_BLEND_ID = "blend_id";
    private static final String KEY_DROPS = "drops";



    // Table Create Statements
    // BLEND table create statement
    private static final String CREATE_TABLE_BLEND = "CREATE TABLE "
            + TABLE_BLEND + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_BLEND_NAME + " TEXT," + KEY_TYPE +" TEXT,"
            + KEY_FAV + " INTEGER)";

    // OIL table create statement
    private static final String CREATE_TABLE_OIL = "CREATE TABLE " + TABLE_OIL
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_OIL_NAME
            + " TEXT," + KEY_COLOR + " TEXT," + KEY_CATEGORY + " TEXT,"
            + KEY_SUBCATEGORY + " TEXT)";


    // BLEND_OIL_MAP table create statement
    private static final String CREATE_TABLE_BLEND_OIL_MAP= "CREATE TABLE "
            + TABLE_BLEND_OIL_MAP + "(" + KEY_ID + " INTEGER PRIMARY KEY,"

            + KEY_BLEND_ID + " INTEGER," +KEY_OIL_ID + " INTEGER,"
            + KEY_DROPS + " INTEGER" + ")";

    /**
     * Kept only so onCreate can reach the app's assets.
     */
    Context context;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    /**
     * Runs once, on the first getReadableDatabase or getWritableDatabase call, when the database
     * file does not yet exist.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables
        db.execSQL(CREATE_TABLE_BLEND);
        db.execSQL(CREATE_TABLE_OIL);
        db.execSQL(CREATE_TABLE_BLEND_OIL_MAP);
        // Oils must be inserted before blends: createBlendBatch resolves each ingredient's oil
        // name to an id read back from the oil table.
        AssetManager am = context.getAssets();

        List<Blend> blendsFromXML = Utils.getAllBlendFromXML(am);
        List<Oil> oilsFromXML = Utils.getOils(am);

        createOilBatch(oilsFromXML,db);
        createBlendBatch(blendsFromXML,db);


    }

    /**
     * Drops all three tables and reseeds from assets, so stored favorites are replaced by the seed
     * values. It runs only when DATABASE_VERSION is raised above the stored version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLEND);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OIL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BLEND_OIL_MAP);

        // create new tables
        onCreate(db);
    }

    /*
    Inserts the blend and its oil mappings, returning the blend id
     */

    public long createBlend(Blend blend) {
        // Each ingredient's oil name must already exist in the oil table; a missing name gives
        // null from the map, which throws NullPointerException when unboxed to the int oil_id
        // parameter.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_BLEND_NAME, blend.getName());
        values.put(KEY_TYPE, blend.getType());
        values.put(KEY_FAV,blend.getFav());

        // insert row
        long blend_id = db.insert(TABLE_BLEND, null, values);
        // Reads the whole oil table on every call to resolve names to ids.
        Map<String , Integer> oilNameIdMap = getOilsNameIdMap(db);

        // assigning oils to the blend
        for (Pair pair : blend.getIngredients()) {
            createBlendOilMap(db, blend_id, oilNameIdMap.get(pair.getOil().getName()), pair.getDrops());
        }

        return blend_id;
    }

    /*
    The oil id is assigned by the database on insert
     */
    public long createOil(Oil oil, SQLiteDatabase db) {
        // A null db falls back to this helper's writable connection; onCreate passes its own db
        // instead.
        if (db ==  null) {
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put(KEY_OIL_NAME, oil.getName());
        values.put(KEY_COLOR, oil.getColor());
        values.put(KEY_CATEGORY, oil.getCategory());
        values.put(KEY_SUBCATEGORY, oil.getSubcategory());

        // insert row
        long oil_id = db.insert(TABLE_OIL, null, values);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        return oil_id;
    }

    public long createBlendOilMap(SQLiteDatabase db, long blend_id, int oil_id, int drops) {
        if(db==null){
            db = this.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
            values.put(KEY_BLEND_ID, blend_id);
            values.put(KEY_OIL_ID, oil_id);
            values.put(KEY_DROPS, drops);

            // Inserts one link row; a blend with three ingredients gets three such rows.
            long id = db.insert(TABLE_BLEND_OIL_MAP, null, values);

        return id;
    }

    private void createBlendBatch(List<Blend> blends, SQLiteDatabase db) {

        // The name-to-id map is built once for the whole batch, not once per blend.
        Map<String , Integer> oilNameIdMap = getOilsNameIdMap(db); // read all the oils

        for (Blend blend: blends) {
            ContentValues values = new ContentValues();
            values.put(KEY_BLEND_NAME, blend.getName());
            values.put(KEY_TYPE, blend.getType());
            values.put(KEY_FAV,blend.getFav());
            // insert row
            long blend_id = db.insert(TABLE_BLEND, null, values);

            // assigning oils to blends
            for (Pair pair : blend.getIngredients()) {
                createBlendOilMap(db, blend_id, oilNameIdMap.get(pair.getOil().getName()), pair.getDrops());
            }
        }


    }

    private void createOilBatch(List<Oil> oils, SQLiteDatabase db) {

        for (Oil oil: oils) {
            createOil(oil,db);
        }

    }

    /**
     * This will first get all the blends from TABLE_BLEND
     * Then for each blend, it will loop into TABLE_BLEND_OIL_MAP to find the oil IDs and drops.
     * For each oil found, we will get the Oil object for it from TABLE_OIL.
     * @return all the blends
     */
    public List<Blend> getAllBlends() {

        // Query count grows with the data: one blend query, one link query per blend and one oil
        // query per link row. Example: 10 blends of 4 oils each run 1 + 10 + 40 = 51 queries.
        String selectBlend = "SELECT  * FROM " + TABLE_BLEND;
        List<Blend> blends = new ArrayList<>();
        Blend blend;
        Pair pair;
        List<Pair> pairs;

        Oil oil;
        Log.e(LOG, selectBlend);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectBlend, null);

        if (cursor.moveToFirst()) {
            do {
                blend = new Blend();
                blend.setId(cursor.getInt((cursor.getColumnIndex(KEY_ID))));
                blend.setName((cursor.getString(cursor.getColumnIndex(KEY_BLEND_NAME))));
                blend.setType(cursor.getString(cursor.getColumnIndex(KEY_TYPE)));
                blend.setFav(cursor.getInt((cursor.getColumnIndex(KEY_FAV))));
                pairs = new ArrayList<>();
                // Link rows are fetched by the blend's own id column, and pairs keep the link-row
                // order, which matters for populateNoteTypes.
                for(BlendOilMap blendOilMap : getOilIdsFromMapByBlendId(db,cursor.getInt((cursor.getColumnIndex(KEY_ID))))){
                    oil= getOilById(db,blendOilMap.getOilId());
                    pair = new Pair(blendOilMap.getDrops(), oil);
                    pairs.add(pair);
                    populateNoteTypes(blend, pair);

                }

                blend.setIngredients(pairs);
                blends.add(blend);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return blends;
    }

    public List<Oil> getAllOils(SQLiteDatabase db) {

        // Passing null reads through this helper's readable connection; onCreate-time callers pass
        // their own db.
        String selectAllOils = "SELECT  * FROM " + TABLE_OIL;
        List<Oil> oils = new ArrayList<>();
        Oil  oil;

        Log.e(LOG, selectAllOils);
        if(db == null){
            db = this.getReadableDatabase();
        }
        Cursor cursor = db.rawQuery(selectAllOils, null);

        if (cursor.moveToFirst()) {
            do {
                oil = new Oil();
                oil.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                oil.setName(cursor.getString(cursor.getColumnIndex(KEY_OIL_NAME)));
                oil.setColor(cursor.getString(cursor.getColumnIndex(KEY_COLOR)));
                oil.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
                oil.setSubcategory(cursor.getString(cursor.getColumnIndex(KEY_SUBCATEGORY)));
                oils.add(oil);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return oils;
    }

    private List<BlendOilMap> getOilIdsFromMapByBlendId(SQLiteDatabase db, int blend_id) {
        // The id is an int concatenated into the SQL, so only digits reach the query.
        String selectOilIds = "SELECT  * FROM " + TABLE_BLEND_OIL_MAP + " WHERE blend_id = "+blend_id;
        List<BlendOilMap> oilIds = new ArrayList<>();
        BlendOilMap blendOilMap;

        Log.e(LOG, selectOilIds);

        if(db == null){
            db = this.getReadableDatabase();
        }

        Cursor cursor = db.rawQuery(selectOilIds, null);

        if (cursor.moveToFirst()) {
            do {
                blendOilMap = new BlendOilMap();
                blendOilMap.setBlendId(blend_id);
                blendOilMap.setOilId(cursor.getInt((cursor.getColumnIndex(KEY_OIL_ID))));
                blendOilMap.setDrops(cursor.getInt((cursor.getColumnIndex(KEY_DROPS))));
                oilIds.add(blendOilMap);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return oilIds;
    }




    /**
     * Returns an Oil with default fields when no row matches; id is the primary key, so at most
     * one row fills it.
     */
    private Oil getOilById(SQLiteDatabase db, long id) {
        Oil oil = new Oil();



        String selectOilById = "SELECT  * FROM " + TABLE_OIL + " WHERE id = "+id;

        Log.e(LOG, selectOilById);

        if(db == null){
            db = this.getReadableDatabase();
        }

        Cursor cursor = db.rawQuery(selectOilById, null);

        if (cursor.moveToFirst()) {
            do {
                oil.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
                oil.setName(cursor.getString(cursor.getColumnIndex(KEY_OIL_NAME)));
                oil.setColor(cursor.getString(cursor.getColumnIndex(KEY_COLOR)));
                oil.setCategory(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY)));
                oil.setSubcategory(cursor.getString(cursor.getColumnIndex(KEY_SUBCATEGORY)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return oil;
    }

   /**
    * Writes only the favorite column and returns the number of rows updated: 1 for an existing id,
    * 0 otherwise.
    */
   public int updateBlendFav(Blend blend) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_FAV, blend.getFav());

        // updating row
        return db.update(TABLE_BLEND, values, KEY_ID + " = ?",
                new String[] { String.valueOf(blend.getId()) });
    }

    /**
     * Keys are oil names in a TreeMap; two oils with the same name keep the id of the last one
     * read.
     */
    private Map<String, Integer> getOilsNameIdMap(SQLiteDatabase db) {
        Map<String , Integer> oilNameIdMap = new TreeMap<>();

        List<Oil> oils = getAllOils(db); // read all the oils

        for(Oil oil: oils)
        {
            oilNameIdMap.put(oil.getName(), oil.getId());
        }

        return oilNameIdMap;
    }

    /**
     * Reads through getAllOils(null), the helper's own readable connection, so the caller closes
     * the helper afterwards.
     */
    public Map<String , String> getOilsNameColorMap() {
        Map<String , String> oilNameColorMap = new TreeMap<>();

        List<Oil> oils = getAllOils(null); // read all the oils

        for(Oil oil: oils)
        {
            oilNameColorMap.put(oil.getName(), oil.getColor());
        }

        return oilNameColorMap;
    }

    /**
     * Categories match exactly and case-sensitively: "Top" and "Base" go to their lists, and any
     * other value, or null, ends in the other notes.
     */
    private void populateNoteTypes(Blend blend, Pair pair){
        String category = pair.getOil().getCategory();
        boolean added = false;

        if ("Top".equals(category)) {
            blend.getTopNotes().add(pair);
            added = true;
        }
        if ("Base".equals(category)) {
            blend.getBaseNotes().add(pair);
            added = true;
        }
        // Trace for a "Middle" pair: if an equal pair is already in base or top notes and this one
        // has 2 or more drops, that entry is removed and the pair goes to middle. With 1 drop,
        // skipMiddle is set, added stays false, and the pair lands in the other notes.
        if ("Middle".equals(category)) {
            // An oil already listed as base or top moves to the middle notes only with more than one drop
            boolean skipMiddle = false;
            if (blend.getBaseNotes().contains(pair)) {
                if (pair.getDrops() > 1) {
                    blend.getBaseNotes().remove(pair);
                } else {
                    skipMiddle = true;
                }
            } else if (blend.getTopNotes().contains(pair)) {

                if (pair.getDrops() > 1) {
                    blend.getTopNotes().remove(pair);
                } else {
                    skipMiddle = true;
                }
            }
            if (!skipMiddle) {
                blend.getMiddleNotes().add(pair);
                added=true;
            }
        }
        if (!added) { // If the row does not belong to the above note types.
            blend.getOtherNotes().add(pair);
        }

    }

    /**
     * getReadableDatabase may open the database first if it is not already open, and then it is
     * closed.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
}
