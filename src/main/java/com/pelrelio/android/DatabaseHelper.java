/*
 * Keeps an app's local booking state in the shared RAC.db SQLite file: a notification counter,
 * recent flight and bus cities, saved flight searches, airport and bus code lists with their
 * version rows, per-passenger meal, baggage and charge selections, filter check lists,
 * frequent-flyer numbers, chosen bus seats, and boarding and dropping points. Each method gets the
 * helper's cached connection through getWritableDatabase or getReadableDatabase and then runs one
 * insert, update, delete or query. Query methods hand back an open Cursor for the caller to read
 * and close, while the SUM helpers read a single value and close their own cursor. Amounts, dates
 * and flags are all stored as TEXT, so the sums and date filters depend on SQLite's number
 * conversion and on string ordering. Apart from the file itself, the only state shared between
 * calls is the formattedDate field, which both date-based search methods overwrite.
 */
package com.pelrelio.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatabaseHelper extends SQLiteOpenHelper {


    Context context;
    /**
     * Holds today's date as yyyy-MM-dd after getAllRecentSearchs or getAllRecentSearchsDELE runs.
     * Each call overwrites it, so it always shows the date computed by whichever of the two ran
     * last.
     */
    String formattedDate;
    //db version
    // Same file and version as app.prefs.RacDatabaseHelper, whose schema holds all of this helper's tables.
    private static final int DATABASE_VERSION = 103;

    //db name
    public static final String DATABASE_NAME = "RAC.db";

    //table names
    public static final String TABLE_NAME = "notification_count";

    /**
     * Both recent-city tables have the same two columns, SN and CITY, so the flight and bus
     * methods below differ only in which of these table names they pass.
     */
    public static final String TABLE_FlightRecent = "FlightRecent";
    /**
     * The field is named TABLE_BustRecent but holds the table name BusRecent; the DDL, drop and
     * queries all go through the field, so they stay consistent.
     */
    public static final String TABLE_BustRecent = "BusRecent";


    /**
     * Holds one row per saved flight search. Its INSDATE decides whether getAllRecentSearchs still
     * lists the row and whether getAllRecentSearchsDELE removes it once it is older than today.
     */
    public static final String TABLE_FlightSearch = "FlightSearch";
    /**
     * AirCityVersion holds version text in AVERSION, and updateDataAirVersion addresses its rows
     * by SN.
     */
    public static final String TABLE_NAMEAV = "AirCityVersion";
    /**
     * AirCity stores one code per row in AIRCODE under an autoincrement SRN key; getOrgCityName
     * and getOrgCityNamexxx search it with LIKE.
     */
    public static final String TABLE_NAMES = "AirCity";
    /**
     * BusCityVersion mirrors AirCityVersion: it uses the same SN and AVERSION columns, is written
     * through COL_119 and is read by getAllBusDataAirVersion.
     */
    public static final String TABLE_NAMEBV = "BusCityVersion";
    /**
     * BusCity mirrors AirCity, but its code column is Buscode (COL_121) rather than AIRCODE.
     */
    public static final String TABLE_NAMESBUS = "BusCity";


    /**
     * Meal selections. Rows are matched by PaxRefNumber and SegRefNumber plus either Itinref or
     * RS, depending on which getter or delete is used.
     */
    public static final String TABLE_SSR_Meal = "Flight_SSR_Meal";
    /**
     * Baggage selections. The key columns match the meal table; the only differences are the
     * BaggCode and BaggAmount columns.
     */
    public static final String TABLE_SSR_Bag = "Flight_SSR_Baggae";
    /**
     * Charge rows per passenger and segment, tagged with a Type. getAmtl and getAmtML sum the
     * Amount column across every passenger for one Type.
     */
    public static final String TABLE_SSR_AMT = "Flight_SSR_Amount";

    /**
     * Flight_Check and Flight_Check_R have no key column, so inserting the same FlightName twice
     * gives two rows, and an update by name changes both.
     */
    public static final String TABLE_Flight_Check = "Flight_Check";
    public static final String TABLE_Flight_Check_R = "Flight_Check_R";
    /**
     * Bus_Point, Bus_Point_R and Bus_Operator follow the same two-column, keyless layout as the
     * flight check tables: a name and a Satus flag.
     */
    public static final String TABLE_Bus_Point = "Bus_Point";
    public static final String TABLE_Bus_Point_R = "Bus_Point_R";
    public static final String TABLE_Bus_Operator = "Bus_Operator";
    public static final String TABLE_Flight_FreqFlyer = "Flight_Frequent_Flyer";
    /**
     * Holds one row per chosen bus seat. The Bus amount methods sum its fare, tax, totalfare,
     * commission, markup and ServiceCharge columns.
     */
    public static final String TABLE_SeatDetails = "SeatDetails";
    /**
     * Boarding and Droppings share one column layout. They are filled row by row and cleared as a
     * whole.
     */
    public static final String TABLE_Boarding = "Boarding";
    public static final String TABLE_Dropping = "Droppings";





    //columns
    public static final String COL_1 = "SNO";
    /**
     * COL_1 to COL_4 name the notification_count columns. SNO is the autoincrement key that
     * updateData and deleteData use to address a row.
     */
    public static final String COL_2 = "COUNT";
    public static final String COL_3 = "SEEN";
    public static final String COL_4 = "ID";

    /**
     * SRN and AIRCODE are the AirCity columns; insertDataAirline writes AIRCODE through COL_6.
     */
    public static final String COL_5 = "SRN";
    public static final String COL_6 = "AIRCODE";


    /**
     * SN and AVERSION belong to AirCityVersion. COL_8 is the column that insertDataAirVersion and
     * updateDataAirVersion write.
     */
    public static final String COL_7 = "SN";
    public static final String COL_8 = "AVERSION";

    /**
     * The seat id in SeatDetails is stored as TEXT. deleteBusSeatDetails removes every row whose
     * id equals the given string.
     */
    public static final String COL_100 = "id";


    //seat details
    public static final String COL_98 = "available";
    /**
     * COL_98 and COL_99 are SeatDetails columns. COL_78 and COL_79, Point and Satus, are the
     * columns that both bus board-check insert methods write, for Bus_Point and for Bus_Point_R.
     */
    public static final String COL_99 = "length";
    public static final String COL_78 = "Point";
    public static final String COL_79 = "Satus";



    //search flight table coloumns

    public static final String COL_13 = "SN";
    /**
     * COL_13 to COL_30, together with COL_63 (NPDATE), map every FlightSearch column.
     * RecentSearchFirst deletes by the SN column named in COL_13.
     */
    public static final String COL_14 = "ORG";
    public static final String COL_15 = "DES";
    public static final String COL_16 = "DATE";
    public static final String COL_17 = "RDATE";
    public static final String COL_18 = "A";
    public static final String COL_19 = "C";
    public static final String COL_20 = "I";
    public static final String COL_21 = "TT";
    public static final String COL_22 = "CLS";
    public static final String COL_23 = "PAIR";
    public static final String COL_24 = "OCity";
    public static final String COL_25 = "DCity";
    public static final String COL_26 = "TRIP";
    public static final String COL_27 = "AIR";
    public static final String COL_28 = "INSDATE";
    public static final String COL_29 = "FLDFRM";
    public static final String COL_30 = "FLDTO";

    /**
     * SN and CITY are shared by FlightRecent and BusRecent. All four recent-city inserts write
     * CITY through COL_37, and the first-row deletes match on SN through COL_36.
     */
    public static final String COL_36 = "SN";
    public static final String COL_37 = "CITY";

    /**
     * These constants map the Flight_SSR_Meal columns that insertMeal fills. Orgin is spelled as
     * it is in the table, so queries must use that spelling.
     */
    public static final String COL_38 = "SN";
    public static final String COL_39 = "PaxRefNumber";
    public static final String COL_40 = "SegRefNumber";
    public static final String COL_41 = "MealCode";
    public static final String COL_42 = "MealAmount";
    public static final String COL_43 = "Orgin";
    public static final String COL_44 = "Destination";
    public static final String COL_45 = "Description";
    public static final String COL_46 = "Itinref";

    /**
     * These constants map the Flight_SSR_Baggae columns that insertBaggae fills. The table keeps
     * the same key and route columns as the meal table.
     */
    public static final String COL_47 = "SN";
    public static final String COL_48 = "PaxRefNumber";
    public static final String COL_49 = "SegRefNumber";
    public static final String COL_50 = "BaggCode";
    public static final String COL_51 = "BaggAmount";
    public static final String COL_52 = "Orgin";
    public static final String COL_53 = "Destination";
    public static final String COL_54 = "Description";
    public static final String COL_55 = "Itinref";

    public static final String COL_56 = "MAry";
    public static final String COL_57 = "BAry";

    /**
     * These constants map the Flight_SSR_Amount columns. insertSSR_Amt writes that table's Itinref
     * through COL_68, which holds the same text as COL_73.
     */
    public static final String COL_58 = "SN";
    public static final String COL_59 = "PaxRefNumber";
    public static final String COL_60 = "SegRefNumber";
    public static final String COL_61 = "Amount";
    public static final String COL_62 = "Type";

    public static final String COL_63 = "NPDATE";

    /**
     * insertDataFlightChk, insertDataFlightChkR and the two update methods all write FlightName
     * and Satus through COL_64 and COL_65, so COL_66 and COL_67 duplicate those values.
     */
    public static final String COL_64 = "FlightName";
    public static final String COL_65 = "Satus";

    public static final String COL_66 = "FlightName";
    public static final String COL_67 = "Satus";


    /**
     * These constants map the Flight_Frequent_Flyer columns, in the order insertDataFreqFlyer
     * fills them.
     */
    public static final String COL_68 = "Itinref";
    public static final String COL_69 = "SegRefNumber";
    public static final String COL_70 = "PaxRefNumber";
    public static final String COL_71 = "AirlineCode";
    public static final String COL_72 = "FlyerNumber";

    public static final String COL_73 = "Itinref";
    public static final String COL_74 = "SN";



    /**
     * All three constants hold the text RS. insertMeal uses COL_75, insertBaggae uses COL_76 and
     * insertSSR_Amt uses COL_77.
     */
    public static final String COL_75 = "RS";
    public static final String COL_76 = "RS";
    public static final String COL_77 = "RS";


    public static final String COL_80 = "Point";
    public static final String COL_81 = "Satus";
    /**
     * These are the Bus_Operator columns. updateOperatorChk and getAllDataOperatorchk match on the
     * lower-case operator name.
     */
    public static final String COL_82 = "operator";
    public static final String COL_83 = "Satus";


    //Seatdeatails

    public static final String COL_84 = "width";
    /**
     * Together with COL_98 to COL_100, COL_84 to COL_103 name the twenty SeatDetails value columns
     * that insertBusSeatDetails fills. The stored column is spelled commission, even though that
     * method's parameter is commision.
     */
    public static final String COL_85 = "fare";
    public static final String COL_86 = "tax";
    public static final String COL_87 = "totalfare";
    public static final String COL_88 = "token";
    public static final String COL_89 = "commission";
    public static final String COL_90 = "markup";
    public static final String COL_91 = "ServiceCharge";
    public static final String COL_92 = "SeatType";
    public static final String COL_93 = "zIndex";
    public static final String COL_94 = "ladiesSeat";
    public static final String COL_95 = "bookedBy";
    public static final String COL_96 = "ac";
    public static final String COL_97 = "sleeper";
    public static final String COL_101 = "isVertical";
    public static final String COL_102 = "row";
    public static final String COL_103 = "column";



    //Table Boarding_Point And Dropping_Point

    public static final String COL_104 = "Point";
    /**
     * These are the Boarding columns written by insertBusBoarding. ID and Time are stored as TEXT,
     * like everything else in the table.
     */
    public static final String COL_105 = "Land_Mark";
    public static final String COL_106 = "Contact_Number";
    public static final String COL_107 = "Address";
    public static final String COL_108 = "Location";
    public static final String COL_109 = "ID";
    public static final String COL_110 = "Time";

    /**
     * These are the Droppings columns. They have the same names and order as the Boarding set, so
     * the two JSON getters return the same layout.
     */
    public static final String COL_111 = "Point";
    public static final String COL_112 = "Land_Mark";
    public static final String COL_113 = "Contact_Number";
    public static final String COL_114 = "Address";
    public static final String COL_115 = "Location";
    public static final String COL_116 = "ID";
    public static final String COL_117 = "Time";

    /**
     * These are the bus code and version columns. Only COL_119 (AVERSION) and COL_121 (Buscode)
     * are used by the writes below.
     */
    public static final String COL_118 = "SN";
    public static final String COL_119 = "AVERSION";
    public static final String COL_120 = "SRN";
    public static final String COL_121 = "Buscode";
    public static final String COL_122 = "SN";
    public static final String COL_123 = "CITY";



    /**
     * super records RAC.db at version 103 without opening the file. The database is opened on
     * first use, through the first getWritableDatabase or getReadableDatabase call made by any
     * method below.
     */
    public DatabaseHelper(Context context){
        super(context, DATABASE_NAME,null, DATABASE_VERSION);
        // RacDatabaseHelper creates or upgrades RAC.db to its full schema first, so this helper
        // opens it at the same version and neither helper's onCreate, onUpgrade or onDowngrade
        // runs on a file the other laid out.
        try (app.prefs.RacDatabaseHelper schema = new app.prefs.RacDatabaseHelper(context)) { schema.getWritableDatabase(); }
    }

    /**
     * Creates the twenty tables that this helper reads and writes. Most have an INTEGER PRIMARY
     * KEY AUTOINCREMENT column, so SQLite hands out ever-increasing keys that are never reused
     * after a delete. The check tables and Bus_Operator have no key at all.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SNO starts at 1 in an empty table, and getAllData reads only that key.
        db.execSQL("create table " + TABLE_NAME  + "(SNO INTEGER PRIMARY KEY AUTOINCREMENT,COUNT INTEGER,SEEN TEXT,ID INTEGER)");

        // SN is created as the first column, and RecentCityFlightFirst and RecentCityBusFirst
        // depend on this because they read column 0 and use it as the SN to delete.
        db.execSQL("create table " + TABLE_FlightRecent  + "(SN INTEGER PRIMARY KEY AUTOINCREMENT,CITY TEXT)");
        db.execSQL("create table " + TABLE_BustRecent  + "(SN INTEGER PRIMARY KEY AUTOINCREMENT,CITY TEXT)");

        //search flight

        db.execSQL("create table " + TABLE_FlightSearch  + "(SN INTEGER PRIMARY KEY AUTOINCREMENT,ORG TEXT,DES TEXT,DATE TEXT,RDATE TEXT,A TEXT,C TEXT," +
                "I TEXT,TT TEXT,CLS TEXT,PAIR TEXT," +
                "OCity TEXT,DCity TEXT,TRIP TEXT,AIR TEXT,INSDATE TEXT,FLDFRM TEXT,FLDTO TEXT,NPDATE TEXT)");


       //aircode
        db.execSQL("create table " + TABLE_NAMES  + "(SRN INTEGER PRIMARY KEY AUTOINCREMENT,AIRCODE TEXT)");
        // The version table holds free text; neither table structure nor code stops a second
        // version row from being inserted.
        db.execSQL("create table " + TABLE_NAMEAV  + "(SN INTEGER PRIMARY KEY AUTOINCREMENT,AVERSION TEXT)");


        //meal
        db.execSQL("create table " + TABLE_SSR_Meal  + "(SN INTEGER PRIMARY KEY AUTOINCREMENT,PaxRefNumber TEXT,SegRefNumber TEXT,MealCode TEXT,MealAmount TEXT,"+
                "Orgin TEXT,Destination TEXT,Description TEXT,Itinref TEXT,RS TEXT)");

        //bggae
        db.execSQL("create table " + TABLE_SSR_Bag  + "(SN INTEGER PRIMARY KEY AUTOINCREMENT,PaxRefNumber TEXT,SegRefNumber TEXT,BaggCode TEXT,BaggAmount TEXT,"+
                "Orgin TEXT,Destination TEXT,Description TEXT,Itinref TEXT,RS TEXT)");

        //amt
        db.execSQL("create table " + TABLE_SSR_AMT  + "(SN INTEGER PRIMARY KEY AUTOINCREMENT,PaxRefNumber TEXT,SegRefNumber TEXT,Itinref TEXT,Amount TEXT,Type TEXT,RS TEXT)");


        //Flight_Check
        db.execSQL("create table " + TABLE_Flight_Check  + "(FlightName Text,Satus TEXT)");
        // The _R table repeats the Flight_Check layout, so the same names and statuses can be
        // tracked separately from Flight_Check.
        db.execSQL("create table " + TABLE_Flight_Check_R  + "(FlightName Text,Satus TEXT)");

        //Bus_Point
        db.execSQL("create table " + TABLE_Bus_Point  + "(Point Text,Satus TEXT)");
        // Bus_Point_R mirrors Bus_Point and is handled by the methods ending in R.
        db.execSQL("create table " + TABLE_Bus_Point_R  + "(Point Text,Satus TEXT)");

        //Bus_Operator
        db.execSQL("create table " + TABLE_Bus_Operator  + "(operator Text,Satus TEXT)");

        //Flight_Frequent_Flyer
        db.execSQL("create table " + TABLE_Flight_FreqFlyer
        + "(SegRefNumber Text,PaxRefNumber TEXT,AirlineCode TEXT,FlyerNumber TEXT,Itinref TEXT,SN INTEGER PRIMARY KEY AUTOINCREMENT)");

        //SeatDetails
        db.execSQL("create table " + TABLE_SeatDetails
                + "(width Text,fare TEXT,tax TEXT,totalfare TEXT,token TEXT,commission TEXT," +
                "markup TEXT,ServiceCharge TEXT," +
                "SeatType TEXT,zIndex TEXT,ladiesSeat TEXT,bookedBy TEXT,ac TEXT," +
                "sleeper TEXT,available TEXT,length TEXT,id TEXT,isVertical TEXT,'row' TEXT,'column' TEXT," +
                "SN INTEGER PRIMARY KEY AUTOINCREMENT)");

        //BoARDING POINT
        db.execSQL("create table " + TABLE_Boarding
                + "(Point Text,Land_Mark TEXT,Contact_Number TEXT,Address TEXT,Location TEXT," +
                "ID TEXT,Time TEXT,SN INTEGER PRIMARY KEY AUTOINCREMENT)");

        //Dropping POINT
        db.execSQL("create table " + TABLE_Dropping
                + "(Point Text,Land_Mark TEXT,Contact_Number TEXT,Address TEXT," +
                "Location TEXT," +
                "ID TEXT,Time TEXT,SN INTEGER PRIMARY KEY AUTOINCREMENT)");

        //bus city codes and version
        db.execSQL("create table "+TABLE_NAMESBUS+"(SRN INTEGER PRIMARY KEY AUTOINCREMENT,Buscode TEXT)");
        // Like AirCityVersion, this table is keyed by SN, and updateDataBusVersion matches on that
        // key.
        db.execSQL("create table "+TABLE_NAMEBV+"(SN INTEGER PRIMARY KEY AUTOINCREMENT,AVERSION TEXT)");

    }

    /**
     * Throws away every table and rebuilds an empty schema, so a version bump loses all stored
     * searches, selections and code lists. The drop list covers the same twenty tables that
     * onCreate makes. Because the CREATE statements have no IF NOT EXISTS, any table added to
     * onCreate also needs a drop here, or the rebuild fails with "table already exists".
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(newVersion>oldVersion)
        {
            // IF EXISTS lets each drop succeed even when that table was never created on this
            // file.
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_FlightRecent); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_SSR_Meal); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_SSR_Bag); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_SSR_AMT); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_FlightSearch); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAMES); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAMEAV); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_Flight_Check); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_Flight_Check_R); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_Flight_FreqFlyer); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_Bus_Point); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_Bus_Point_R); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_Bus_Operator); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_SeatDetails); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_Boarding); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_Dropping); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAMESBUS); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAMEBV); //drop your tablename
            db.execSQL("DROP TABLE IF EXISTS "+TABLE_BustRecent); //drop your tablename


        }
        // Runs after the drops so that the tables exist again before SQLiteOpenHelper commits the
        // upgrade transaction it wraps around this method.
        onCreate(db);
    }

    /**
     * Appends a notification_count row and lets SQLite assign SNO. SQLiteDatabase.insert reports a
     * failed insert as -1 instead of throwing, and that is the only case that returns false.
     */
    public boolean insertData(Integer count, String seen,Integer id){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_2,count);
        contentValues.put(COL_3,seen);
        contentValues.put(COL_4,id);

        long result =db.insert(TABLE_NAME,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Reads only the row with SNO 1, which is the first row ever inserted into an empty table;
     * later rows are not returned. AUTOINCREMENT never reuses keys, so once that row is deleted
     * this query stays empty even after new inserts.
     */
    public Cursor getAllData(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAME+" where SNO=1",null);
        return res;

    }

    /**
     * Rewrites COUNT, SEEN and ID on the row whose SNO matches. The SNO string is compared against
     * an INTEGER column, so SQLite converts it and "1" matches key 1. SNO is also put into the
     * values, which just sets it to the value it already has.
     */
    public boolean updateData(String SNO, Integer count, String seen,Integer id){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1,SNO);
        contentValues.put(COL_2,count);
        contentValues.put(COL_3,seen);
        contentValues.put(COL_4,id);

        // The count of changed rows is ignored, so true is returned even when no row matched.
        db.update(TABLE_NAME,contentValues,"SNO = ?",new String[]{SNO});
        return true;
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has that SNO.
     */
    public Integer deleteData(String SNO){
        SQLiteDatabase db= this.getWritableDatabase();
        return db.delete(TABLE_NAME,"SNO = ?",new String[]{SNO});
    }

    /**
     * Returns every recent flight city in the order the table scan yields, with no ORDER BY. The
     * log line prints the cursor object, not its rows.
     */
    public Cursor getAllRecentCityFlight(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_FlightRecent,null);
        Log.e("----------------GetAllCityFlight---------------",""+res);

        return res;
    }

    /**
     * Same as getAllRecentCityFlight, but reads BusRecent.
     */
    public Cursor getAllRecentCityBus(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_BustRecent,null);
        Log.e("----------------GetAllCityFlight---------------",""+res);

        return res;
    }

    /**
     * Writes exactly what insertRecentCityFlight writes. Nothing here checks whether the city is
     * already stored, so repeated calls append duplicate CITY rows.
     */
    public boolean insertNocityflight(String CITY){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_37,CITY);

        Log.e("----------------Nocity Flight---------------",""+contentValues);

        long result =db.insert(TABLE_FlightRecent,null,contentValues);
        Log.e("----------------result---------------",""+result);
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Bus counterpart of insertNocityflight; it appends to BusRecent with no duplicate check.
     */
    public boolean insertNocityBus(String CITY){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_37,CITY);

        Log.e("----------------Nocity Flight---------------",""+contentValues);

        long result =db.insert(TABLE_BustRecent,null,contentValues);
        Log.e("----------------result---------------",""+result);
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }


    /**
     * Matches CITY exactly with SQLite's default case-sensitive comparison, so a count above zero
     * means that spelling is already stored. Calling getCount for the log runs the query here,
     * before the cursor is returned.
     */
    public Cursor getRecentCityFlight(String CITY){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_FlightRecent+" where CITY= ? ",new String[]{CITY});
        Log.e("----------------GetRecentCityFlight---------------",""+res.getCount());
        return res;
    }

    /**
     * Bus version of getRecentCityFlight; it does the same exact match against BusRecent.
     */
    public Cursor getRecentCityBus(String CITY){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_BustRecent+" where CITY= ? ",new String[]{CITY});
        Log.e("----------------GetRecentCityFlight---------------",""+res.getCount());
        return res;
    }

    /**
     * Appends one city to FlightRecent. Like the other inserts, it returns false only when insert
     * reports -1.
     */
    public boolean insertRecentCityFlight(String CITY){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_37,CITY);

        Log.e("----------------InsertRecentCityFlight---------------",""+contentValues);

        long result =db.insert(TABLE_FlightRecent,null,contentValues);
        Log.e("----------------result---------------",""+result);
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Appends one city to BusRecent and returns false only on an insert result of -1.
     */
    public boolean insertRecentCityBus(String CITY){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_37,CITY);

        Log.e("----------------InsertRecentCityFlight---------------",""+contentValues);

        long result =db.insert(TABLE_BustRecent,null,contentValues);
        Log.e("----------------result---------------",""+result);
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Deletes one recent flight city: it takes the first row returned by the unordered select,
     * reads its column 0 (SN), then deletes by that SN. The work is wrapped in a try because the
     * empty-table path sets items to null, and the delete line would then throw.
     */
    public void RecentCityFlightFirst(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor =db.query(TABLE_FlightRecent,new String[]{"*"},null,null,null,null,null,null);
            String items[];
            // moveToFirst returns false on an empty table, which leaves items null.
            if(cursor.moveToFirst())
            {
                //Do not move below lines.
                items = new String[cursor.getColumnCount()];

                Log.e("----ColumnCount-----------------",""+cursor.getColumnCount());
                // Only index 0 is filled, even though the array is sized to all columns.
                items[0] = cursor.getString(0);
            }
            else
            {
                //If cursor is empty
                items = null;
            }


            // The cursor is closed before the delete. items[0] already holds a copied String, so
            // the key is still available afterwards.
            cursor.close();
            // Matches on SN using the text read from column 0. For example, if the first row has
            // SN 7, the call removes the row with SN = '7', which SQLite converts to a number for
            // comparison with the INTEGER key.
            db.delete(TABLE_FlightRecent,COL_36 + " = ?",new String[]{items[0]});

            Log.e("deleteFirstRowCity", "Deleted city " + 0 + " rows.");
        }catch (Exception e)
        {
            e.printStackTrace();
            Log.e("-----------------DELETEC EXCEPTOPN SQL------","");
        }

    }

    /**
     * Bus counterpart of RecentCityFlightFirst. It reads column 0 of the first row from BusRecent
     * and deletes that SN, and an empty table ends in the catch block.
     */
    public void RecentCityBusFirst(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor =db.query(TABLE_BustRecent,new String[]{"*"},null,null,null,null,null,null);
            String items[];
            if(cursor.moveToFirst())
            {
                //Do not move below lines.
                items = new String[cursor.getColumnCount()];
                Log.e("----ColumnCount-----------------",""+cursor.getColumnCount());
                items[0] = cursor.getString(0);
            }
            else
            {
                //If cursor is empty
                items = null;
            }
            cursor.close();
            db.delete(TABLE_BustRecent,COL_36 + " = ?",new String[]{items[0]});
            Log.e("deleteFirstRowCity", "Deleted city " + 0 + " rows.");
        }catch (Exception e)
        {
            e.printStackTrace();
            Log.e("-----------------DELETEC EXCEPTOPN SQL------","");
        }

    }

    /**
     * Passes origin to LIKE unchanged, so matching follows whatever pattern the caller gives. With
     * no % or _ in it, this amounts to an equality test that ignores ASCII case.
     */
    public Cursor getOrgCityNamexxx(String origin){

        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAMES+" where AIRCODE LIKE ? ",new String[]{origin});
        Log.e("----------------GetRecentCityFlight---------------",""+res.getCount());

        return res;

    }

    /**
     * Uses the readable connection and returns only the AIRCODE column for codes that contain
     * origin anywhere.
     */
    public Cursor getOrgCityName(String origin){

        SQLiteDatabase db= this.getReadableDatabase();
        // Wrapping origin in % turns it into a substring search; for example, "ab" matches both
        // "XAB" and "abc", because LIKE ignores ASCII case. A % or _ inside origin still acts as a
        // wildcard.
        Cursor res = db.rawQuery("SELECT AIRCODE FROM "+TABLE_NAMES+" where AIRCODE like ?",new String[]{"%"+origin+"%"});

        return res;

    }


    /**
     * Stores all eighteen search fields as text. The date filters further down compare INSDATE
     * against a yyyy-MM-dd string, so only INSDATE values in that zero-padded form sort and filter
     * correctly.
     */
    public boolean insertDataRecentSearch(String ORG,String DES,String DATE,String RDATE,
                                         String A ,String C, String I,String TT,String CLS,String PAIR,
                                         String OCity, String DCity,String TRIP, String AIR, String INSDATE ,String FLDFRM,String FLDTO,String NPDATE){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_14,ORG);
        contentValues.put(COL_15,DES);
        contentValues.put(COL_16,DATE);
        contentValues.put(COL_17,RDATE);


        contentValues.put(COL_18,A);
        contentValues.put(COL_19,C);
        contentValues.put(COL_20,I);
        contentValues.put(COL_21,TT);
        contentValues.put(COL_22,CLS);
        contentValues.put(COL_23,PAIR);

        contentValues.put(COL_24,OCity);
        contentValues.put(COL_25,DCity);
        contentValues.put(COL_26,TRIP);
        contentValues.put(COL_27,AIR);
        contentValues.put(COL_28,INSDATE);
        contentValues.put(COL_29,FLDFRM);
        contentValues.put(COL_30,FLDTO);
        contentValues.put(COL_63,NPDATE);



        long result =db.insert(TABLE_FlightSearch,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Finds saved searches whose fourteen listed fields all match exactly. INSDATE, FLDFRM, FLDTO
     * and NPDATE are not compared. Every argument is bound as a string, and Android refuses a null
     * bind value, so none of the fourteen arguments may be null.
     */
    public Cursor getRecentSearch(String ORG,String DES,String DATE,String RDATE,
                                  String A ,String C, String I,String TT,String CLS,String PAIR,
                                  String OCity, String DCity,String TRIP, String AIR){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_FlightSearch
                +" where ORG= ? AND DES= ? AND DATE=? AND RDATE=? AND A=? AND C=? AND I=? AND TT=? AND CLS=? AND PAIR=? AND OCity=? AND DCity=? AND TRIP=? AND AIR=?",
                new String[]{ORG,DES,DATE,RDATE,A,C ,I,TT,CLS,PAIR ,OCity, DCity,TRIP,AIR});
        return res;
    }

    /**
     * Returns every saved search regardless of INSDATE. getAllRecentSearchs is the date-filtered,
     * newest-first version.
     */
    public Cursor getAllRecentSearch(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_FlightSearch,null);
        return res;
    }

    /**
     * Removes one saved search by reading column 0 (SN) of the first row the unordered query
     * returns. If the table is empty, items stays null, the delete line throws, and the catch only
     * logs it.
     */
    public void RecentSearchFirst(){

        try{
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor =db.query(TABLE_FlightSearch,new String[]{"*"},null,null,null,null,null,null);
            String items[];
            if(cursor.moveToFirst())
            {
                //Do not move below lines.
                items = new String[cursor.getColumnCount()];
                items[0] = cursor.getString(0);
            }
            else
            {
                //If cursor is empty
                items = null;
            }


            cursor.close();
            db.delete(TABLE_FlightSearch,COL_13 + " = ?",new String[]{items[0]});

            Log.e("deleteFirstRow", "Deleted " + 0 + " rows.");
        }catch (Exception e)
        {
            e.printStackTrace();
            Log.e("-----------------DELETEC EXCEPTOPN SQL------","");
        }
    }

    /**
     * Lists searches inserted today or later, newest first. Because SN only grows, ordering by SN
     * descending puts the most recent insert at the top.
     */
    public Cursor getAllRecentSearchs(){
        //COL_13 = "SN",COL_14 = "ORG"COL_15 = "DES"COL_16 = "DATE"COL_17 = "RDATE",COL_18 = "A",
        // COL_19 = "C",COL_20 = "I"COL_21 = "TT"COL_22 = "CLS"COL_23 = "PAIR",COL_24 = "OCity",
        // COL_25 = "DCity"COL_26 = "TRIP"COL_27 = "AIR"COL_28 = "INSDATE"COL_29 = "FLDFRM"COL_30 = "FLDTO"


        SQLiteDatabase db= this.getWritableDatabase();
        // The date comes from the default Calendar, so "today" follows the device's current time
        // zone.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // The pattern is zero-padded year, month and day, so string comparison of two such dates
        // follows calendar order.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = df.format(c);

        Log.e("--------------FORMATED DATE-----------",""+formattedDate);
        // Uses >= so searches saved today are kept. This matches getAllRecentSearchsDELE, whose <
        // removes only rows from earlier days.
        Cursor res = db.rawQuery("select * from "+TABLE_FlightSearch + " where INSDATE >=? order by SN desc" ,new String[]{formattedDate});
        return res;
    }



    /**
     * Deletes searches whose INSDATE sorts before today's yyyy-MM-dd string. If this is called
     * before getAllRecentSearchs, both agree on which rows count as expired.
     */
    public void getAllRecentSearchsDELE(){
        //COL_13 = "SN",COL_14 = "ORG"COL_15 = "DES"COL_16 = "DATE"COL_17 = "RDATE",COL_18 = "A",
        // COL_19 = "C",COL_20 = "I"COL_21 = "TT"COL_22 = "CLS"COL_23 = "PAIR",COL_24 = "OCity",
        // COL_25 = "DCity"COL_26 = "TRIP"COL_27 = "AIR"COL_28 = "INSDATE"COL_29 = "FLDFRM"COL_30 = "FLDTO"


        SQLiteDatabase db= this.getWritableDatabase();
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = df.format(c);

        Log.e("--------------FORMATED DATE-----------",""+formattedDate);
        // The comparison is on text, so an INSDATE stored in any other date format is compared
        // character by character and may be kept or removed unexpectedly.
        db.delete(TABLE_FlightSearch, COL_28 +"<?",new String[]{formattedDate});


    }

    /**
     * Clears every row of FlightSearch, not of AirCity; deleteDataAirlines clears the airport
     * codes. It returns true whatever happens inside the try.
     */
    public boolean deleteDataAirline(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_FlightSearch);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }

    /**
     * Adds one airport code inside its own transaction. result starts at 0, so the method returns
     * false only when insert itself reports -1.
     */
    public boolean insertDataAirline(String AIRCODE){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // beginTransaction must be paired with the endTransaction in finally. Otherwise the
        // connection stays inside an open transaction for later calls.
        db.beginTransaction();
        long result = 0;
        try{
            contentValues.put(COL_6,AIRCODE);
            result =db.insert(TABLE_NAMES,null,contentValues);
            db.setTransactionSuccessful();
            //commit your changes

        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());

            // report problem
        } finally {
            // Commits if setTransactionSuccessful was reached and rolls back otherwise. Because it
            // runs in finally, it executes even after a caught exception.
            db.endTransaction();
        }
        return result != -1;

    }


    /**
     * Bus code version of insertDataAirline: it uses the same single-insert transaction and the
     * same -1 check, and writes BusCity.Buscode.
     */
    public boolean insertDataBus(String Buscode){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        db.beginTransaction();
        long result = 0;
        try{
            contentValues.put(COL_121,Buscode);
            result =db.insert(TABLE_NAMESBUS,null,contentValues);
            db.setTransactionSuccessful();
            //commit your changes

        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());

            // report problem
        } finally {
            db.endTransaction();
        }
        return result != -1;

    }

    /**
     * Returns every airport code row, including SRN, with no ordering.
     */
    public Cursor getAllDataAirline(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAMES,null);
        return res;

    }

    /**
     * Returns every bus code row, including SRN, with no ordering.
     */
    public Cursor getAllDataBus(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAMESBUS,null);
        return res;

    }

    /**
     * Empties AirCity. SRN is AUTOINCREMENT, so codes inserted afterwards get keys above the old
     * ones instead of starting again at 1.
     */
    public boolean deleteDataAirlines(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_NAMES);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }

    /**
     * Empties BusCity and always returns true.
     */
    public boolean deleteDataBus(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_NAMESBUS);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }

    /**
     * Appends a version row to BusCityVersion. Nothing stops a second row, so code that reads the
     * version should look at the cursor's count.
     */
    public boolean insertDataBusVersion(String AVERSION){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_119,AVERSION);

        long result =db.insert(TABLE_NAMEBV,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Appends a version row to AirCityVersion and returns false only when insert returns -1.
     */
    public boolean insertDataAirVersion(String AVERSION){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_8,AVERSION);

        long result =db.insert(TABLE_NAMEAV,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Returns all AirCityVersion rows, with SN in column 0 and AVERSION in column 1.
     */
    public Cursor getAllDataAirVersion(){

        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAMEAV,null);
        return res;

    }

    /**
     * Despite its name, this reads BusCityVersion, not the air table.
     */
    public Cursor getAllBusDataAirVersion(){

        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_NAMEBV,null);
        return res;

    }

    /**
     * Replaces AVERSION on the row with that SN. It returns true even when no row matched.
     */
    public boolean updateDataAirVersion(String SN,String AVERSION){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_8,AVERSION);
        db.update(TABLE_NAMEAV,contentValues,"SN = ?",new String[]{SN});
        return true;
    }

    /**
     * Same as updateDataAirVersion, but for BusCityVersion; the result of update is not checked
     * here either.
     */
    public boolean updateDataBusVersion(String SN,String AVERSION){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_119,AVERSION);
        db.update(TABLE_NAMEBV,contentValues,"SN = ?",new String[]{SN});
        return true;
    }

    /**
     * Empties AirCityVersion with no try block, so an SQL error reaches the caller instead of
     * being logged.
     */
    public boolean deleteDataAirVersion(){
        SQLiteDatabase db= this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAMEAV);
        return true;
    }

    /**
     * Empties BusCityVersion; like deleteDataAirVersion, it does not catch errors.
     */
    public boolean deleteDataAirVersionBV(){
        SQLiteDatabase db= this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_NAMEBV);
        return true;
    }


    /**
     * Stores one meal choice. Itinref and RS are both written, so the row can be found later
     * through either the Itinref or the RTI methods.
     */
    public boolean insertMeal(String PaxRefNumber ,String SegRefNumber ,String MealCode ,
                              String MealAmount ,String Orgin,String Destination, String Description, String Itinref
            , String RS){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_39 ,PaxRefNumber );
        contentValues.put(COL_40 ,SegRefNumber);
        contentValues.put(COL_41 ,MealCode);
        contentValues.put(COL_42 ,MealAmount);
        contentValues.put(COL_43 ,Orgin);

        contentValues.put(COL_44 ,Destination);
        contentValues.put(COL_45 ,Description);
        contentValues.put(COL_46 ,Itinref);
        contentValues.put(COL_75 ,RS);

        long result =db.insert(TABLE_SSR_Meal,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Finds meals for one passenger, segment and Itinref. The argument order is passenger first,
     * then segment.
     */
    public Cursor getMeals(String PaxRefNumber,String SegRefNumber , String Itinref){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_SSR_Meal+" where PaxRefNumber= ? AND SegRefNumber= ? AND Itinref= ?",new String[]{PaxRefNumber,SegRefNumber,Itinref});
        return res;
    }

    /**
     * Same match as getMeals, but filtered on RS instead of Itinref.
     */
    public Cursor getMealsRTI(String PaxRefNumber,String SegRefNumber , String RS){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_SSR_Meal+" where PaxRefNumber= ? AND SegRefNumber= ? AND RS= ?",new String[]{PaxRefNumber,SegRefNumber,RS});
        return res;
    }

    /**
     * Note the parameter order is segment first, then passenger, which is the reverse of getMeals.
     * Swapping the two arguments deletes nothing. Returns the number of rows removed.
     */
    public Integer deleteMeal(String SegRefNumber ,String PaxRefNumber, String Itinref){
        SQLiteDatabase db= this.getWritableDatabase();
        return db.delete(TABLE_SSR_Meal,"SegRefNumber = ? AND PaxRefNumber = ?  AND Itinref= ?",new String[]{SegRefNumber,PaxRefNumber,Itinref});
    }

    /**
     * Deletes the passenger's meals on that segment that carry the given RS; segment again comes
     * first.
     */
    public Integer deleteMealRTI(String SegRefNumber ,String PaxRefNumber, String RS){
        SQLiteDatabase db= this.getWritableDatabase();
        return db.delete(TABLE_SSR_Meal,"SegRefNumber = ? AND PaxRefNumber = ?  AND RS= ?",new String[]{SegRefNumber,PaxRefNumber,RS});
    }

    /**
     * Removes every meal row for the passenger across all segments and itineraries.
     */
    public Integer deleteMealPX(String PaxRefNumber){
        SQLiteDatabase db= this.getWritableDatabase();
        return db.delete(TABLE_SSR_Meal,"PaxRefNumber = ?",new String[]{PaxRefNumber});
    }

    /**
     * Empties the meal table for all passengers.
     */
    public boolean deleteDataMeal(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_SSR_Meal);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }

    /**
     * Stores one baggage choice with both Itinref and RS, mirroring insertMeal.
     */
    public boolean insertBaggae(String PaxRefNumber ,String SegRefNumber ,String BaggCode ,
                                String BaggAmount ,String Orgin,String Destination, String Description, String Itinref,
                                String RS){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_48 ,PaxRefNumber );
        contentValues.put(COL_49 ,SegRefNumber);
        contentValues.put(COL_50 , BaggCode);
        contentValues.put(COL_51 ,BaggAmount);
        contentValues.put(COL_52 ,Orgin);

        contentValues.put(COL_53 ,Destination);
        contentValues.put(COL_54 ,Description);
        contentValues.put(COL_55 ,Itinref);
        contentValues.put(COL_76,RS);


        long result =db.insert(TABLE_SSR_Bag,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Looks up baggage by passenger, segment and Itinref, in that order.
     */
    public Cursor getBag(String PaxRefNumber, String SegRefNumber , String Itinref){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_SSR_Bag+" where PaxRefNumber= ? AND SegRefNumber= ? AND Itinref= ?",new String[]{PaxRefNumber,SegRefNumber,Itinref});
        return res;
    }

    /**
     * Looks up baggage by passenger, segment and RS.
     */
    public Cursor getBagRTI(String PaxRefNumber, String SegRefNumber , String RS){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_SSR_Bag+" where PaxRefNumber= ? AND SegRefNumber= ? AND RS= ?",new String[]{PaxRefNumber,SegRefNumber,RS});
        return res;
    }

    /**
     * Ignores Itinref and RS, so it removes every baggage row for that passenger on that segment,
     * whichever itinerary the rows came from.
     */
    public Integer deleteBag(String PaxRefNumber ,String SegRefNumber){
        SQLiteDatabase db= this.getWritableDatabase();
        return db.delete(TABLE_SSR_Bag,"PaxRefNumber = ? AND SegRefNumber=?",new String[]{PaxRefNumber,SegRefNumber});
    }
    /**
     * Removes the passenger's baggage rows with the given RS on every segment, since no segment is
     * given.
     */
    public Integer deleteBagRTI(String PaxRefNumber ,String RS){
        SQLiteDatabase db= this.getWritableDatabase();
        return db.delete(TABLE_SSR_Bag,"PaxRefNumber = ? AND RS=?",new String[]{PaxRefNumber,RS});
    }

    /**
     * Empties the baggage table for all passengers.
     */
    public boolean deleteDataBag(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_SSR_Bag);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }


    /**
     * Removes every baggage row for one passenger; deleteMealPX does the same for meals.
     */
    public Integer deleteDataBagPsg(String PaxRefNumber){
        SQLiteDatabase db= this.getWritableDatabase();
        return db.delete(TABLE_SSR_Bag,"PaxRefNumber = ? ",new String[]{PaxRefNumber});
    }

    /**
     * Stores one charge row. The parameter order (passenger, segment, amount, type, itinerary, RS)
     * differs from the order the values are put into ContentValues, but each value still goes to
     * its own named column.
     */
    public boolean insertSSR_Amt(String PaxRefNumber ,String SegRefNumber ,String Amount ,
                                 String Type ,String Itinref,String RS){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_59 ,PaxRefNumber );
        contentValues.put(COL_60 ,SegRefNumber);
        contentValues.put(COL_68 ,Itinref);
        contentValues.put(COL_61 ,Amount);
        contentValues.put(COL_62 ,Type);
        contentValues.put(COL_77,RS);




        long result =db.insert(TABLE_SSR_AMT,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Matches passenger, segment, Itinref and Type. Note that the arguments come in a different
     * order from deleteAMT.
     */
    public Cursor getAmt(String PaxRefNumber, String SegRefNumber, String Itinref , String Type){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_SSR_AMT+" where PaxRefNumber= ? AND SegRefNumber=? AND Itinref= ? AND Type=?",new String[]{PaxRefNumber,SegRefNumber,Itinref,Type});
        return res;
    }

    /**
     * Same as getAmt but keyed on RS. The argument order is passenger, segment, RS, Type.
     */
    public Cursor getAmtRTI(String PaxRefNumber, String SegRefNumber, String RS , String Type){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_SSR_AMT+" where PaxRefNumber= ? AND SegRefNumber=? AND RS= ? AND Type=?",new String[]{PaxRefNumber,SegRefNumber,RS,Type});
        return res;
    }

    /**
     * The order here is passenger, segment, Type, Itinref, which differs from getAmt's order of
     * passenger, segment, Itinref, Type.
     */
    public Integer deleteAMT(String PaxRefNumber ,String SegRefNumber, String Type, String Itinref){
        SQLiteDatabase db= this.getWritableDatabase();
        return db.delete(TABLE_SSR_AMT,"PaxRefNumber = ? and SegRefNumber = ? AND Type=? AND Itinref= ?",new String[]{PaxRefNumber,SegRefNumber,Type,Itinref});
    }
    /**
     * RS version of deleteAMT; it takes the same argument order, with RS last.
     */
    public Integer deleteAMTRTI(String PaxRefNumber ,String SegRefNumber, String Type, String RS){
        SQLiteDatabase db= this.getWritableDatabase();
        return db.delete(TABLE_SSR_AMT,"PaxRefNumber = ? and SegRefNumber = ? AND Type=? AND RS= ?",new String[]{PaxRefNumber,SegRefNumber,Type,RS});
    }

    /**
     * Empties the charge table for all passengers and types.
     */
    public boolean deleteDataAMT(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_SSR_AMT);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }



    /**
     * Totals Amount for one Type across every passenger and segment, then truncates it to an int.
     */
    public  int getAmtl(String Type){
        int amtl=0;
        SQLiteDatabase db= this.getWritableDatabase();

        // An aggregate with no GROUP BY always returns exactly one row. When no row has that Type,
        // SUM gives NULL, which the cursor reads as 0. Because Amount is TEXT, SQLite converts
        // each value to a number while summing.
        Cursor cursor = db.rawQuery("SELECT SUM(Amount) as Total FROM Flight_SSR_Amount where Type =?",new String[]{Type});
        if(cursor.moveToFirst())
        {
            // getInt truncates a fractional total. For example, amounts "150" and "99.5" add up to
            // 249.5, so this returns 249, while getAmtML returns 249.5.
            amtl=cursor.getInt(cursor.getColumnIndex("Total"));

        }else{
            amtl= 0;
        }



        cursor.close();
        return amtl;
    }

    /**
     * Runs the same sum as getAmtl but keeps the fraction by reading the total as a double.
     */
    public  double getAmtML(String Type){
        double amtl=0;
        SQLiteDatabase db= this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT SUM(Amount) as Total FROM Flight_SSR_Amount where Type =?",new String[]{Type});
        if(cursor.moveToFirst())
        {
            amtl=cursor.getDouble(cursor.getColumnIndex("Total"));

        }else{
            amtl= 0;
        }



        cursor.close();
        return amtl;
    }

    /**
     * Adds up MealAmount over all of one passenger's meal rows, on every segment and itinerary. A
     * passenger with no meals gets 0.0, because the NULL sum reads as zero.
     */
    public  double getTotMeal(String PaxRefNumber){
        double tmeal=0;
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT SUM(MealAmount) as Total FROM Flight_SSR_Meal where PaxRefNumber =?",new String[]{PaxRefNumber});
        if(cursor.moveToFirst())
        {
            tmeal=cursor.getDouble(cursor.getColumnIndex("Total"));

        }else{
            tmeal= 0;
        }

        cursor.close();
        return tmeal;
    }

    /**
     * Baggage counterpart of getTotMeal: it sums BaggAmount for one passenger across all segments.
     */
    public  double getTotBag(String PaxRefNumber){
        double tbag=0;
        SQLiteDatabase db= this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT SUM(BaggAmount) as Total FROM Flight_SSR_Baggae where PaxRefNumber =?",new String[]{PaxRefNumber});
        if(cursor.moveToFirst())
        {
            tbag=cursor.getDouble(cursor.getColumnIndex("Total"));

        }else{
            tbag= 0;
        }
        cursor.close();
        return tbag;
    }

    /**
     * Removes every charge row for one passenger, whatever the Type, segment or itinerary.
     */
    public Integer deleteAMTS(String PaxRefNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_SSR_AMT, "PaxRefNumber = ?", new String[]{PaxRefNumber});
    }



    /**
     * Returns the full meal rows for one passenger, so the cursor's getCount gives how many meals
     * are stored for them.
     */
    public Cursor getMealsCount(String PaxRefNumber){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_SSR_Meal+" where PaxRefNumber= ?",new String[]{PaxRefNumber});
        return res;
    }

    /**
     * Returns the full baggage rows for one passenger; the count comes from the cursor.
     */
    public Cursor getBagCount(String PaxRefNumber){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_SSR_Bag+" where PaxRefNumber= ?",new String[]{PaxRefNumber});
        return res;
    }

    /**
     * Returns eight named meal columns for every passenger, leaving out SN and RS. Callers that
     * read by index get PaxRefNumber at 0 and Itinref at 7.
     */
    public Cursor getMealsJSON(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select PaxRefNumber,SegRefNumber,MealCode,MealAmount,Orgin,Destination,Description,Itinref from "+TABLE_SSR_Meal,null);
        return res;
    }

    /**
     * Uses the same eight-column layout as getMealsJSON, limited to one Itinref.
     */
    public Cursor getMealsJSONRT(String Itinref){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select PaxRefNumber,SegRefNumber,MealCode,MealAmount,Orgin,Destination,Description,Itinref from "+TABLE_SSR_Meal+" where Itinref = ?",new String[]{Itinref});
        return res;
    }

    /**
     * Uses the same eight-column layout, limited to rows with a given RS.
     */
    public Cursor getMealsJSONRTSpl(String RS){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select PaxRefNumber,SegRefNumber,MealCode,MealAmount,Orgin,Destination,Description,Itinref from "+TABLE_SSR_Meal+" where RS = ?",new String[]{RS});
        return res;
    }

    /**
     * The baggage column order puts Description, Destination and Orgin in the reverse of the meal
     * order. Index-based readers must therefore treat column 4 as Description here but as Orgin in
     * the meal cursors.
     */
    public Cursor getBagJSON(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select PaxRefNumber,SegRefNumber,BaggCode,BaggAmount,Description,Destination,Orgin,Itinref from "+TABLE_SSR_Bag,null);
        return res;
    }

    /**
     * Uses the baggage layout of getBagJSON, limited to one RS.
     */
    public Cursor getBagJSONRTSpl(String RS){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select PaxRefNumber,SegRefNumber,BaggCode,BaggAmount,Description,Destination,Orgin,Itinref from "+TABLE_SSR_Bag+" where RS = ?",new String[]{RS});
        return res;
    }

    /**
     * Uses the baggage layout of getBagJSON, limited to one Itinref.
     */
    public Cursor getBagJSONRT(String Itinref){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select PaxRefNumber,SegRefNumber,BaggCode,BaggAmount,Description,Destination,Orgin,Itinref from "+TABLE_SSR_Bag+" where Itinref = ?",new String[]{Itinref});
        return res;
    }


    /**
     * Returns only the Description of each meal for one passenger, as a single-column cursor.
     */
    public Cursor getMeal_Preview(String PaxRefNumber){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select Description from "+TABLE_SSR_Meal+" where PaxRefNumber= ?",new String[]{PaxRefNumber});
        return res;
    }

    /**
     * Returns only the Description of each baggage row for one passenger.
     */
    public Cursor getBag_Preview(String PaxRefNumber){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select Description from "+TABLE_SSR_Bag+" where PaxRefNumber= ?",new String[]{PaxRefNumber});
        return res;
    }


    /**
     * Appends a FlightName and status pair. The table has no key, so calling this for a name
     * already present adds a second row instead of replacing it; updateFlightChk changes an
     * existing one.
     */
    public boolean insertDataFlightChk(String FlightName, String satus){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_64,FlightName);
        contentValues.put(COL_65,satus);


        long result =db.insert(TABLE_Flight_Check,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Appends an operator and status pair to Bus_Operator. No duplicate check is made.
     */
    public boolean insertDataOperatorChk(String Operator, String satus){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_82,Operator);
        contentValues.put(COL_83,satus);


        long result =db.insert(TABLE_Bus_Operator,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Appends a point and status pair to Bus_Point through the COL_78 and COL_79 names.
     */
    public boolean insertDataBusBoardChk(String Pont, String satus){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_78,Pont);
        contentValues.put(COL_79,satus);


        long result =db.insert(TABLE_Bus_Point,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }
    /**
     * Same as insertDataBusBoardChk, but writes Bus_Point_R.
     */
    public boolean insertDataBusBoardChkR(String Pont, String satus){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_78,Pont);
        contentValues.put(COL_79,satus);


        long result =db.insert(TABLE_Bus_Point_R,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Empties Flight_Check so that a new list of names can be inserted.
     */
    public boolean deleteDataFlightChk(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_Flight_Check);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }

    /**
     * Empties Bus_Point.
     */
    public boolean deleteDataBusBoardChk(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_Bus_Point);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }
    /**
     * Empties Bus_Point_R.
     */
    public boolean deleteDataBusBoardChkR(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_Bus_Point_R);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }



    /**
     * Empties Bus_Operator.
     */
    public boolean deleteDataOperatorChk(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_Bus_Operator);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }


    /**
     * Sets the status on every Flight_Check row with that FlightName. Duplicate rows with the same
     * name all change together.
     */
    public  boolean updateFlightChk(String FlightName, String satus){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_65,satus);

        // update returns the number of rows it changed, so a name with no stored row gives 0 and
        // the method still returns true.
        long result=db.update(TABLE_Flight_Check,contentValues,"FlightName = ?",new String[]{FlightName});
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Sets the status on all Bus_Operator rows whose operator equals the given text.
     */
    public  boolean updateOperatorChk(String Operator, String satus){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_83,satus);

        long result=db.update(TABLE_Bus_Operator,contentValues,"operator = ?",new String[]{Operator});
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Sets the status on all Bus_Point rows for that point. A point that is not stored yields 0
     * changed rows and still returns true.
     */
    public  boolean updateBusBoardChk(String Point, String satus){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_79,satus);

        long result=db.update(TABLE_Bus_Point,contentValues,"Point = ?",new String[]{Point});
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }
    /**
     * Sets the status on matching Bus_Point_R rows.
     */
    public  boolean updateBusBoardChkR(String Point, String satus){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_79,satus);

        long result=db.update(TABLE_Bus_Point_R,contentValues,"Point = ?",new String[]{Point});
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }



    /**
     * Returns every Flight_Check row for that exact name. A getCount of zero means the name has
     * not been inserted yet.
     */
    public Cursor getAllDataAirlinechk(String FlightName){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_Flight_Check+" where FlightName= ?",new String[]{FlightName});
        return res;
    }

    /**
     * Returns the Bus_Operator rows for that exact operator text.
     */
    public Cursor getAllDataOperatorchk(String Operator){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_Bus_Operator+" where operator= ?",new String[]{Operator});
        return res;
    }

    /**
     * Returns the Bus_Point rows for that exact point.
     */
    public Cursor getAllBusBoardchk(String Point){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_Bus_Point+" where Point= ?",new String[]{Point});
        return res;
    }
    /**
     * Returns the Bus_Point_R rows for that exact point.
     */
    public Cursor getAllBusBoardchkR(String Point){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_Bus_Point_R+" where Point= ?",new String[]{Point});
        return res;
    }

    /**
     * Returns only the Satus column of every Flight_Check row, without the names, in table scan
     * order.
     */
    public Cursor getDataAirlineChk(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select Satus from "+TABLE_Flight_Check,null);
        Log.e("----------------GetAllCityFlight---------------",""+res);

        return res;
    }

    /**
     * Returns only the Satus column of Bus_Point.
     */
    public Cursor getDataBusChk(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select Satus from "+TABLE_Bus_Point,null);
        Log.e("----------------GetAllCityFlight---------------",""+res);

        return res;
    }
    /**
     * Returns only the Satus column of Bus_Point_R.
     */
    public Cursor getDataBusChkR(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select Satus from "+TABLE_Bus_Point_R,null);
        Log.e("----------------GetAllCityFlight---------------",""+res);

        return res;
    }

    /**
     * Returns only the Satus column of Bus_Operator.
     */
    public Cursor getDataOperatorChk(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select Satus from "+TABLE_Bus_Operator,null);
        Log.e("----------------GetAllCityFlight---------------",""+res);

        return res;
    }

    /**
     * Appends to Flight_Check_R. The column names come from COL_64 and COL_65, which hold the same
     * text as in Flight_Check.
     */
    public boolean insertDataFlightChkR(String FlightName, String satus){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_64,FlightName);
        contentValues.put(COL_65,satus);


        long result =db.insert(TABLE_Flight_Check_R,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Empties Flight_Check_R and leaves Flight_Check untouched.
     */
    public boolean deleteDataFlightChkR(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_Flight_Check_R);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }

    /**
     * Sets the status on every Flight_Check_R row with that name and returns true even when
     * nothing matched.
     */
    public  boolean updateFlightChkR(String FlightName, String satus){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_65,satus);

        long result=db.update(TABLE_Flight_Check_R,contentValues,"FlightName = ?",new String[]{FlightName});
        if(result == -1){
            return false;
        }else{
            return true;
        }
    }


    /**
     * Returns the Flight_Check_R rows for an exact FlightName.
     */
    public Cursor getAllDataAirlinechkR(String FlightName){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_Flight_Check_R+" where FlightName= ?",new String[]{FlightName});
        return res;
    }

    /**
     * Returns only the Satus column of Flight_Check_R.
     */
    public Cursor getDataAirlineChkR(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select Satus from "+TABLE_Flight_Check_R,null);
        Log.e("----------------GetAllCityFlight---------------",""+res);

        return res;
    }


    /**
     * Stores one frequent-flyer number. Segment comes before passenger in the parameters, while
     * most of the SSR methods take passenger first.
     */
    public boolean insertDataFreqFlyer(String SegRefNumber,String PaxRefNumber, String AirlineCode, String FlyerNumber,String Itinref){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_69,SegRefNumber);
        contentValues.put(COL_70,PaxRefNumber);
        contentValues.put(COL_71,AirlineCode);
        contentValues.put(COL_72,FlyerNumber);
        contentValues.put(COL_73,Itinref);


        long result =db.insert(TABLE_Flight_FreqFlyer,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Empties the frequent-flyer table for all passengers.
     */
    public boolean deleteDataFreqFlyer(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_Flight_FreqFlyer);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }

    /**
     * Removes every frequent-flyer row for one passenger, across all segments.
     */
    public Integer deleteFreFlyPX(String PaxRefNumber){
        SQLiteDatabase db= this.getWritableDatabase();
        return db.delete(TABLE_Flight_FreqFlyer,"PaxRefNumber = ?",new String[]{PaxRefNumber});
    }

    /**
     * Returns five named columns, leaving out SN, in the order segment, passenger, airline,
     * number, itinerary.
     */
    public Cursor getFreqFlyerJSON(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select SegRefNumber,PaxRefNumber,AirlineCode,FlyerNumber,Itinref from "+TABLE_Flight_FreqFlyer,null);
        return res;
    }

    /**
     * Returns the full rows for one passenger, so getCount tells how many numbers are stored for
     * them.
     */
    public Cursor getFreFlyCount(String PaxRefNumber){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_Flight_FreqFlyer+" where PaxRefNumber= ?",new String[]{PaxRefNumber});
        return res;
    }

    /**
     * Stores one seat with twenty text values. The parameter commision is written to the column
     * named commission, the spelling that getSeatDetailsJSON and BusSeatCommision read.
     */
    public boolean insertBusSeatDetails(String width ,
                                        String fare,
                                        String tax,
                                        String totalfare ,
                                        String token,
                                        String commision,
                                        String markup,
                                        String ServiceCharge,
                                        String SeatType ,
                                        String zIndex ,
                                        String ladiesSeat ,
                                        String bookedBy ,
                                        String ac ,
                                        String sleeper ,
                                        String available,
                                        String length, String id, String isVertical, String row, String column){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_84 ,width );
        contentValues.put(COL_85 ,fare);
        contentValues.put(COL_86 ,tax);
        contentValues.put(COL_87 ,totalfare);
        contentValues.put(COL_88 ,token);

        contentValues.put(COL_89 ,commision);
        contentValues.put(COL_90 ,markup);
        contentValues.put(COL_91 ,ServiceCharge);
        contentValues.put(COL_92 ,SeatType);
        contentValues.put(COL_93,zIndex);
        contentValues.put(COL_94,ladiesSeat);
        contentValues.put(COL_95,bookedBy);
        contentValues.put(COL_96,ac);
        contentValues.put(COL_97,sleeper);
        contentValues.put(COL_98,available);
        contentValues.put(COL_99,length);
        contentValues.put(COL_100,id);
        contentValues.put(COL_101,isVertical);
        contentValues.put(COL_102,row);
        contentValues.put(COL_103,column);




        // SN is left out, so SQLite assigns the next autoincrement key. As elsewhere, only -1 from
        // insert gives false.
        long result =db.insert(TABLE_SeatDetails,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Returns every SeatDetails row. The cursor's getCount is the number of seats currently
     * stored.
     */
    public Cursor getSeatCount(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select * from "+TABLE_SeatDetails,null);
        Log.e("----------------GetAllCityFlight---------------",""+res);

        return res;
    }

    /**
     * Returns the twenty value columns without SN, in the same order as the insertBusSeatDetails
     * parameters.
     */
    public Cursor getSeatDetailsJSON(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select width,fare,tax,totalfare,token,commission,markup,ServiceCharge,SeatType,zIndex,ladiesSeat,bookedBy,ac,sleeper,available,length,id,isVertical,row,column from "+TABLE_SeatDetails,null);
        return res;
    }

    /**
     * Removes all seats whose text id equals the argument, which is more than one row if the same
     * id was inserted twice.
     */
    public Integer deleteBusSeatDetails(String id){
        SQLiteDatabase db= this.getWritableDatabase();
        return db.delete(TABLE_SeatDetails,"id = ?",new String[]{id});
    }


    /**
     * Sums totalfare over all stored seats and truncates the result to an int. For example, totals
     * "450.5" and "300" give 750. An empty table gives 0 from the NULL sum.
     */
    public  int BusSeatAmt(){
        int amtf=0;
        SQLiteDatabase db= this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT SUM(totalfare) as Total FROM SeatDetails",null);
        if(cursor.moveToFirst())
        {
            amtf=cursor.getInt(cursor.getColumnIndex("Total"));

        }else{
            amtf= 0;
        }

        cursor.close();
        return amtf;
    }

    /**
     * Sums the commission column over all seats, truncating as BusSeatAmt does.
     */
    public  int BusSeatCommision(){
        int amtC=0;
        SQLiteDatabase db= this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT SUM(commission) as Total FROM SeatDetails",null);
        if(cursor.moveToFirst())
        {
            amtC=cursor.getInt(cursor.getColumnIndex("Total"));

        }else{
            amtC= 0;
        }

        cursor.close();
        return amtC;
    }

    /**
     * Sums the markup column over all seats, truncated to an int.
     */
    public  int BusSeatAmt_Markup(){
        int amtM=0;
        SQLiteDatabase db= this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT SUM(markup) as Total FROM SeatDetails",null);
        if(cursor.moveToFirst())
        {
            amtM=cursor.getInt(cursor.getColumnIndex("Total"));

        }else{
            amtM= 0;
        }

        cursor.close();
        return amtM;
    }

    /**
     * Sums the ServiceCharge column over all seats, truncated to an int.
     */
    public  int BusSeatAmt_ServiceCharge(){
        int amtSE=0;
        SQLiteDatabase db= this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT SUM(ServiceCharge) as Total FROM SeatDetails",null);
        if(cursor.moveToFirst())
        {
            amtSE=cursor.getInt(cursor.getColumnIndex("Total"));

        }else{
            amtSE= 0;
        }

        cursor.close();
        return amtSE;
    }

    /**
     * Sums tax over all seats. This runs the same query as BusTaxAmt, so the two return the same
     * value.
     */
    public  int BusSeatAmt_TAX(){
        int amtT=0;
        SQLiteDatabase db= this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT SUM(tax) as Total FROM SeatDetails",null);
        if(cursor.moveToFirst())
        {
            amtT=cursor.getInt(cursor.getColumnIndex("Total"));

        }else{
            amtT= 0;
        }

        cursor.close();
        return amtT;
    }

    /**
     * Sums the base fare column over all seats. Like the other seat totals, it treats each TEXT
     * value as a number and drops any fraction.
     */
    public  int BusBaseAmt(){
        int amtB=0;
        SQLiteDatabase db= this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT SUM(fare) as Total FROM SeatDetails",null);
        if(cursor.moveToFirst())
        {
            amtB=cursor.getInt(cursor.getColumnIndex("Total"));

        }else{
            amtB= 0;
        }

        cursor.close();
        return amtB;
    }

    /**
     * Sums tax over all seats, which gives the same result as BusSeatAmt_TAX.
     */
    public  int BusTaxAmt(){
        int amtTA=0;
        SQLiteDatabase db= this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT SUM(tax) as Total FROM SeatDetails",null);
        if(cursor.moveToFirst())
        {
            amtTA=cursor.getInt(cursor.getColumnIndex("Total"));

        }else{
            amtTA= 0;
        }

        cursor.close();
        return amtTA;
    }



    /**
     * Empties SeatDetails, after which every Bus seat sum returns 0.
     */
    public boolean deleteDataBusSeat(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_SeatDetails);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }

    /**
     * Returns only the id column of every stored seat.
     */
    public Cursor getBusSeatNo(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select id from "+TABLE_SeatDetails,null);
        Log.e("----------------GetAllCityFlight---------------",""+res);

        return res;
    }

    /**
     * Appends one boarding point with its details. Nothing prevents a duplicate point, and the
     * table is cleared as a whole through deleteDataBoarding.
     */
    public boolean insertBusBoarding(String Point ,String Land_Mark ,String Contact_Number ,
                                     String Address ,String Location,String ID,
                                     String Time ){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_104 ,Point);
        contentValues.put(COL_105 ,Land_Mark);
        contentValues.put(COL_106 ,Contact_Number);
        contentValues.put(COL_107 ,Address);
        contentValues.put(COL_108 ,Location);

        contentValues.put(COL_109 ,ID);
        contentValues.put(COL_110 ,Time);

        long result =db.insert(TABLE_Boarding,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Empties Boarding for all points.
     */
    public boolean deleteDataBoarding(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_Boarding);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }


    /**
     * Appends one dropping point, mirroring insertBusBoarding but writing to Droppings.
     */
    public boolean insertBusDropping(String Point ,String Land_Mark ,String Contact_Number ,
                                     String Address ,String Location,String ID,String Time ){

        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_111 ,Point);
        contentValues.put(COL_112 ,Land_Mark);
        contentValues.put(COL_113 ,Contact_Number);
        contentValues.put(COL_114 ,Address);
        contentValues.put(COL_115 ,Location);

        contentValues.put(COL_116 ,ID);
        contentValues.put(COL_117 ,Time);

        long result =db.insert(TABLE_Dropping,null,contentValues);
        if(result == -1){
            return false;
        }else{
            return true;
        }

    }

    /**
     * Empties Droppings for all points.
     */
    public boolean deleteDataDropping(){

        SQLiteDatabase db= this.getWritableDatabase();
        try{
            db.execSQL("delete from " + TABLE_Dropping);
            db.setTransactionSuccessful();
            //commit your changes
        }catch(Exception e)
        {
            Log.e("-----------------",""+e.toString());
            // report problem
        }

        return true;
    }


    /**
     * Returns only the Point column of every boarding row.
     */
    public Cursor getBusBoard(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select Point from "+TABLE_Boarding,null);
        Log.e("----------------GetAllCityFlight---------------",""+res);

        return res;
    }

    /**
     * Returns only the Point column of every dropping row.
     */
    public Cursor getBusDrop(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select Point from "+TABLE_Dropping,null);
        Log.e("----------------GetAllCityFlight---------------",""+res);

        return res;
    }

    /**
     * Returns seven named boarding columns without SN, in the order Point, Land_Mark,
     * Contact_Number, Address, Location, ID, Time.
     */
    public Cursor getBoardingJSON(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select Point,Land_Mark,Contact_Number,Address,Location,ID,Time from "+TABLE_Boarding,null);
        return res;
    }

    /**
     * Returns the same seven-column layout as getBoardingJSON, read from Droppings.
     */
    public Cursor getDroppingJSON(){
        SQLiteDatabase db= this.getWritableDatabase();
        Cursor res = db.rawQuery("select Point,Land_Mark,Contact_Number,Address,Location,ID,Time from "+TABLE_Dropping,null);
        return res;
    }


}
