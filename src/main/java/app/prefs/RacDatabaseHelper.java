/*
 * Keeps a local SQLite store of booking state: recent and saved searches, city code lists with
 * version stamps, flight meal, baggage, seat and frequent-flyer choices, flight, train and hotel
 * passenger forms, bus boarding and dropping points, and bus seat rows with their fare totals. One
 * SQLiteOpenHelper subclass builds every table in onCreate and rebuilds them all from scratch in
 * onUpgrade, so raising the version number wipes every stored row. Each public method opens the
 * database itself. Most then run a single insert, update, delete or query and return one of four
 * things: a success flag, an affected-row count, a numeric total, or a live Cursor that the caller
 * must close. Nearly all values are stored as TEXT, so totals depend on SQLite's numeric
 * conversion and filters depend on exact string equality. The one-line methods at the end forward
 * to the named helpers under the other names callers use.
 */
package app.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every helper below begins with getWritableDatabase or getReadableDatabase, and SQLiteOpenHelper
 * opens RAC.db lazily on that first call. If the file is absent it runs onCreate; if the stored
 * version is lower than DATABASE_VERSION2 it runs onUpgrade. So whichever method a screen calls
 * first may be the one that builds or wipes the schema. After that, the helper caches the open
 * connection, so the repeated open at the top of each method does not reopen the file.
 */
public class RacDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "RAC.db";
    /**
     * Passed to the SQLiteOpenHelper constructor. Raising it makes the next open run onUpgrade,
     * which drops and recreates every table, so all saved searches, passengers and selections on
     * the device are lost. It has no access modifier, so other classes in app.prefs can read it.
     */
    static final int DATABASE_VERSION2 = 103;
    /**
     * Scratch field written by deleteOldFlightSearches and getFlightSearchesToday with the local
     * date as yyyy-MM-dd. Each of them overwrites it just before use, so it only holds whatever
     * the latest of those calls computed.
     */
    String currentDate;
    /**
     * The null argument is the CursorFactory, so queries return SQLite's default cursors.
     * Constructing the helper does no disk work; the file is only opened by the first
     * get...Database call.
     */
    public RacDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION2);

    }

    /**
     * Runs when RAC.db is first created and again at the end of onUpgrade, both times inside the
     * transaction SQLiteOpenHelper opens around it. The statements are plain create table with no
     * IF NOT EXISTS, so every table must be absent when this runs: if any one already exists, the
     * call throws and the open fails.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
// create a table
        db.execSQL("create table notification_count (SNO INTEGER PRIMARY KEY AUTOINCREMENT,COUNT INTEGER,SEEN TEXT,ID INTEGER)");
        // create a table
        db.execSQL("create table FlightRecent (SN INTEGER PRIMARY KEY AUTOINCREMENT,CITY TEXT)");
        // Same two-column shape as FlightRecent. insertBusRecent appends to it and getBusRecent
        // reads it back in scan order.
        db.execSQL("create table BusRecent (SN INTEGER PRIMARY KEY AUTOINCREMENT,CITY TEXT)");
        // Eighteen TEXT search fields plus the SN key. INSDATE holds the day the search was saved,
        // and the date filters compare it as a string against a yyyy-MM-dd value.
        db.execSQL("create table FlightSearch (SN INTEGER PRIMARY KEY AUTOINCREMENT,ORG TEXT,DES TEXT,DATE TEXT," +
                "RDATE TEXT,A TEXT,C TEXT,I TEXT,TT TEXT,CLS TEXT,PAIR TEXT,OCity TEXT,DCity TEXT,TRIP TEXT," +
                "AIR TEXT,INSDATE TEXT,FLDFRM TEXT,FLDTO TEXT,NPDATE TEXT)");
        // AirCity, BusCity, TrainCity and HotelCity each hold one code string per row. Each has a
        // companion version table whose rows carry a single version text.
        db.execSQL("create table AirCity (SRN INTEGER PRIMARY KEY AUTOINCREMENT,AIRCODE TEXT)");

        db.execSQL("create table AirCityVersion (SN INTEGER PRIMARY KEY AUTOINCREMENT,AVERSION TEXT)");
        // create a table
        db.execSQL("create table Flight_SSR_Meal (SN INTEGER PRIMARY KEY AUTOINCREMENT,PaxRefNumber TEXT,SegRefNumber TEXT," +
                "MealCode TEXT,MealAmount TEXT,Orgin TEXT,Destination TEXT,Description TEXT,Itinref TEXT,RS TEXT)");
        db.execSQL("create table Flight_SSR_Baggae (SN INTEGER PRIMARY KEY AUTOINCREMENT,PaxRefNumber TEXT,SegRefNumber TEXT," +
                "BaggCode TEXT,BaggAmount TEXT,Orgin TEXT,Destination TEXT,Description TEXT,Itinref TEXT,RS TEXT)");

       // Holds one charge per row, tagged by Type. getTotalAmountByType sums the rows per Type,
       // and the Type-filtered deletes and lookups select them the same way.
       db.execSQL("create table Flight_SSR_Amount (SN INTEGER PRIMARY KEY AUTOINCREMENT,PaxRefNumber TEXT,SegRefNumber TEXT," +  
                "Itinref TEXT,Amount TEXT,Type TEXT,RS TEXT)");
       
        // No primary key and no unique constraint. Inserting the same FlightName twice keeps two
        // rows, and an update or lookup by that name then touches both.
        db.execSQL("create table Flight_Check (FlightName Text,Satus TEXT)");
        db.execSQL("create table Flight_Check_R (FlightName Text,Satus TEXT)");

        // Bus_Point, Bus_Point_R and Bus_Operator follow the same name-plus-Satus pattern with no
        // key. Every row that shares a name is updated or returned together.
        db.execSQL("create table Bus_Point (Point Text,Satus TEXT)");
        db.execSQL("create table Bus_Point_R (Point Text,Satus TEXT)");
        db.execSQL("create table Bus_Operator (operator Text,Satus TEXT)");

        // SN is declared last, so a select * on this table returns the five inserted fields at
        // indexes 0 to 4 and SN at index 5.
        db.execSQL("create table Flight_Frequent_Flyer (SegRefNumber Text,PaxRefNumber TEXT," +
                "AirlineCode TEXT,FlyerNumber TEXT,Itinref TEXT,SN INTEGER PRIMARY KEY AUTOINCREMENT)");

        // row and column are written in single quotes, which SQLite accepts as identifiers in a
        // column definition. SN comes after the twenty seat fields, so select * puts it at index
        // 20. All money fields are TEXT, summed by the total helpers near the end.
        db.execSQL("create table SeatDetails (width Text,fare TEXT,tax TEXT,totalfare TEXT," +
                "token TEXT,commission TEXT,markup TEXT,ServiceCharge TEXT,SeatType TEXT," +
                "zIndex TEXT,ladiesSeat TEXT,bookedBy TEXT,ac TEXT,sleeper TEXT,available TEXT," +
                "length TEXT,id TEXT,isVertical TEXT,'row' TEXT,'column' TEXT,SN INTEGER PRIMARY KEY AUTOINCREMENT)");

        // Boarding and Droppings have the same seven TEXT fields with SN last at index 7. Point is
        // not unique in either table.
        db.execSQL("create table Boarding (Point Text,Land_Mark TEXT,Contact_Number TEXT," +
                "Address TEXT,Location TEXT,ID TEXT,Time TEXT,SN INTEGER PRIMARY KEY AUTOINCREMENT)");

        db.execSQL("create table Droppings (Point Text,Land_Mark TEXT,Contact_Number TEXT," +
                "Address TEXT,Location TEXT,ID TEXT,Time TEXT,SN INTEGER PRIMARY KEY AUTOINCREMENT)");

        db.execSQL("create table BusCity (SRN INTEGER PRIMARY KEY AUTOINCREMENT,Buscode TEXT)");
        db.execSQL("create table BusCityVersion (SN INTEGER PRIMARY KEY AUTOINCREMENT,AVERSION TEXT)");
        // create a table
        db.execSQL("create table TrainPassenger (SN INTEGER PRIMARY KEY AUTOINCREMENT,PaxRefNumber TEXT," +
                "Title TEXT,Name TEXT,Age TEXT,Gender TEXT,PaxType TEXT,Meals TEXT,BirthPreference TEXT," +
                "SeniorCitizen TEXT,ProofID TEXT,ProofNumber TEXT,Nationality TEXT,ChildBerthFlag TEXT,MailID TEXT,CorpRefID TEXT,EmpCostCenter TEXT," +
                "PaxInfoType TEXT,EMP_ID TEXT,BedRoll TEXT,Mobnumber TEXT,ConcessionOpted TEXT,ForGoConcessionOpted TEXT,DOB TEXT)");

        // Same code-per-row layout as AirCity; its version table names its text column
        // TrainCityVersion, like the table itself.
        db.execSQL("create table TrainCity (SRN INTEGER PRIMARY KEY AUTOINCREMENT,TRAINCODE TEXT)");
        db.execSQL("create table TrainCityVersion (SN INTEGER PRIMARY KEY AUTOINCREMENT,TrainCityVersion TEXT)");
        db.execSQL("create table HotelCity (SRN INTEGER PRIMARY KEY AUTOINCREMENT,HOTELCODE TEXT)");
        db.execSQL("create table HotelCityVersion (SN INTEGER PRIMARY KEY AUTOINCREMENT,HVERSION TEXT)");
        // Stores one status string per passenger reference. updateTrainCanPaxStatus rewrites it by
        // PaxRef, and getTrainCanPaxByStatus filters on it.
        db.execSQL("create table TrainCanPax (SN INTEGER PRIMARY KEY AUTOINCREMENT,PaxRef TEXT,PaxName TEXT,Status TEXT)");
        // One row per flight passenger in the booking form. The PaxType values ADT, CHD and INF
        // are what the adult, child and infant queries and the create...Table methods filter on.
        db.execSQL("create table Flight_Check_Psg (SNO INTEGER PRIMARY KEY AUTOINCREMENT,PaxRefNumber Text,Title TEXT," +
                "FirstName TEXT,LastName TEXT,Age TEXT,DOB TEXT,Gender TEXT,PaxType TEXT,PassportNo TEXT,PassportExpiry TEXT," +
                "PlaceOfBirth TEXT,InfantRef TEXT,IsSelected TEXT,IssuedContry TEXT,PanNumber TEXT,PaxAddFirstNameEdit TEXT,PaxAddFirstName TEXT,PaxAddmidName TEXT,PaxAddLastName TEXT,ProofType TEXT," +
                "isPanVerified TEXT,isparentpan TEXT)");
        // Rows are created blank by insertEmptyHotelPax for each passenger and room.
        // updateHotelPax then fills them, finding each row by PaxRef together with RoomId.
        db.execSQL("create table HotelPax (SN INTEGER PRIMARY KEY AUTOINCREMENT,Title TEXT,FirstName TEXT," +
                "LastName TEXT,PaxType TEXT,Gender TEXT,IDProof TEXT,ProofNo TEXT,RoomId TEXT,Leading TEXT," +
                "DateOfBirth TEXT,Nationality TEXT,IssuedCountry TEXT,PanNumber TEXT,PassportExpiredDate TEXT,PassportIssuedDate " +
                "TEXT,PaxRef TEXT,PaxProofType TEXT,PaxAddFirstName TEXT,PaxAddLastName TEXT,isVerified TEXT)");

        // Its key is named SNO rather than SN, and getSeatDetailsDesc orders by it. SeatAmount is
        // TEXT and is summed by getTotalSeatAmount.
        db.execSQL("create table FlightSeatDetails (SNO INTEGER PRIMARY KEY AUTOINCREMENT,SegRefNumber Text," +
                "PaxRefNumber TEXT,SeatCode TEXT,SeatAmount TEXT,Orgin TEXT,Destination TEXT,Description TEXT," +
                "Itinref TEXT,markup TEXT,SeatReferenceAPI TEXT,SeatShowCode TEXT)");


        // The recent and favourite train tables have identical columns. The delete and lookup
        // helpers match on the station codes, not the display names.
        db.execSQL("create table TrainRecentSearches (SNO INTEGER PRIMARY KEY AUTOINCREMENT,FromStation Text," +
                "ToStation TEXT,FromStationCode TEXT,ToStationCode TEXT,JourneyDate TEXT)");
        db.execSQL("create table TrainFavouriteSearches (SNO INTEGER PRIMARY KEY AUTOINCREMENT,FromStation Text," +
                "ToStation TEXT,FromStationCode TEXT,ToStationCode TEXT,JourneyDate TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // SQLiteOpenHelper only calls onUpgrade when the stored version is lower, so this test
        // holds on every call. The drop list names each table onCreate makes. A table added to
        // onCreate needs a matching drop here, or the recreate below throws because the table
        // already exists.
        if (newVersion > oldVersion) {
            db.execSQL("DROP TABLE IF EXISTS notification_count");
            db.execSQL("DROP TABLE IF EXISTS FlightRecent");
            db.execSQL("DROP TABLE IF EXISTS Flight_SSR_Meal");
            db.execSQL("DROP TABLE IF EXISTS Flight_SSR_Baggae");
            db.execSQL("DROP TABLE IF EXISTS Flight_SSR_Amount");
            db.execSQL("DROP TABLE IF EXISTS FlightSearch");
            db.execSQL("DROP TABLE IF EXISTS AirCity");
            db.execSQL("DROP TABLE IF EXISTS AirCityVersion");
            db.execSQL("DROP TABLE IF EXISTS Flight_Check");
            db.execSQL("DROP TABLE IF EXISTS Flight_Check_R");
            db.execSQL("DROP TABLE IF EXISTS Flight_Frequent_Flyer");
            db.execSQL("DROP TABLE IF EXISTS Bus_Point");
            db.execSQL("DROP TABLE IF EXISTS Bus_Point_R");
            db.execSQL("DROP TABLE IF EXISTS Bus_Operator");
            db.execSQL("DROP TABLE IF EXISTS SeatDetails");
            db.execSQL("DROP TABLE IF EXISTS Boarding");
            db.execSQL("DROP TABLE IF EXISTS Droppings");
            db.execSQL("DROP TABLE IF EXISTS BusCity");
            db.execSQL("DROP TABLE IF EXISTS BusCityVersion");
            db.execSQL("DROP TABLE IF EXISTS BusRecent");
            db.execSQL("DROP TABLE IF EXISTS TrainPassenger");
            db.execSQL("DROP TABLE IF EXISTS TrainCity");
            db.execSQL("DROP TABLE IF EXISTS TrainCityVersion");
            db.execSQL("DROP TABLE IF EXISTS HotelCity");
            db.execSQL("DROP TABLE IF EXISTS HotelCityVersion");
            db.execSQL("DROP TABLE IF EXISTS TrainCanPax");
            db.execSQL("DROP TABLE IF EXISTS HotelPax");
            db.execSQL("DROP TABLE IF EXISTS Flight_Check_Psg");
            db.execSQL("DROP TABLE IF EXISTS FlightSeatDetails");
            db.execSQL("DROP TABLE IF EXISTS TrainRecentSearches");
            db.execSQL("DROP TABLE IF EXISTS TrainFavouriteSearches");

        }

        // Runs after the drops, in the same upgrade transaction, so the schema is rebuilt empty.
        // Every row stored under the previous version is gone once the open completes.
        onCreate(db);
    }



    /**
     * The Integer parameters may be null. ContentValues then stores NULL, which these columns
     * accept because none is declared NOT NULL.
     */
    public boolean insertNotificationCount(Integer COUNT,String SEEN,Integer ID) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("COUNT", COUNT);
        contentValues.put("SEEN", SEEN);
        contentValues.put("ID", ID);
        // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing. The
        // branch below maps that -1 to false and any new row id to true.
        long result = db.insert("notification_count", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * SNO is bound as the where argument and also written back as a column value, so the key is
     * set to itself.
     */
    public boolean updateNotificationCount(String SNO, Integer COUNT, String SEEN, Integer ID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("SNO", SNO);
        contentValues.put("COUNT", COUNT);
        contentValues.put("SEEN", SEEN);
        contentValues.put("ID", ID);
        // The count that update returns is discarded. updateNotificationCount("7", ...) on a table
        // holding only SNO 1 changes nothing and still returns true.
        db.update("notification_count", contentValues, "SNO = ?",
                new String[]{SNO});
        return true;
    }

    /**
     * Appends without looking for an existing CITY, so choosing the same city twice leaves two
     * rows. getFlightRecentByCity is the lookup that finds an earlier entry.
     */
    public boolean insertFlightRecent(String city) {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();

            contentValues.put("CITY", city);
            long result = db.insert("FlightRecent", null, contentValues);
            if (result == -1)
                return false;
            else
                return true;
        }

    /**
     * Writes the same row as insertFlightRecent; only the way the -1 result is turned into a
     * boolean differs.
     */
    public boolean insertFlightRecentEntry(String city) {
        // Open the database
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Put the city value into the ContentValues object
        contentValues.put("CITY", city);

        // Insert the data into the FlightRecent table
        long result = db.insert("FlightRecent", null, contentValues);

        // Check if the insertion was successful and return a boolean indicating success/failure
        return result != -1;
    }

    /**
     * Same append-only behaviour as insertFlightRecent, against BusRecent.
     */
    public boolean insertBusRecent(String city) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("CITY", city);
        long result = db.insert("BusRecent", null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * No ORDER BY, so rows come back in SQLite's scan order, with columns SN then CITY. The caller
     * owns the Cursor and must close it.
     */
    public Cursor getFlightRecent() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor rs = db.rawQuery("select * from FlightRecent", null);
        return rs;
    }

    /**
     * Exact, case-sensitive match under SQLite's default BINARY collation. A null city throws
     * IllegalArgumentException when the argument is bound, because bind arguments may not be null.
     */
    public Cursor getFlightRecentByCity(String city) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor rs = db.rawQuery("select * from FlightRecent where CITY= ? ", new String[]{city});
        // runs the query right away
        rs.getCount();
        return rs;
    }

    /**
     * Returns BusRecent rows, SN then CITY, in scan order.
     */
    public Cursor getBusRecent() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor rs = db.rawQuery("select * from BusRecent", null);
        return rs;
    }



    /**
     * Only the row with SNO 1 is read, so any other row in the table is never seen here. On an
     * empty table the Cursor has no rows and moveToFirst returns false.
     */
    public Cursor getNotificationCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor rs = db.rawQuery("select * from notification_count where SNO=1", null);

        return rs;
    }



    /**
     * The parameters map one to one, in declared order, onto the FlightSearch columns. INSDATE has
     * to be passed as yyyy-MM-dd for deleteOldFlightSearches and getFlightSearchesToday to compare
     * it by calendar order.
     */
    public boolean insertFlightSearch(String ORG, String DES, String DATE, String RDATE, String A, String C, String I,
                                      String TT, String CLS,String PAIR,String OCity,String DCity,String TRIP,String AIR,
                                      String INSDATE,String FLDFRM,String FLDTO, String NPDATE) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("ORG", ORG);
        contentValues.put("DES", DES);
        contentValues.put("DATE", DATE);
        contentValues.put("RDATE", RDATE);
        contentValues.put("A", A);
        contentValues.put("C", C);
        contentValues.put("I", I);
        contentValues.put("TT", TT);
        contentValues.put("CLS", CLS);
        contentValues.put("PAIR",PAIR );
        contentValues.put("OCity", OCity);
        contentValues.put("DCity", DCity);
        contentValues.put("TRIP",TRIP );
        contentValues.put("AIR", AIR);
        contentValues.put("INSDATE", INSDATE);
        contentValues.put("FLDFRM",FLDFRM);
        contentValues.put("FLDTO", FLDTO);
        contentValues.put("NPDATE", NPDATE);

        // A -1 here means SQLite rejected the row; the method returns false and nothing is stored.
        long result = db.insert("FlightSearch", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }
    /**
     * Removes every saved search whose INSDATE is before today. Rows with a NULL INSDATE are kept,
     * because a comparison with NULL is never true.
     */
    public void deleteOldFlightSearches() {
        SQLiteDatabase db = this.getWritableDatabase();
        Date presenttime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + presenttime);
        // Formats with the device's default time zone, so "today" is the local calendar day. The
        // pattern is zero-padded with the most significant field first, which makes string order
        // match date order: a month 03 sorts before 10 both as text and as a number.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = df.format(presenttime);
        // The date is bound as a parameter, so the text comparison runs inside SQLite on INSDATE's
        // stored string.
        db.delete("FlightSearch", "INSDATE <" + "?",
                new String[]{currentDate});
    }

    /**
     * Every saved search with all columns in scan order; SN is column 0.
     */
    public Cursor getFlightSearches() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor rs = db.rawQuery("select * from FlightSearch", null);
        return rs;
    }
    /**
     * Keeps searches saved today or later and orders them by SN descending. Because AUTOINCREMENT
     * never reuses a key, a larger SN means a later insert, so the newest search comes first.
     */
    public Cursor getFlightSearchesToday() {
        SQLiteDatabase db = this.getWritableDatabase();
        Date presenttime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + presenttime);

        //format the java.util.Date
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = df.format(presenttime);
      // The same yyyy-MM-dd string ordering as deleteOldFlightSearches decides which rows count as
      // today or later.
      Cursor  rs = db.rawQuery("select * from FlightSearch where INSDATE >=?"+" order by SN desc",new String[]{currentDate});
        return rs;
    }

    /**
     * Finds saved searches that match all fourteen fields exactly. INSDATE, FLDFRM, FLDTO and
     * NPDATE take no part. Any null argument throws when bound, and a column stored as NULL never
     * equals anything, so a search saved with a null field cannot be found here.
     */
    public Cursor searchFlights(String ORG,String DES	,String DATE ,String RDATE,String A ,String C	,String I	,
                                String TT,	String CLS	,String PAIR	,	String OCity	,String DCity	,	String TRIP	,
                                String AIR) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor rs = db.rawQuery("select * from FlightSearch "
                + "where ORG= ? AND DES= ? AND DATE=? AND RDATE=? AND " +
                "A=? AND C=? AND I=? AND TT=? AND CLS=? AND PAIR=? AND " +
                "OCity=? AND DCity=? AND TRIP=? AND AIR=?", new String[]{
                ORG,DES,DATE,RDATE,A,C,I	,TT	,CLS	,PAIR	,OCity,
                DCity	,TRIP,AIR});
        return rs;
    }

    /**
     * Deletes every search inside a transaction. If execSQL throws, setTransactionSuccessful is
     * skipped, endTransaction rolls the delete back, and the exception is dropped; the method
     * returns true in every case. AUTOINCREMENT keeps its counter, so SN values continue after a
     * clear instead of restarting at 1.
     */
    public boolean clearFlightSearches() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from FlightSearch");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            // endTransaction sits in finally so the transaction is closed even when the delete
            // throws, leaving the connection usable for the next call.
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }
    /**
     * COUNT(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives 0.
     * The null check and the trailing 0 cover a null Cursor.
     */
    public int getMealsCount()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT COUNT(*) FROM Flight_SSR_Meal";

            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                // Column 0 is the COUNT(*) value, because the query selects nothing else.
                int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
                cursor.close();
                return count;
            }
        return 0;
    }

    /**
     * Same counting pattern as getMealsCount, over Flight_SSR_Baggae.
     */
    public int getBaggageCount()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT COUNT(*) FROM Flight_SSR_Baggae";

        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            return count;
        }
        return 0;
    }
    // -- FLIGHT Special Service Request HELPERS -- //


    public boolean insertMeal(String PaxRefNumber, String SegRefNumber, String MealCode,
                              String MealAmount, String Orgin, String Destination, String Description ,String Itinref,String RS) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Amounts are stored exactly as passed. getTotalMealAmount later converts numeric-looking
        // text when it sums them, and text that does not look like a number adds 0.
        contentValues.put("PaxRefNumber", PaxRefNumber);
        contentValues.put("SegRefNumber", SegRefNumber);
        contentValues.put("MealCode", MealCode);
        contentValues.put("MealAmount", MealAmount);
        contentValues.put("Orgin", Orgin);
        contentValues.put("Destination", Destination);
        contentValues.put("Description", Description);
        contentValues.put("Itinref", Itinref);
        contentValues.put("RS", RS);
        long result = db.insert("Flight_SSR_Meal", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Mirrors the meal insert but writes BaggCode and BaggAmount into Flight_SSR_Baggae. Callers
     * pass nine strings in the order of the signature.
     */
    public boolean insertBaggage(String PaxRefNumber, String SegRefNumber, String BaggCode,
                                 String BaggAmount, String Orgin, String Destination, String Description ,String Itinref,String RS) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("PaxRefNumber", PaxRefNumber);
        contentValues.put("SegRefNumber", SegRefNumber);
        contentValues.put("BaggCode", BaggCode);
        contentValues.put("BaggAmount", BaggAmount);
        contentValues.put("Orgin", Orgin);
        contentValues.put("Destination", Destination);
        contentValues.put("Description", Description);
        contentValues.put("Itinref", Itinref);
        contentValues.put("RS", RS);
        long result = db.insert("Flight_SSR_Baggae", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Parameter order puts Amount before Type and Itinref after them, which differs from the
     * column order in the table. Every argument is a string, including Amount.
     */
    public boolean insertSsrAmount(String PaxRefNumber, String SegRefNumber, String Amount,
                                 String Type , String Itinref,String RS) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("PaxRefNumber", PaxRefNumber);
        contentValues.put("SegRefNumber", SegRefNumber);
        contentValues.put("Itinref", Itinref);
        contentValues.put("Amount", Amount);
        contentValues.put("Type", Type);
        contentValues.put("RS", RS);
        long result = db.insert("Flight_SSR_Amount", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }


    /**
     * Returns the number of rows removed, so 0 means that passenger had no meals stored. Meals on
     * every segment and itinerary of the passenger are removed together.
     */
    public Integer deleteMealByPax(String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Flight_SSR_Meal", "PaxRefNumber = ?",
                new String[]{PaxRefNumber});
    }

    /**
     * Same per-passenger delete for baggage; the trailing space in the where clause does not
     * change the match.
     */
    public Integer deleteBaggageByPax(String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Flight_SSR_Baggae", "PaxRefNumber = ? ",
                new String[]{PaxRefNumber});
    }

    /**
     * Removes every charge of any Type for the passenger and returns how many went.
     */
    public Integer deleteSsrAmountByPax(String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Flight_SSR_Amount", "PaxRefNumber = ?",
                new String[]{PaxRefNumber});
    }

    /**
     * Arguments run pax, segment, type, itinref, while getSsrAmountByPaxSegItinType takes itinref
     * before type. Swapping the two matches no rows and returns 0 without error.
     */
    public Integer deleteSsrAmountByPaxSegItinType(String PaxRefNumber,String SegRefNumber,String Type,String  Itinref) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Flight_SSR_Amount", "PaxRefNumber = ? and SegRefNumber = ? AND Type=? AND Itinref= ?",
                new String[]{PaxRefNumber,SegRefNumber,Type,Itinref});
    }

    /**
     * Same as the Itinref variant, but RS takes Itinref's place as the fourth key.
     */
    public Integer deleteSsrAmountByPaxSegTypeRs(String PaxRefNumber,String SegRefNumber,String Type,String  RS) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Flight_SSR_Amount", "PaxRefNumber = ? and SegRefNumber = ? AND Type=? AND RS= ?",
                new String[]{PaxRefNumber,SegRefNumber,Type,RS});
    }

    /**
     * Narrows the baggage delete to one segment and one Itinref for the passenger. The return
     * value is the count removed.
     */
    public Integer deleteBaggageByPaxSegItinref(String PaxRefNumber,String SegRefNumber,String Itinref) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Flight_SSR_Baggae", "PaxRefNumber = ? AND SegRefNumber=? AND Itinref=?",
                new String[]{PaxRefNumber,SegRefNumber,Itinref});
    }

    /**
     * Matches on passenger and RS only, so baggage on every segment with that RS goes.
     */
    public Integer deleteBaggageByPaxRs(String PaxRefNumber,String RS) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Flight_SSR_Baggae", "PaxRefNumber = ? AND RS=?",
                new String[]{PaxRefNumber,RS});
    }

    /**
     * Segment comes first here, before the passenger, unlike the baggage deletes. The count of
     * removed meals is returned.
     */
    public Integer deleteMealBySegPaxItinref(String SegRefNumber,String PaxRefNumber,String Itinref) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Flight_SSR_Meal", "SegRefNumber = ? AND PaxRefNumber = ?  AND Itinref= ?",
                new String[]{SegRefNumber,PaxRefNumber,Itinref});
    }

    /**
     * Same argument order as deleteMealBySegPaxItinref, with RS as the third key.
     */
    public Integer deleteMealBySegPaxRs(String SegRefNumber,String PaxRefNumber,String RS) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Flight_SSR_Meal", "SegRefNumber = ? AND PaxRefNumber = ?  AND RS= ?",
                new String[]{SegRefNumber,PaxRefNumber,RS});
    }

    /**
     * Empties Flight_SSR_Meal with the same rollback-and-return-true handling as
     * clearFlightSearches.
     */
    public boolean clearMeals() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Flight_SSR_Meal");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Empties Flight_SSR_Baggae; same transaction handling, and it returns true whatever happens.
     */
    public boolean clearBaggage() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Flight_SSR_Baggae");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Empties Flight_SSR_Amount in a transaction; the result is true in every case.
     */
    public boolean clearSsrAmounts() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Flight_SSR_Amount");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Runs exactly the same delete as clearMeals, so either name empties the meal table.
     */
    public boolean resetMeals() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Flight_SSR_Meal");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Identical in effect to clearBaggage.
     */
    public boolean resetBaggage() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Flight_SSR_Baggae");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Identical in effect to clearSsrAmounts.
     */
    public boolean resetSsrAmounts() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Flight_SSR_Amount");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * Lists eight columns explicitly, leaving out SN and RS. So column 0 is PaxRefNumber, 3 is
     * MealAmount and 7 is Itinref; callers reading by index depend on this order.
     */
    public Cursor getAllMeals() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select PaxRefNumber,SegRefNumber,MealCode,MealAmount,Orgin,Destination,Description,Itinref from " +
                "Flight_SSR_Meal", null);

        return rs;
    }

    /**
     * Uses select *, so column 0 is SN, 4 is MealAmount and RS is last at index 9. Ordering by SN
     * descending returns the most recently inserted meal first.
     */
    public Cursor getMealsDescending() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Meal order by SN DESC", null);

        return rs;
    }

    /**
     * Same eight-column list as getAllMeals, filtered to one Itinref across all passengers and
     * segments.
     */
    public Cursor getMealsByItinref(String Itinref ) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select PaxRefNumber,SegRefNumber,MealCode,MealAmount,Orgin,Destination," +
                "Description,Itinref from Flight_SSR_Meal where Itinref = ?", new String[]{ Itinref});

        return rs;
    }

    /**
     * Filters on RS but does not return it; the columns match getAllMeals.
     */
    public Cursor getMealsByRs(String RS ) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select PaxRefNumber,SegRefNumber,MealCode,MealAmount,Orgin,Destination," +
                "Description,Itinref from Flight_SSR_Meal where RS = ?", new String[]{ RS});

        return rs;
    }

    /**
     * The column order differs from getAllMeals: Description is index 4, Destination 5 and Orgin
     * 6. Code that reads meal and baggage cursors by index must not reuse the meal positions.
     */
    public Cursor getAllBaggage() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select PaxRefNumber,SegRefNumber,BaggCode,BaggAmount,Description,Destination," +
                "Orgin,Itinref from " +
                "Flight_SSR_Baggae", null);
        return rs;
    }

    /**
     * Same column order as getAllBaggage, filtered to one Itinref.
     */
    public Cursor getBaggageByItinref(String Itinref) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select PaxRefNumber,SegRefNumber,BaggCode,BaggAmount,Description,Destination," +
                "Orgin,Itinref from Flight_SSR_Baggae where Itinref = ?", new String[]{Itinref});
        return rs;
    }

    /**
     * Same column order as getAllBaggage, filtered to one RS value.
     */
    public Cursor getBaggageByRs(String RS) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select PaxRefNumber,SegRefNumber,BaggCode,BaggAmount,Description,Destination," +
                "Orgin,Itinref from Flight_SSR_Baggae where RS = ?", new String[]{RS});
        return rs;
    }

    /**
     * select * returns SN, PaxRefNumber, SegRefNumber, Itinref, Amount, Type, RS, so Amount is
     * index 4. Note that Itinref comes before Type in the arguments.
     */
    public Cursor getSsrAmountByPaxSegItinType(String PaxRefNumber,String SegRefNumber,String Itinref,String Type) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Amount where PaxRefNumber= ? AND SegRefNumber=? AND Itinref= ? AND Type=?", new String[]{PaxRefNumber,SegRefNumber,Itinref,Type});
        return rs;
    }

    /**
     * Same lookup as the Itinref version, with RS as the third argument.
     */
    public Cursor getSsrAmountByPaxSegRsType(String PaxRefNumber,String SegRefNumber,String RS,String Type) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Amount where PaxRefNumber= ? AND SegRefNumber=? AND RS= ? AND Type=?", new String[]{PaxRefNumber,SegRefNumber,RS,Type});
        return rs;
    }
    /**
     * SUM converts each numeric-looking TEXT amount, so stored values "250" and "120.5" add to
     * 370.5. An aggregate without GROUP BY always returns one row, so the branch below runs; on an
     * empty table that row holds NULL, which getDouble reads as 0.0.
     */
    public double getTotalMealAmount() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT SUM(MealAmount) as Total FROM Flight_SSR_Meal";
        Cursor cursor = db.rawQuery(query, null);

        double totalAmount = 0;
        // Looking the index up by the Total alias gives 0 here, since the query returns a single
        // column.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalAmount = cursor.getDouble(columnIndex);

        }
        cursor.close();

        return totalAmount;
    }

    /**
     * Same SUM-and-NULL handling as getTotalMealAmount, over BaggAmount.
     */
    public double getTotalBaggageAmount() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT SUM(BaggAmount) as Total FROM Flight_SSR_Baggae";
        Cursor cursor = db.rawQuery(query, null);

        double totalAmount = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalAmount = cursor.getDouble(columnIndex);

        }
        cursor.close();
        return totalAmount;
    }

    /**
     * Only rows whose Type equals the argument are summed. An unknown Type leaves SUM as NULL, and
     * the method returns 0.0.
     */
    public double getTotalAmountByType(String Type) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT SUM(Amount) as Total FROM Flight_SSR_Amount where Type =?";
        Cursor cursor = db.rawQuery(query, new String[]{Type});

        double totalAmount = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalAmount = cursor.getDouble(columnIndex);

        }
        cursor.close();
        return totalAmount;
    }

    /**
     * Sums one passenger's meals across every segment and itinerary. A passenger with no meals
     * gets 0.0.
     */
    public double getMealAmountTotalByPax(String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT SUM(MealAmount) as Total FROM Flight_SSR_Meal where PaxRefNumber =?";
        Cursor cursor = db.rawQuery(query, new String[]{PaxRefNumber});

        double totalMealAmount = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalMealAmount = cursor.getDouble(columnIndex);
        }
        cursor.close();

        return totalMealAmount;
    }

    /**
     * Per-passenger baggage total, computed the same way as getMealAmountTotalByPax.
     */
    public double getBaggageAmountTotalByPax(String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT SUM(BaggAmount) as Total FROM Flight_SSR_Baggae where PaxRefNumber =?";
        Cursor cursor = db.rawQuery(query, new String[]{PaxRefNumber});
        double totalBaggageAmount = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalBaggageAmount = cursor.getDouble(columnIndex);
        }
        cursor.close();

        return totalBaggageAmount;
    }

    /**
     * Runs the same query as getBaggageByPax: all columns, SN at index 0.
     */
    public Cursor getBaggageRowsByPax( String PaxRefNumber)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Baggae where PaxRefNumber= ?", new String[]{PaxRefNumber});
        return rs;
    }
    /**
     * Returns only the Description column, one row per stored baggage choice of the passenger, in
     * scan order.
     */
    public Cursor getBaggageDescription( String PaxRefNumber)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("select Description from " +
                "Flight_SSR_Baggae where PaxRefNumber= ?", new String[]{PaxRefNumber});
        return cursor;
    }
    /**
     * Newest baggage row first, by SN. Columns follow the table, so BaggAmount is index 4.
     */
    public Cursor getBaggageDescending() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Baggae order by SN DESC", null);

        return rs;
    }
    /**
     * Lists all twenty-three passenger fields without SN, so PaxRefNumber is index 0 and DOB index
     * 22. The select * queries below shift each of these by one.
     */
    public Cursor getAllTrainPassengers() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select PaxRefNumber,Title,Name,Age,Gender,PaxType,Meals," +
                "BirthPreference,SeniorCitizen,ProofID,ProofNumber,Nationality,ChildBerthFlag,MailID," +
                "CorpRefID,EmpCostCenter,PaxInfoType,EMP_ID,BedRoll,Mobnumber,ConcessionOpted," +
                "ForGoConcessionOpted,DOB from " +
                "TrainPassenger", null);

        return rs;
    }
    /**
     * Same column list as getAllTrainPassengers, restricted to one PaxType.
     */
    public Cursor getTrainPassengerDetailsByType(String PaxType) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select PaxRefNumber,Title,Name,Age,Gender,PaxType,Meals," +
                "BirthPreference,SeniorCitizen,ProofID,ProofNumber,Nationality,ChildBerthFlag,MailID," +
                "CorpRefID,EmpCostCenter,PaxInfoType,EMP_ID,BedRoll,Mobnumber,ConcessionOpted," +
                "ForGoConcessionOpted,DOB from " +
                "TrainPassenger where PaxType=?", new String[]{PaxType});

        return rs;
    }
    /**
     * select * puts SN at index 0 and PaxRefNumber at 1. The result is usually one row, but
     * nothing in the table stops a reference from repeating.
     */
    public Cursor getTrainPassengerByPax( String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "TrainPassenger where PaxRefNumber=?", new String[]{PaxRefNumber});

        return rs;
    }
    /**
     * Runs the same query as getTrainPassengerByPax.
     */
    public Cursor getTrainPassengerDetailsByPax( String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "TrainPassenger where PaxRefNumber=?", new String[]{PaxRefNumber});

        return rs;
    }
    /**
     * Returns rows whose PaxType is the literal ADT.
     */
    public Cursor getAdultTrainPassengers() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from TrainPassenger where PaxType='ADT'", null);

        return rs;
    }
    /**
     * getTrainPassengerRowsByPaxType and getTrainPassengersOfType run this same select * by
     * PaxType.
     */
    public Cursor getTrainPassengersByPaxType( String PaxType) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from TrainPassenger where PaxType= ?", new String[]{PaxType});

        return rs;
    }
    /**
     * Same query as getTrainPassengersByPaxType.
     */
    public Cursor getTrainPassengerRowsByPaxType( String PaxType) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from TrainPassenger where PaxType= ?", new String[]{PaxType});

        return rs;
    }
    /**
     * Same query as getTrainPassengersByPaxType.
     */
    public Cursor getTrainPassengersOfType( String PaxType) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from TrainPassenger where PaxType=?", new String[]{PaxType});

        return rs;
    }
    /**
     * Every train passenger with all columns, SN first.
     */
    public Cursor getTrainPassengerRows() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "TrainPassenger", null);

        return rs;
    }

    /**
     * All of one passenger's meal rows, with SN first and RS last.
     */
    public Cursor getMealsByPax( String PaxRefNumber)
    {   SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Meal where PaxRefNumber= ?", new String[]{PaxRefNumber});
        return rs;
    }
    /**
     * Same query as getMealsByPax.
     */
    public Cursor getMealRowsByPax( String PaxRefNumber)
    {   SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Meal where PaxRefNumber= ?", new String[]{PaxRefNumber});
        return rs;
    }
    /**
     * Returns only the Description column for the passenger's meals.
     */
    public Cursor getMealDescriptionByPax( String PaxRefNumber)
    {   SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Description from " +
                "Flight_SSR_Meal where PaxRefNumber= ?", new String[]{PaxRefNumber});
        return rs;
    }
    /**
     * Narrows to one passenger, segment and Itinref. An empty Cursor means no meal is stored for
     * that combination.
     */
    public Cursor getMealsByPaxSegItinref( String PaxRefNumber,String SegRefNumber,String Itinref)
    {   SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Meal where PaxRefNumber= ? AND SegRefNumber= ? AND Itinref= ?", new String[]{PaxRefNumber,SegRefNumber,Itinref});
        return rs;
    }

    /**
     * Same narrowing as getMealsByPaxSegItinref, with RS in place of Itinref.
     */
    public Cursor getMealsByPaxSegRs( String PaxRefNumber,String SegRefNumber,String RS)
    {   SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Meal where PaxRefNumber= ? AND SegRefNumber= ? AND RS= ?", new String[]{PaxRefNumber,SegRefNumber,RS});
        return rs;
    }

    /**
     * Adds MealCode to the match, so a non-empty result means that exact meal is already stored
     * for the passenger on that segment and itinerary.
     */
    public Cursor getMealsByPaxSegCodeItinref( String PaxRefNumber,String SegRefNumber,String MealCode,String Itinref)
    {   SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Meal where PaxRefNumber= ? AND SegRefNumber= ? AND MealCode= ? AND Itinref= ?", new String[]{PaxRefNumber,SegRefNumber,MealCode,Itinref});
        return rs;
    }


    /**
     * All of one passenger's baggage rows with all columns.
     */
    public Cursor getBaggageByPax( String PaxRefNumber)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Baggae where PaxRefNumber= ?", new String[]{PaxRefNumber});
        return rs;
    }

    /**
     * One passenger's baggage on one segment and Itinref.
     */
    public Cursor getBaggageByPaxSegItinref( String PaxRefNumber,String SegRefNumber,String Itinref)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Baggae where PaxRefNumber= ? AND SegRefNumber= ? AND Itinref= ?", new String[]{PaxRefNumber,SegRefNumber,Itinref});
        return rs;
    }

    /**
     * Same as getBaggageByPaxSegItinref, keyed by RS instead.
     */
    public Cursor getBaggageByPaxSegRs( String PaxRefNumber,String SegRefNumber,String RS)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Baggae where PaxRefNumber= ? AND SegRefNumber= ? AND RS= ?", new String[]{PaxRefNumber,SegRefNumber,RS});
        return rs;
    }

    /**
     * A non-empty result means that exact baggage code is already stored for the passenger,
     * segment and itinerary.
     */
    public Cursor getBaggageByPaxSegCodeItinref( String PaxRefNumber,String SegRefNumber,String BaggCode,String Itinref)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_SSR_Baggae where PaxRefNumber= ? AND SegRefNumber= ? AND BaggCode= ? AND Itinref= ?", new String[]{PaxRefNumber,SegRefNumber,BaggCode,Itinref});
        return rs;
    }


    /**
     * Wraps a single insert in its own transaction, so each code written costs one commit.
     */
    public boolean insertAirCity(String AIRCODE){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // insert signals failure by returning -1 rather than throwing, so the transaction is still
        // marked successful; the -1 only shows up in the returned flag.
        db.beginTransaction();
        long result=0;
        try {

            contentValues.put("AIRCODE", AIRCODE);
            result = db.insert("AirCity", null, contentValues);
            db.setTransactionSuccessful();
        }
        catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        // result starts at 0, so only a -1 from insert makes the method return false.
        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Returns every stored code with SRN first.
     */
    public Cursor getAirCities() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "AirCity", null);
        return rs;
    }

    /**
     * Empties AirCity in a transaction; the result is true in every case.
     */
    public boolean clearAirCities() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from AirCity");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Appends a row each call, so repeated calls leave several version rows. clearAirCityVersion
     * and updateAirCityVersion are the ways to keep just one.
     */
    public boolean insertAirCityVersion(String AVERSION){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("AVERSION", AVERSION);

        long result = db.insert("AirCityVersion", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Returns every version row, SN first, with no ORDER BY.
     */
    public Cursor getAirCityVersions() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "AirCityVersion", null);
        return rs;
    }

    /**
     * Rewrites AVERSION on the row with that SN. It returns true even when no row has that SN.
     */
    public boolean updateAirCityVersion(String SN, String AVERSION) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("AVERSION", AVERSION);
        db.update("AirCityVersion", contentValues, "SN = ?", new String[]{SN});
        return true;
    }

    /**
     * Runs the delete directly, with no transaction and no catch, so an error here reaches the
     * caller, unlike clearAirCities.
     */
    public boolean clearAirCityVersion() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from AirCityVersion");

        return true;
    }

// Flight Check HELPERS

    public boolean insertFlightCheck(String FlightName, String Status) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // The Status argument is written to the column spelled Satus, the name every read of these
        // tables uses.
        contentValues.put("FlightName", FlightName);
        contentValues.put("Satus", Status);

        long result = db.insert("Flight_Check", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Writes the same row shape into Flight_Check_R. That table is kept apart from Flight_Check,
     * so clearing or updating one leaves the other unchanged.
     */
    public boolean insertFlightCheckReturn(String FlightName, String Status) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("FlightName", FlightName);
        contentValues.put("Satus", Status);

        long result = db.insert("Flight_Check_R", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Sets Satus on every row with that FlightName, since names are not unique.
     */
    public boolean updateFlightCheckStatus( String FlightName,String Status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Satus", Status);
        // update returns the number of rows changed, never -1, so the method returns true whenever
        // nothing is thrown, including when no row has the name.
        long result = db.update("Flight_Check", contentValues, "FlightName = ?",
                new String[]{FlightName});

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Same status update against Flight_Check_R, with the same result rule.
     */
    public boolean updateFlightCheckReturnStatus( String FlightName,String Status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Satus", Status);
        long result = db.update("Flight_Check_R", contentValues, "FlightName = ?",
                new String[]{FlightName});

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Empties Flight_Check in a transaction. The reset and resetSearchData aliases call this.
     */
    public boolean clearFlightChecks() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Flight_Check");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Empties Flight_Check_R only.
     */
    public boolean clearFlightCheckReturns() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Flight_Check_R");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Returns only Satus, without FlightName, in scan order, so the rows cannot be tied back to
     * flights from this Cursor alone.
     */
    public Cursor getFlightCheckStatuses() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Satus from Flight_Check", null);
        return rs;
    }

    /**
     * Satus values from Flight_Check_R, in scan order.
     */
    public Cursor getFlightCheckReturnStatuses() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Satus from Flight_Check_R", null);
        return rs;
    }

    /**
     * All rows for that FlightName: FlightName at index 0, Satus at 1.
     */
    public Cursor getFlightCheckByName(String FlightName) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_Check where FlightName= ?", new String[]{FlightName});

        return rs;
    }

    /**
     * Same lookup against Flight_Check_R.
     */
    public Cursor getFlightCheckReturnByName(String FlightName) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "Flight_Check_R where FlightName= ?", new String[]{FlightName});

        return rs;
    }

    // -- FLIGHT CHECK PASSENGER HELPERS -- //


    public boolean insertFlightCheckPassenger(String PaxRefNumber,String Title ,String FirstName,String LastName,
                                              String Age ,String DOB,String Gender , String PaxType,
                                              String PassportNo,String PassportExpiry ,String PlaceOfBirth,String InfantRef,
                                              String IsSelected ,  String IssuedContry,String PanNumber,String PaxAddFirstNameEdit,String PaxAddFirstName,String PaxAddmidName,String PaxAddLastName,String ProofType,String isPanVerified,String isparentpan) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Twenty-two values are written, one per Flight_Check_Psg column apart from SNO. The later
        // reads filter these rows by PaxRefNumber and PaxType.
        contentValues.put("PaxRefNumber", PaxRefNumber);
        contentValues.put("Title", Title);
        contentValues.put("FirstName", FirstName);
        contentValues.put("LastName", LastName);
        contentValues.put("Age", Age);
        contentValues.put("DOB", DOB);
        contentValues.put("Gender", Gender);
        contentValues.put("PaxType", PaxType);
        contentValues.put("PassportNo", PassportNo);
        contentValues.put("PassportExpiry", PassportExpiry);
        contentValues.put("PlaceOfBirth", PlaceOfBirth);
        contentValues.put("InfantRef", InfantRef);
        contentValues.put("IsSelected", IsSelected);
        contentValues.put("IssuedContry", IssuedContry);
        contentValues.put("PanNumber", PanNumber);
        contentValues.put("PaxAddFirstNameEdit", PaxAddFirstNameEdit);
        contentValues.put("PaxAddFirstName", PaxAddFirstName);
        contentValues.put("PaxAddmidName", PaxAddmidName);
        contentValues.put("PaxAddLastName", PaxAddLastName);
        contentValues.put("ProofType", ProofType);
        contentValues.put("isPanVerified", isPanVerified);
        contentValues.put("isparentpan", isparentpan);



        long result = db.insert("Flight_Check_Psg", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Finds rows by PaxRefNumber and writes that same value back, so the key does not change here.
     * Every other column is overwritten, with NULL wherever a null argument is passed.
     */
    public boolean updateFlightCheckPassenger(String PaxRefNumber, String Title, String FirstName, String LastName, String Age , String DOB, String Gender , String PaxType, String PassportNo,String PassportExpiry
            ,String PlaceOfBirth,String InfantRef, String IsSelected , String IssuedContry, String PanNumber,String PaxAddFirstNameEdit,String PaxAddFirstName,String PaxAddmidName,String PaxAddLastName,String ProofType,String isPanVerified,String isparentpan) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("PaxRefNumber", PaxRefNumber);
        contentValues.put("Title", Title);
        contentValues.put("FirstName", FirstName);
        contentValues.put("LastName", LastName);
        contentValues.put("Age", Age);
        contentValues.put("DOB", DOB);
        contentValues.put("Gender", Gender);
        contentValues.put("PaxType", PaxType);
        contentValues.put("PassportNo", PassportNo);
        contentValues.put("PassportExpiry", PassportExpiry);
        contentValues.put("PlaceOfBirth", PlaceOfBirth);
        contentValues.put("InfantRef", InfantRef);
        contentValues.put("IsSelected", IsSelected);
        contentValues.put("IssuedContry", IssuedContry);
        contentValues.put("PanNumber", PanNumber);
        contentValues.put("PaxAddFirstNameEdit", PaxAddFirstNameEdit);
        contentValues.put("PaxAddFirstName", PaxAddFirstName);
        contentValues.put("PaxAddmidName", PaxAddmidName);
        contentValues.put("PaxAddLastName", PaxAddLastName);
        contentValues.put("ProofType", ProofType);
        contentValues.put("isPanVerified", isPanVerified);
        contentValues.put("isparentpan", isparentpan);

        // The changed-row count is ignored, so true comes back even when no passenger has that
        // reference.
        db.update("Flight_Check_Psg", contentValues, "PaxRefNumber = ?",
                new String[]{PaxRefNumber});
        return true;
    }

    /**
     * Empties Flight_Check_Psg. The clear and resetSelectionData aliases call this.
     */
    public boolean clearFlightCheckPassengers() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Flight_Check_Psg");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * All passengers with all columns, highest SNO first.
     */
    public Cursor getFlightCheckPassengersDesc() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from Flight_Check_Psg order by SNO DESC", null);
        return rs;
    }

    /**
     * PaxRefNumber is TEXT, so the descending order compares strings: "9" comes before "10". The
     * list leaves out IsSelected, PaxAddFirstNameEdit, PaxAddmidName, isPanVerified and
     * isparentpan.
     */
    public Cursor getFlightCheckPassengerSummary() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select PaxRefNumber,Title,FirstName,LastName,Age,DOB,Gender,PaxType,PassportNo,PassportExpiry," +
                "PlaceOfBirth,InfantRef,IssuedContry,PanNumber,PaxAddFirstName,PaxAddLastName,ProofType from Flight_Check_Psg" +
                " order by PaxRefNumber DESC", null);
        return rs;
    }
    /**
     * Rows whose PaxType is the literal ADT, all columns, in scan order.
     */
    public Cursor getFlightCheckAdultPassengers() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from Flight_Check_Psg where PaxType='ADT'", null);
        return rs;
    }

    /**
     * Rows with PaxType CHD.
     */
    public Cursor getChildFlightCheckPassengers() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from Flight_Check_Psg where PaxType='CHD'", null);
        return rs;
    }

    /**
     * Rows with PaxType INF.
     */
    public Cursor getInfantFlightCheckPassengers() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from Flight_Check_Psg where PaxType='INF'", null);
        return rs;
    }


    // -- FLIGHT CHECK Frequent Flyer HELPERS -- //

    public boolean insertFrequentFlyer(String SegRefNumber,String PaxRefNumber,String AirlineCode ,String FlyerNumber,
                                       String Itinref) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // The segment comes first in the parameter list, ahead of the passenger. Nothing checks
        // for an existing pair, so one passenger and segment can hold several rows until
        // deleteFrequentFlyerByPax removes them all.
        contentValues.put("SegRefNumber", SegRefNumber);
        contentValues.put("PaxRefNumber", PaxRefNumber);
        contentValues.put("AirlineCode", AirlineCode);
        contentValues.put("FlyerNumber", FlyerNumber);
        contentValues.put("Itinref", Itinref);

        long result = db.insert("Flight_Frequent_Flyer", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Empties Flight_Frequent_Flyer in a transaction; returns true in every case.
     */
    public boolean clearFrequentFlyers() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Flight_Frequent_Flyer");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Omits SN, which sits last in the table; the five inserted fields come back in table order.
     */
    public Cursor getFrequentFlyers() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select SegRefNumber,PaxRefNumber,AirlineCode,FlyerNumber,Itinref from Flight_Frequent_Flyer", null);
        return rs;
    }

    /**
     * All columns, so SN is index 5 after the five inserted fields.
     */
    public Cursor getFrequentFlyersByPax(String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from Flight_Frequent_Flyer where PaxRefNumber= ?",
                new String[]{PaxRefNumber});
        return rs;
    }

    /**
     * Just the FlyerNumber of each row for the passenger, one per stored segment entry.
     */
    public Cursor getFlyerNumbersByPax(String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select FlyerNumber from Flight_Frequent_Flyer where PaxRefNumber= ?",
                new String[]{PaxRefNumber});
        return rs;
    }

    /**
     * Removes every row for the passenger, across all segments, and returns the count.
     */
    public Integer deleteFrequentFlyerByPax(String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("Flight_Frequent_Flyer", "PaxRefNumber = ?",
                new String[]{PaxRefNumber});
    }

    /**
     * Eleven values are written, with the segment first. SeatShowCode is the value that
     * getSeatDetailsBySegShowCode and getSeatShowCodesByPax later look up.
     */
    public boolean insertFlightSeatDetails(String SegRefNumber,String PaxRefNumber,String SeatCode,String SeatAmount,
                                        String Orgin,String Destination,String Description,String Itinref,String markup,String SeatReferenceAPI,String SeatShowCode ) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("SegRefNumber", SegRefNumber);
        contentValues.put("PaxRefNumber", PaxRefNumber);
        contentValues.put("SeatCode", SeatCode);
        contentValues.put("SeatAmount", SeatAmount);
        contentValues.put("Orgin", Orgin);
        contentValues.put("Destination", Destination);
        contentValues.put("Description", Description);
        contentValues.put("Itinref", Itinref);
        contentValues.put("markup", markup);
        contentValues.put("SeatReferenceAPI", SeatReferenceAPI);
        contentValues.put("SeatShowCode", SeatShowCode);

        long result = db.insert("FlightSeatDetails", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Omits SNO and SeatShowCode, so SegRefNumber is index 0, SeatAmount 3 and SeatReferenceAPI 9.
     */
    public Cursor getAllFlightSeatDetails()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select SegRefNumber,PaxRefNumber,SeatCode,SeatAmount,Orgin," +
                "Destination,Description,Itinref,markup,SeatReferenceAPI from FlightSeatDetails", null);
        return rs;
    }
    /**
     * Same COUNT(*) pattern as getMealsCount, so an empty table gives 0.
     */
    public int countSeatDetails()
    {
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT COUNT(*) FROM FlightSeatDetails";

        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            return count;
        }
        return 0;
    }

    /**
     * All seat rows, newest SNO first, with SNO at index 0.
     */
    public Cursor getSeatDetailsDesc()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from FlightSeatDetails order by SNO DESC", null);
        return rs;
    }

    /**
     * One passenger's seat on one segment, all columns.
     */
    public Cursor getSeatDetailsByPaxSeg(String PaxRefNumber,String SegRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from FlightSeatDetails where PaxRefNumber= ? AND SegRefNumber= ?",
                new String[]{PaxRefNumber,SegRefNumber});
        return rs;
    }
    /**
     * Matches rows for any passenger on that segment, so a non-empty result means some passenger
     * already holds that SeatShowCode there.
     */
    public Cursor getSeatDetailsBySegShowCode(String SegRefNumber,String SeatShowCode) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from FlightSeatDetails where SegRefNumber= ? AND SeatShowCode= ?",
                new String[]{SegRefNumber, SeatShowCode});
        return rs;
    }
    /**
     * The SeatShowCode of each seat row stored for the passenger.
     */
    public Cursor getSeatShowCodesByPax(String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select SeatShowCode from FlightSeatDetails where PaxRefNumber= ?",
                new String[]{PaxRefNumber});
        return rs;
    }

    /**
     * Every passenger's seat rows on one segment.
     */
    public Cursor getSeatDetailsBySeg(String SegRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from FlightSeatDetails where SegRefNumber= ?",
                new String[]{SegRefNumber});
        return rs;
    }

    /**
     * Same column list as getAllFlightSeatDetails, filtered to one itinref.
     */
    public Cursor getFlightSeatDetailsByItinerary(String itinref) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor rs = db.rawQuery("select SegRefNumber,PaxRefNumber,SeatCode,SeatAmount,Orgin," +
                "Destination,Description,Itinref,markup,SeatReferenceAPI " +
                "from FlightSeatDetails where Itinref = ?", new String[]{ itinref});
        return rs;
    }

    /**
     * Segment comes first, then passenger and Itinref, in the same order as
     * deleteMealBySegPaxItinref.
     */
    public Integer deleteFlightSeatDetails(String SegRefNumber,String PaxRefNumber,String Itinref) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("FlightSeatDetails", "SegRefNumber = ? AND PaxRefNumber = ?  AND Itinref= ?",
                new String[]{SegRefNumber,PaxRefNumber,Itinref});
    }
    /**
     * Empties FlightSeatDetails in a transaction, with the same swallowed-error behaviour.
     */
    public boolean clearFlightSeatDetails() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from FlightSeatDetails");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }


    /**
     * SUM converts the TEXT seat amounts. An empty table yields NULL, read as 0.0.
     */
    public double getTotalSeatAmount()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT SUM(SeatAmount) as Total FROM FlightSeatDetails";
        Cursor cursor = db.rawQuery(query, null);

        double totalAmount = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalAmount = cursor.getDouble(columnIndex);

        }
        cursor.close();
        return totalAmount;
    }




    // -- Bus BOARDING HELPERS -- //



    public boolean insertBoardingPoint(String Point, String Land_Mark, String Contact_Number, String Address,
                                       String Location, String ID, String Time) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // All fields are TEXT and stored as passed. With no key on Point, adding the same point
        // again gives a second row.
        contentValues.put("Point", Point);
        contentValues.put("Land_Mark", Land_Mark);
        contentValues.put("Contact_Number", Contact_Number);
        contentValues.put("Address", Address);
        contentValues.put("Location", Location);
        contentValues.put("ID", ID);
        contentValues.put("Time", Time);
        long result = db.insert("Boarding", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Only the Point column of each boarding row, in scan order.
     */
    public Cursor getBoardingPoints() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Point from Boarding", null);
        return rs;
    }

    /**
     * All seven boarding fields without SN, so Time is index 6.
     */
    public Cursor getAllBoarding() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Point,Land_Mark,Contact_Number,Address,Location,ID,Time from Boarding", null);
        return rs;
    }

    /**
     * Empties Boarding; returns true whatever the delete does.
     */
    public boolean clearBoarding() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Boarding");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }



    // -- Bus Droppings HELPERS -- //



    public boolean insertDropping(String Point, String Land_Mark, String Contact_Number, String Address,
                                  String Location, String ID, String Time) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Same seven fields as a boarding point, written to Droppings.
        contentValues.put("Point", Point);
        contentValues.put("Land_Mark", Land_Mark);
        contentValues.put("Contact_Number", Contact_Number);
        contentValues.put("Address", Address);
        contentValues.put("Location", Location);
        contentValues.put("ID", ID);
        contentValues.put("Time", Time);
        long result = db.insert("Droppings", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Only the Point column of each dropping row.
     */
    public Cursor getDroppingPoints() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Point from Droppings", null);
        return rs;
    }
    /**
     * All seven dropping fields without SN, in table order.
     */
    public Cursor getDroppingRows() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Point,Land_Mark,Contact_Number,Address,Location,ID,Time from Droppings", null);
        return rs;
    }
    /**
     * Empties Droppings in a transaction.
     */
    public boolean clearDroppings() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Droppings");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    // -- Bus pOINT HELPERS -- //



    public boolean insertBusPoint(String Point, String Status) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Status is stored under Satus, like the flight check tables; duplicate points are kept as
        // separate rows.
        contentValues.put("Point", Point);
        contentValues.put("Satus", Status);


        long result = db.insert("Bus_Point", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Empties Bus_Point.
     */
    public boolean clearBusPoints() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Bus_Point");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Just the Satus column of every row.
     */
    public Cursor getBusPointStatuses() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Satus from Bus_Point", null);
        return rs;
    }

    /**
     * All rows with that Point: Point at index 0, Satus at 1.
     */
    public Cursor getBusPointByPoint(String Point) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor rs = db.rawQuery("select * from Bus_Point where Point= ?", new String[]{Point});
        return rs;
    }

    /**
     * Updates every row with that Point. Because update returns a count, never -1, the result is
     * true even when nothing matched.
     */
    public boolean updateBusPointStatus( String Point,String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Satus", status);
        long result = db.update("Bus_Point", contentValues, "Point = ?",
                new String[]{Point});

        if (result == -1)
            return false;
        else
            return true;
    }

    // -------------------BUS POINT RETURNS HELPERS -- //

    public boolean insertBusPointReturn(String Point, String Status) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Same row shape as insertBusPoint, in the separate Bus_Point_R table.
        contentValues.put("Point", Point);
        contentValues.put("Satus", Status);


        long result = db.insert("Bus_Point_R", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Empties Bus_Point_R only; Bus_Point is untouched.
     */
    public boolean clearBusPointReturns() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Bus_Point_R");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Satus of each Bus_Point_R row.
     */
    public Cursor getBusPointReturnStatuses() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Satus from Bus_Point_R", null);
        return rs;
    }

    /**
     * Bus_Point_R rows with that Point.
     */
    public Cursor getBusPointReturnByPoint(String Point) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor rs = db.rawQuery("select * from Bus_Point_R where Point= ?", new String[]{Point});
        return rs;
    }

    /**
     * Same update and result rule as updateBusPointStatus, against Bus_Point_R.
     */
    public boolean updateBusPointReturnStatus( String Point,String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Satus", status);
        long result = db.update("Bus_Point_R", contentValues, "Point = ?",
                new String[]{Point});

        if (result == -1)
            return false;
        else
            return true;
    }

    //  Bus operators helpers

    public boolean insertBusOperator(String operator, String Status) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        // Stores the operator name with its Satus; operators are not unique.
        contentValues.put("operator", operator);
        contentValues.put("Satus", Status);


        long result = db.insert("Bus_Operator", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Empties Bus_Operator.
     */
    public boolean clearBusOperators() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from Bus_Operator");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Satus of each operator row.
     */
    public Cursor getBusOperatorStatuses() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Satus from Bus_Operator", null);
        return rs;
    }

    /**
     * All rows for one operator name, with an exact, case-sensitive match.
     */
    public Cursor getBusOperatorByName(String operator) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor rs = db.rawQuery("select * from Bus_Operator where operator= ?", new String[]{operator});
        return rs;
    }

    /**
     * Updates every row with that operator name and returns true unless update throws.
     */
    public boolean updateBusOperatorStatus( String operator,String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Satus", status);
        long result = db.update("Bus_Operator", contentValues, "operator = ?",
                new String[]{operator});

        if (result == -1)
            return false;
        else
            return true;
    }

    // Deletes the first row of FlightRecent
    public void deleteLatestFlightRecent(){

        // The whole body sits in one try, so any failure is printed and swallowed and the method
        // returns normally.
        try {
            SQLiteDatabase db = this.getWritableDatabase();

                // The query has no ORDER BY, so the row taken is whichever SQLite returns first.
                // Column 0 is SN because FlightRecent declares SN first.
                Cursor c = db.query("FlightRecent", new String[] {"*"}, null, null, null, null,
                        null,null);

                String[] data=null;
                // On an empty table moveToFirst is false and data stays null. Reading data[0] at
                // the delete then throws NullPointerException, which the catch prints, and nothing
                // is deleted. Only data[0] is ever filled, though the array is sized to the column
                // count.
                if (c.moveToFirst()) {
                    data= new String[c.getColumnCount()];
                    data[0] = c.getString(0);
                } else {

                }
                c.close();
                // SN is bound as a string. The INTEGER column's affinity converts it for the
                // comparison, so the text form of the number matches the row.
                db.delete("FlightRecent", "SN = ?", new String[] {data[0]});
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Every bus city code row, SRN first.
     */
    public Cursor getBusCities() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "BusCity", null);
        return rs;
    }

    /**
     * Runs the delete directly, with no transaction or catch, so an error reaches the caller.
     */
    public boolean clearBusCityVersion() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from BusCityVersion");

        return true;
    }



    /**
     * Twenty-three values are written, one per TrainPassenger column apart from SN, with no check
     * for an existing PaxRefNumber.
     */
    public boolean insertTrainPassenger(String PaxRefNumber, String Title, String Name, String Age,
                                        String Gender, String PaxType, String Meals, String BirthPreference, String SeniorCitizen,
                                        String ProofID, String ProofNumber, String Nationality, String ChildBerthFlag, String MailID,
                                        String CorpRefID ,String EmpCostCenter,String PaxInfoType , String EMP_ID ,String BedRoll,String Mobnumber,String ConcessionOpted,String ForGoConcessionOpted,String DOB) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("PaxRefNumber", PaxRefNumber);
        contentValues.put("Title", Title);
        contentValues.put("Name", Name);
        contentValues.put("Age", Age);
        contentValues.put("Gender", Gender);
        contentValues.put("PaxType", PaxType);
        contentValues.put("Meals", Meals);
        contentValues.put("BirthPreference", BirthPreference);
        contentValues.put("SeniorCitizen", SeniorCitizen);
        contentValues.put("ProofID", ProofID);
        contentValues.put("ProofNumber", ProofNumber);
        contentValues.put("Nationality", Nationality);
        contentValues.put("ChildBerthFlag", ChildBerthFlag);
        contentValues.put("MailID", MailID);
        contentValues.put("CorpRefID",CorpRefID);
        contentValues.put("EmpCostCenter",EmpCostCenter );
        contentValues.put("PaxInfoType", PaxInfoType);
        contentValues.put("EMP_ID", EMP_ID);
        contentValues.put("BedRoll", BedRoll);
        contentValues.put("Mobnumber", Mobnumber);
        contentValues.put("ConcessionOpted", ConcessionOpted);
        contentValues.put("ForGoConcessionOpted", ForGoConcessionOpted);
        contentValues.put("DOB", DOB);

        long result = db.insert("TrainPassenger", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Rows are found by Key, not by the PaxRefNumber argument. Passing a different PaxRefNumber
     * therefore renames the passenger's reference, and later lookups must use the new value.
     */
    public boolean updateTrainPassenger(String PaxRefNumber, String Title, String Name, String Age,
                                        String Gender, String PaxType, String Meals, String BirthPreference, String SeniorCitizen,
                                        String ProofID, String ProofNumber, String Nationality, String ChildBerthFlag, String MailID,
                                        String CorpRefID ,String EmpCostCenter,String PaxInfoType , String EMP_ID ,String BedRoll,String Mobnumber,String ConcessionOpted,String ForGoConcessionOpted,String DOB,String Key) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("PaxRefNumber", PaxRefNumber);
        contentValues.put("Title", Title);
        contentValues.put("Name", Name);
        contentValues.put("Age", Age);
        contentValues.put("Gender", Gender);
        contentValues.put("PaxType", PaxType);
        contentValues.put("Meals", Meals);
        contentValues.put("BirthPreference", BirthPreference);
        contentValues.put("SeniorCitizen", SeniorCitizen);
        contentValues.put("ProofID", ProofID);
        contentValues.put("ProofNumber", ProofNumber);
        contentValues.put("Nationality", Nationality);
        contentValues.put("ChildBerthFlag", ChildBerthFlag);
        contentValues.put("MailID", MailID);
        contentValues.put("CorpRefID",CorpRefID);
        contentValues.put("EmpCostCenter",EmpCostCenter );
        contentValues.put("PaxInfoType", PaxInfoType);
        contentValues.put("EMP_ID", EMP_ID);
        contentValues.put("BedRoll", BedRoll);
        contentValues.put("Mobnumber", Mobnumber);
        contentValues.put("ConcessionOpted", ConcessionOpted);
        contentValues.put("ForGoConcessionOpted", ForGoConcessionOpted);
        contentValues.put("DOB", DOB);

        // The changed-row count is ignored, so true is returned even when no row has Key.
        db.update("TrainPassenger", contentValues, "PaxRefNumber = ?",
                new String[]{Key});

        return true;
    }

    /**
     * Changes only Meals and BirthPreference, leaving every other column as stored; it returns
     * true without checking the match count.
     */
    public boolean updateTrainPassengerMeals(String PaxRefNumber, String Meals, String BirthPreference) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("Meals", Meals);
        contentValues.put("BirthPreference", BirthPreference);

        db.update("TrainPassenger", contentValues, "PaxRefNumber = ?",
                new String[]{PaxRefNumber});

        return true;
    }

    /**
     * Empties TrainPassenger in a transaction. deleteAllTrainPassengers forwards here.
     */
    public boolean clearTrainPassengers() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from TrainPassenger");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }
    //Delete the records with conditions
    public Integer deleteTrainPassengerByPax(String PaxRefNumber) {
        // Returns how many rows had that reference; 0 means none.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("TrainPassenger", "PaxRefNumber = ?",
                new String[]{PaxRefNumber});
    }
    /**
     * Removes every passenger of one type, for example all rows with PaxType ADT, and returns the
     * count.
     */
    public Integer deleteTrainPassengersByType(String PaxType) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("TrainPassenger", "PaxType = ?",
                new String[]{PaxType});
    }

    /**
     * Appends a status row for the reference. Repeating the call gives duplicates, which
     * updateTrainCanPaxStatus then changes together.
     */
    public boolean insertTrainCanPax(String PaxRef, String PaxName,String Status) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("PaxRef", PaxRef);
        contentValues.put("PaxName", PaxName);
        contentValues.put("Status", Status);

        long result = db.insert("TrainCanPax", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Status comes first and PaxRef second, the reverse of insertTrainCanPax. The result is true
     * regardless of the match count.
     */
    public boolean updateTrainCanPaxStatus( String Status,String PaxRef) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("Status", Status);
        db.update("TrainCanPax", contentValues, "PaxRef = ?",
                new String[]{PaxRef});

            return true;
    }

    /**
     * Three columns without SN: PaxRef, PaxName, Status.
     */
    public Cursor getTrainCanPaxes() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select PaxRef,PaxName,Status from TrainCanPax", null);
        return rs;
    }
    /**
     * All columns, SN first, for rows with that exact status.
     */
    public Cursor getTrainCanPaxByStatus( String status) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from " +
                "TrainCanPax where Status= ?", new String[]{status});
        return rs;
    }

    /**
     * Creates a placeholder with every personal field set to an empty string, keeping only
     * PaxType, RoomId and PaxRef. getHotelPaxWithoutFirstName finds such rows until updateHotelPax
     * fills FirstName.
     */
    public boolean insertEmptyHotelPax( String PaxType,String RoomId,String PaxRef){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("Title", "");
        contentValues.put("FirstName", "");
        contentValues.put("LastName", "");
        contentValues.put("PaxType", PaxType);
        contentValues.put("Gender", "");
        contentValues.put("IDProof", "");
        contentValues.put("ProofNo", "");
        contentValues.put("RoomId", RoomId);
        contentValues.put("Leading", "");
        contentValues.put("DateOfBirth", "");
        contentValues.put("Nationality", "");
        contentValues.put("IssuedCountry", "");
        contentValues.put("PanNumber", "");
        contentValues.put("PassportExpiredDate", "");
        contentValues.put("PaxRef", PaxRef);
        contentValues.put("PaxProofType", "");
        contentValues.put("PaxAddFirstName", "");
        contentValues.put("PaxAddLastName", "");
        contentValues.put("isVerified", "");
        contentValues.put("PassportIssuedDate", "");

        long result = db.insert("HotelPax", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * PaxRef and RoomId select the row and are not changed; PaxType is not rewritten either.
     */
    public boolean updateHotelPax( String Title,String FirstName,String LastName,
                                   String Gender,String IDProof,String ProofNo,
                                   String DateOfBirth,String Nationality,String IssuedCountry,
                                   String PanNumber,String PassportExpiredDate,String PaxRef,String RoomId,String PaxProofType,
                                   String PaxAddFirstName, String PaxAddLastName, String isVerify, String PassportIssuedDate){

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("Title", Title);
        contentValues.put("FirstName", FirstName);
        contentValues.put("LastName", LastName);
        contentValues.put("Gender", Gender);
        contentValues.put("IDProof", IDProof);
        contentValues.put("ProofNo", ProofNo);
        // Every row this writes gets Leading set to "1", while insertEmptyHotelPax starts it as an
        // empty string.
        contentValues.put("Leading", "1");
        contentValues.put("DateOfBirth", DateOfBirth);
        contentValues.put("Nationality", Nationality);
        contentValues.put("IssuedCountry", IssuedCountry);
        contentValues.put("PanNumber", PanNumber);
        contentValues.put("PassportExpiredDate", PassportExpiredDate);
        contentValues.put("PaxProofType", PaxProofType);
        contentValues.put("PaxAddFirstName", PaxAddFirstName);
        contentValues.put("PaxAddLastName", PaxAddLastName);
        contentValues.put("isVerified", isVerify);
        contentValues.put("PassportIssuedDate", PassportIssuedDate);

        // update returns a count, never -1, so a PaxRef and RoomId pair with no row still yields
        // true.
        long result = db.update("HotelPax", contentValues,"PaxRef = ? AND RoomId = ?",
                new String[]{PaxRef,RoomId});

        if (result == -1)
            return false;
        else
            return true;
    }
     // Hotel get queries
    public Cursor getHotelPaxWithoutFirstName() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Matches NULL as well as empty FirstName, so getCount on the Cursor is the number of
        // placeholder rows still unfilled; 0 means every row has a name.
        String query = "SELECT FirstName FROM HotelPax WHERE FirstName IS NULL OR FirstName = '' ";
        Cursor rs = db.rawQuery(query, null);
        return rs;
    }
 /**
  * Seventeen columns; Gender, IDProof and Leading are omitted, and isVerified is last at index 16.
  */
 public Cursor getHotelPaxDetails() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Title,FirstName,LastName,ProofNo,DateOfBirth,IssuedCountry," +
                "PanNumber,PassportExpiredDate,PassportIssuedDate,PaxType,PaxRef,Nationality,RoomId,PaxProofType ,PaxAddFirstName ,PaxAddLastName ,isVerified from HotelPax", null);

        return rs;
    }

    /**
     * Nineteen columns; isVerified is omitted here, and PaxRef comes last at index 18.
     */
    public Cursor getHotelPaxSummary() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select Title,FirstName,LastName,PaxType,Gender,IDProof,ProofNo," +
                "RoomId,Leading,DateOfBirth,Nationality,IssuedCountry,PanNumber,PassportExpiredDate,PassportIssuedDate," +
                "PaxProofType ,PaxAddFirstName ,PaxAddLastName ,PaxRef from HotelPax", null);

        return rs;
    }

    /**
     * Twenty values are written, one per SeatDetails column apart from SN. All are strings,
     * including the money fields the totals later sum.
     */
    public boolean insertSeatDetails(String width,String fare,String tax,String totalfare,
                                     String token,String commission,String markup,String ServiceCharge,
                                     String SeatType,String zIndex,String ladiesSeat,String bookedBy,
                                     String ac,String sleeper,String available,String length,String id,
                                     String isVertical,String row,String column ) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("width", width);
        contentValues.put("fare", fare);
        contentValues.put("tax", tax);
        contentValues.put("totalfare", totalfare);
        contentValues.put("token", token);
        contentValues.put("commission", commission);
        contentValues.put("markup", markup);
        contentValues.put("ServiceCharge", ServiceCharge);
        contentValues.put("SeatType", SeatType);
        contentValues.put("zIndex", zIndex);
        contentValues.put("ladiesSeat", ladiesSeat);
        contentValues.put("bookedBy", bookedBy);
        contentValues.put("ac", ac);
        contentValues.put("sleeper", sleeper);
        contentValues.put("available", available);
        contentValues.put("length", length);
        contentValues.put("id", id);
        contentValues.put("isVertical", isVertical);
        contentValues.put("row", row);
        contentValues.put("column", column);


        long result = db.insert("SeatDetails", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * The twenty seat fields in table order without SN, so id is index 16.
     */
    public Cursor getSeatDetailRows() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select width,fare,tax,totalfare,token,commission,markup,ServiceCharge," +
                "SeatType,zIndex,ladiesSeat,bookedBy,ac,sleeper,available,length,id," +
                "isVertical,row,column from SeatDetails", null);
        return rs;
    }

    /**
     * Only the id column of each seat row.
     */
    public Cursor getSeatDetailIds() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select id from SeatDetails", null);
        return rs;
    }

    /**
     * Empties SeatDetails in a transaction, with the same always-true result.
     */
    public boolean clearSeatDetails() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from SeatDetails");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Matches the seat's TEXT id column, not SN, and removes every row with that id.
     */
    public Integer deleteSeatDetailsById(String Id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("SeatDetails", "id = ?",
                new String[]{Id});
    }

    /**
     * Empties HotelPax in a transaction.
     */
    public boolean clearHotelPax() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from HotelPax");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Empties TrainCanPax in a transaction.
     */
    public boolean clearTrainCanPax() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            db.execSQL("delete from TrainCanPax");
            db.setTransactionSuccessful();
        } catch (Exception e) {
        }
        finally {
            db.endTransaction();
            // End the transaction.
        }
        return true;
    }

    /**
     * Every SeatDetails row with all columns, SN last.
     */
    public Cursor getSeatDetailsAll()
    {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from SeatDetails", null);
        return rs;
    }


    /**
     * SUM converts the TEXT fares, and getInt drops any fraction: fares "450" and "525.5" sum to
     * 975.5, returned as 975. With no rows the NULL sum reads as 0.
     */
    public int getTotalFare() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT SUM(fare) as Total FROM SeatDetails";
        Cursor cursor = db.rawQuery(query, null);
        int totalFare = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalFare = cursor.getInt(columnIndex);

        }
        cursor.close();

        return totalFare;
    }

    /**
     * Same summing and truncation as getTotalFare, over commission.
     */
    public int getTotalCommission()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT SUM(commission) as Total FROM SeatDetails";
        Cursor cursor = db.rawQuery(query, null);
        int totalFare = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalFare = cursor.getInt(columnIndex);

        }
        cursor.close();

        return totalFare;
    }

    /**
     * Same pattern over the markup column.
     */
    public int getTotalMarkup()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT SUM(markup) as Total FROM SeatDetails";
        Cursor cursor = db.rawQuery(query, null);
        int totalFare = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalFare = cursor.getInt(columnIndex);

        }
        cursor.close();

        return totalFare;
    }

    /**
     * getTotalTax below runs this exact query, so both names give the same number.
     */
    public int getTaxTotal()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT SUM(tax) as Total FROM SeatDetails";
        Cursor cursor = db.rawQuery(query, null);
        int totalFare = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalFare = cursor.getInt(columnIndex);

        }
        cursor.close();

        return totalFare;
    }

    /**
     * Identical to getTaxTotal.
     */
    public int getTotalTax()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT SUM(tax) as Total FROM SeatDetails";
        Cursor cursor = db.rawQuery(query, null);
        int totalFare = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalFare = cursor.getInt(columnIndex);

        }
        cursor.close();

        return totalFare;
    }

    /**
     * Sums ServiceCharge with the same int truncation.
     */
    public int getTotalServiceCharge() {
        SQLiteDatabase db = this.getWritableDatabase();

        String query = "SELECT SUM(ServiceCharge) as Total FROM SeatDetails";
        Cursor cursor = db.rawQuery(query, null);
        int totalServiceCharge = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            totalServiceCharge = cursor.getInt(columnIndex);

        }
        cursor.close();

        return totalServiceCharge;
    }
    /**
     * Sums the totalfare column with the same conversion and truncation.
     */
    public int getTotalPrice() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT SUM(totalfare) as Total FROM SeatDetails";
        Cursor cursor = db.rawQuery(query, null);
        int sum = 0;
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("Total");
            sum = cursor.getInt(columnIndex);

        }
        cursor.close();

        return sum;
    }

    /**
     * Matches on the two station codes only, so favourites for every JourneyDate on that route are
     * removed.
     */
    public Integer deleteTrainFavouriteSearch(String FromStationCode, String ToStationCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("TrainFavouriteSearches", "FromStationCode = ? AND ToStationCode = ?",
                new String[]{FromStationCode,ToStationCode});
    }
    /**
     * Also matches JourneyDate, so only searches for that route on that date go.
     */
    public Integer deleteTrainRecentSearch(String FromStationCode, String ToStationCode, String JourneyDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("TrainRecentSearches", "FromStationCode = ? AND ToStationCode = ? " +
                " AND JourneyDate= ?",
                new String[]{FromStationCode,ToStationCode,JourneyDate});
    }
    /**
     * Appends without a duplicate check. deleteTrainRecentSearch removes all identical
     * route-and-date rows at once.
     */
    public boolean insertTrainRecentSearch(String FromStation,String ToStation,String FromStationCode ,String ToStationCode ,
                                           String JourneyDate) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("FromStation",FromStation);
        contentValues.put("ToStation",ToStation);
        contentValues.put("FromStationCode",FromStationCode );
        contentValues.put("ToStationCode", ToStationCode);
        contentValues.put("JourneyDate", JourneyDate);


        long result = db.insert("TrainRecentSearches", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }

    /**
     * Appends a favourite; a route saved twice leaves two rows, which deleteTrainFavouriteSearch
     * removes together.
     */
    public boolean insertTrainFavouriteSearch(String FromStation,String ToStation,String FromStationCode ,String ToStationCode ,
                                              String JourneyDate) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("FromStation",FromStation);
        contentValues.put("ToStation",ToStation);
        contentValues.put("FromStationCode",FromStationCode );
        contentValues.put("ToStationCode", ToStationCode);
        contentValues.put("JourneyDate", JourneyDate);

        long result = db.insert("TrainFavouriteSearches", null, contentValues);

        if (result == -1)
            return false;
        else
            return true;
    }
    /**
     * Five columns, no key, in scan order.
     */
    public Cursor getTrainFavouriteSearches() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select FromStation,ToStation,FromStationCode,ToStationCode,JourneyDate " +
                "from TrainFavouriteSearches", null);
        return rs;
    }
    /**
     * No ORDER BY, so recent searches come back in scan order, not newest first.
     */
    public Cursor getTrainRecentSearches() {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select FromStation,ToStation,FromStationCode,ToStationCode,JourneyDate " +
                "from TrainRecentSearches", null);
        return rs;
    }
    /**
     * All columns with SNO first; an empty Cursor means the route is not saved as a favourite.
     */
    public Cursor getTrainFavouriteByStations(String FromStationCode, String ToStationCode) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor rs = db.rawQuery("select * from TrainFavouriteSearches" +
                " where FromStationCode = ? AND ToStationCode = ?", new String[]{FromStationCode,ToStationCode});
        return rs;
    }

    // -- Other names callers use for the methods above -- //

    public Cursor getBadgeRecords() { return getNotificationCount(); }
    /**
     * The int arguments are boxed to Integer, so rows written through this name never hold a NULL
     * COUNT or ID.
     */
    public boolean insertBadge(int count, String seen, int id) { return insertNotificationCount(count, seen, id); }
    /**
     * Updates the row by SNO, exactly as updateNotificationCount does.
     */
    public boolean updateBadge(String sno, int count, String seen, int id) { return updateNotificationCount(sno, count, seen, id); }
    /**
     * Same call as updateBadge.
     */
    public boolean updateBadgeStatus(String sno, int count, String seen, int id) { return updateNotificationCount(sno, count, seen, id); }
    /**
     * Same append as insertFlightRecent, duplicates included.
     */
    public boolean addFlightRecentCity(String city) { return insertFlightRecent(city); }
    public boolean addBusRecentCity(String city) { return insertBusRecent(city); }

    /**
     * Both counts use COUNT(*) and return 0 on an empty table.
     */
    public int countMeals() { return getMealsCount(); }
    public int countBaggage() { return getBaggageCount(); }
    /**
     * Arguments go through in the order deleteSsrAmountByPaxSegItinType expects: type before
     * itinref.
     */
    public Integer deleteSsrAmountByPaxSegTypeItinref(String pax, String seg, String type, String itinref) { return deleteSsrAmountByPaxSegItinType(pax, seg, type, itinref); }
    /**
     * Returns the Description column for one passenger's baggage.
     */
    public Cursor getBaggageDescriptionByPax(String pax) { return getBaggageDescription(pax); }
    public double getTotalForType(String type) { return getTotalAmountByType(type); }
    /**
     * Sums only the passenger's meal amounts; baggage is summed separately by getBagTotal.
     */
    public double getSsrTotal(String pax) { return getMealAmountTotalByPax(pax); }
    /**
     * Per-passenger baggage total, 0.0 when none is stored.
     */
    public double getBagTotal(String pax) { return getBaggageAmountTotalByPax(pax); }

    // Availability screens reset the airline filter (Flight_Check) and the chosen passengers.
    public boolean reset() { return clearFlightChecks(); }
    /**
     * Both of these names clear Flight_Check only. Flight_Check_R is emptied by
     * clearFlightCheckReturns.
     */
    public boolean resetSearchData() { return clearFlightChecks(); }
    /**
     * Empties every Flight_Check_Psg row, whatever its PaxType.
     */
    public boolean clear() { return clearFlightCheckPassengers(); }
    public boolean resetSelectionData() { return clearFlightCheckPassengers(); }

    // FlightPassenger's adult, child and infant tables are the PaxType rows of Flight_Check_Psg.
    // Creating one starts that type's list empty; every read queries the table afresh, so a
    // refresh only has to make sure the database is open.
    public Integer createAdultTable() { return getWritableDatabase().delete("Flight_Check_Psg", "PaxType = ?", new String[]{"ADT"}); }
    /**
     * Returns how many CHD rows were removed; adult and infant rows stay.
     */
    public Integer createChildTable() { return getWritableDatabase().delete("Flight_Check_Psg", "PaxType = ?", new String[]{"CHD"}); }
    /**
     * Removes only INF rows and returns their count.
     */
    public Integer createInfantTable() { return getWritableDatabase().delete("Flight_Check_Psg", "PaxType = ?", new String[]{"INF"}); }
    /**
     * getWritableDatabase also runs onCreate or onUpgrade if the file is new or its version is
     * behind.
     */
    public void refreshAdultTable() { getWritableDatabase(); }
    public void refreshChildTable() { getWritableDatabase(); }
    public void refreshInfantTable() { getWritableDatabase(); }
    public void refreshPassengerTable() { getWritableDatabase(); }
    /**
     * select * on Flight_Check_Psg with PaxType ADT, SNO at index 0.
     */
    public Cursor getAdultPassengers() { return getFlightCheckAdultPassengers(); }
    public Cursor getChildPassengers() { return getChildFlightCheckPassengers(); }
    public Cursor getInfantPassengers() { return getInfantFlightCheckPassengers(); }
    /**
     * All flight passengers, newest SNO first.
     */
    public Cursor getPassengerCursor() { return getFlightCheckPassengersDesc(); }

    // Bus fare summary over SeatDetails (one row per booked seat).
    public int ticketTotal() { return getTotalFare(); }
    /**
     * Sum of SeatDetails tax with int truncation.
     */
    public int taxTotal() { return getTaxTotal(); }
    /**
     * Same value as taxTotal.
     */
    public int getTotalTaxAmount() { return getTaxTotal(); }
    public int markupTotal() { return getTotalMarkup(); }
    /**
     * Returns the SUM of totalfare through getTotalPrice, not of commission; agentCommission is
     * the one that sums commission.
     */
    public int commTotal() { return getTotalPrice(); }
    /**
     * Returns the SUM of ServiceCharge from SeatDetails; that table has no meal column.
     */
    public int mealsTotal() { return getTotalServiceCharge(); }
    /**
     * Sums the commission column through getTotalCommission.
     */
    public int agentCommission() { return getTotalCommission(); }
    /**
     * Returns every SeatDetails row with all columns.
     */
    public Cursor getPassengers() { return getSeatDetailsAll(); }

    /**
     * Both this name and the next run the select * by PaxType.
     */
    public Cursor getTrainPassengersByType(String type) { return getTrainPassengersByPaxType(type); }
    public Cursor getTrainPassengersByPaxTypeQuery(String type) { return getTrainPassengersByPaxType(type); }
    /**
     * Same query as getTrainPassengersByPaxType.
     */
    public Cursor getTrainPassengerRowsByType(String type) { return getTrainPassengerRowsByPaxType(type); }
    /**
     * This and the next two names all run the same select * by PaxRefNumber.
     */
    public Cursor getTrainPassengersByPax(String pax) { return getTrainPassengerByPax(pax); }
    public Cursor getTrainPassengerByPaxNo(String pax) { return getTrainPassengerByPax(pax); }
    public Cursor findTrainPassengerByCode(String pax) { return getTrainPassengerByPax(pax); }
    /**
     * Empties TrainPassenger and returns true whatever the delete does.
     */
    public boolean deleteAllTrainPassengers() { return clearTrainPassengers(); }
    // Resets a passenger's meal and berth choice (berth "NC" = no choice).
    public boolean updatePassengerStatus(String pax, String meals, String berth) { return updateTrainPassengerMeals(pax, meals, berth); }
    // from/to are "CODE,Name"; the codes are the keys getFavouriteJourney and deleteFavouriteJourney match.
    public boolean insertFavouriteJourney(String from, String to, String date, String quota, String unused) {
        // split(",")[0] keeps the text before the first comma, so "XYZ,Town" stores code XYZ while
        // FromStation keeps the whole "XYZ,Town". A value without a comma becomes its own code,
        // and a null from or to throws before anything is written. quota and unused are not
        // stored.
        return insertTrainFavouriteSearch(from, to, from.split(",")[0], to.split(",")[0], date);
    }
    /**
     * Returns the favourite rows whose two codes both match exactly.
     */
    public Cursor getFavouriteJourney(String fromCode, String toCode) { return getTrainFavouriteByStations(fromCode, toCode); }
    /**
     * Removes the route's favourites for every date and returns the count.
     */
    public Integer deleteFavouriteJourney(String fromCode, String toCode) { return deleteTrainFavouriteSearch(fromCode, toCode); }
}
