/*
 * Reads a stored fare record, shows its flight segments in a list, then captures that screen as a
 * PNG and offers it to WhatsApp and WhatsApp Business. onCreate sets up the views, parses the
 * "_MFlights" array from MoneyPrefs and passes it to loadFlights, which fills the shared flights
 * list and attaches the adapter. A runnable posted with a five-second delay renders the layout
 * through captureView, writes it with saveBitmap and hands the file to shareImage. onDestroy
 * removes that runnable if it has not yet run.
 */
package com.pelrelio.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.android.volley.RequestQueue;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.RacDatabaseHelper;
import app.prefs.FareDetailsAdapter;
import app.prefs.FlightSegment;
import app.prefs.MoneyPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareAvailabilityScreen extends Activity {
    AssetManager assets;
    RecyclerView recyclerView;
    SharedPreferences prefs;
    /**
     * Static, so the last captured bitmap is shared by every instance and stays referenced after
     * this activity is destroyed; both getScreenShot and the capture task overwrite it.
     */
    static Bitmap screenShot;


    MoneyPrefs configStore;
    /**
     * Created in onCreate before loadFlights runs; loadFlights only appends, so a second call
     * would list every segment twice.
     */
    List<FlightSegment> flights;
    RacDatabaseHelper fareData;
    JSONArray flightsResponse = new JSONArray();
    JSONObject emptyJson = new JSONObject();
    List<String> itemsP = new ArrayList<String>();
    List<String> itemsQ = new ArrayList<>();
    List<String> itemsR = new ArrayList<>();

    String label = "";
    String valueOne = "0",valueTwo = "0",valueThree = "0";

    String[] options = null;
    String status = "", fareDetails;
    int counterA = 0, counterB = 0, counterC = 0;
    double ratio = 0.0;
    int  maxItems = 0;


    JSONArray flightArray = new JSONArray();
    JSONObject detailsI = new JSONObject(), detailsJ = new JSONObject(), detailsK = new JSONObject();
    RecyclerView.LayoutManager layoutManager;
    @SuppressWarnings("rawtypes")
    RecyclerView.Adapter adapter;
    String lastFlightInfo;
    String originKey = "Origin";
    String destinationKey = "Destination";
    String departureKey = "DepartureDateTime";
    String arrivalKey = "ArrivalDateTime";
    String flightNumberKey = "FlightNumber";
    String classKey = "Class";
    Boolean rawResult = false, outboundFlight = false;

    RequestQueue returnFlight = null;
    private boolean taxAmount = false;
    View contentView;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
     * posted capture task runs on the UI thread and may touch views.
     */
    private final Handler captureHandler = new Handler();
    private Runnable captureTask;

    /**
     * Draws the view into a new bitmap of exactly the given size, painting the view's background
     * first or plain white when it has none; a width or height of 0 makes createBitmap throw
     * IllegalArgumentException.
     */
    private Bitmap captureView(View view ,int height,int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // Drawn after the background so the view's content sits on top; anything beyond width by
        // height is clipped.
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Builds one send intent for each WhatsApp package, each carrying the image's content URI and
     * a read grant, and opens a chooser with them; any failure before the chooser starts is only
     * printed.
     */
    private void shareImage(File file,String whatNumber){
        try{
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            // The authority getPackageName()+".provider" must match the FileProvider declared in
            // the manifest; it equals the literal authority used below only while the package name
            // is com.pelrelio.android.
            Uri uris = FileProvider.getUriForFile(this, getPackageName()+".provider", file);
            String toNumber = "91"+whatNumber;
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra("jid", toNumber + "@s.whatsapp.net");


            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file), "image/png");
            // Lets the receiving app read the FileProvider URI without holding file permissions of
            // its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.setPackage("com.whatsapp");
            shareIntent.setType("image/png");

            targetedShareIntents.add(shareIntent);
            Intent shareIntentoB = new Intent(Intent.ACTION_SEND);
            shareIntentoB.putExtra("jid", toNumber + "@s.whatsapp.net");


            shareIntentoB.setAction(Intent.ACTION_SEND);
            shareIntentoB.putExtra(Intent.EXTRA_STREAM, uris);
            shareIntentoB.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file), "image/png");
            shareIntentoB.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntentoB.setPackage("com.whatsapp.w4b");
            shareIntentoB.setType("image/png");

            targetedShareIntents.add(shareIntentoB);

            if (!targetedShareIntents.isEmpty()) {
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.get(0), "Share PDF Ticket Copy");
                // The first intent is the chooser's target and also appears, with the second, in
                // the initial intents offered to the user.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Grants are given to both packages by name, so access does not depend only on the
                // flags carried by the intents.
                grantUriPermission("com.whatsapp", uris, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );
                grantUriPermission("com.whatsapp.w4b", uris, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION );

                try {
                    startActivity(chooserIntent);
                }catch (Exception es){
                    Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Copies the root view's drawing cache into a new bitmap before disabling the cache, because
     * the cache bitmap belongs to the view and may be released once caching is turned off.
     */
    public static Bitmap getScreenShot(View view) {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        screenShot = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return  screenShot;
    }

    /**
     * Turns each JSON flight object into a FlightSegment. A missing key makes getString throw
     * JSONException, which is caught, so a partly filled segment is still added to the list.
     */
    public void loadFlights(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            FlightSegment flightSegment = new FlightSegment();
            try {
                JSONObject json = jsonArray.getJSONObject(i);

                flightSegment.setFlightNo(json.getString(flightNumberKey));
                flightSegment.setOrgCode(json.getString(originKey));
                // Date and departure time both receive the same DepartureDateTime string; arrival
                // time and remarks likewise share ArrivalDateTime.
                flightSegment.setDate(json.getString(departureKey));
                flightSegment.setDepartureTime(json.getString(departureKey));
                flightSegment.setDesCode(json.getString(destinationKey));
                flightSegment.setArrivalTime(json.getString(arrivalKey));
                flightSegment.setRemarks(json.getString(arrivalKey));
                flightSegment.setClassType(json.getString(classKey));
                flightSegment.setAirlineName(json.getString("AirlineName"));
                // The cabin value comes from preferences, not from the JSON, so every segment gets
                // the same one.
                flightSegment.setCabin(configStore.getString("CheckinBag"));



                // Reset on each pass, so duration is just this segment's FlyingTime: "95" becomes
                // "95". A non-numeric value throws NumberFormatException, which the JSONException
                // catch here and in onCreate does not handle.
                int totalFlyTime = 0;

                int flightTime = Integer.parseInt( json.getString( "FlyingTime" ) );
                totalFlyTime  += flightTime;
                flightSegment.setDuration( totalFlyTime+"" );

                json.getString(originKey);
                json.getString(destinationKey);
                String carrierCode = json.getString("PlatingCarrier");
                flightSegment.setAirlineCode(carrierCode);
                // Overwritten on every pass, so after the loop it holds the text of the last
                // segment that parsed this far.
                lastFlightInfo = String.valueOf(flightSegment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            flights.add(flightSegment);
        }
        // The adapter is built once after the loop over the complete list and replaces any earlier
        // adapter.
        adapter = new FareDetailsAdapter(flights, this,assets);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Writes the bitmap as a PNG into a folder under the app's external Downloads directory,
     * creating the folder first. The 85 quality argument has no effect for lossless PNG. If
     * writing fails, the file is deleted so no partial image is left.
     */
    public void saveBitmap(Bitmap bitmap,String picName) {
        String folderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+File.separator+"appFolderName";
        File newFolder = new File(folderPath);
        if (!newFolder.exists()) {
            newFolder.mkdirs();
        }
        File file = new File(folderPath,picName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.share_availability_screen);

        fareData = new RacDatabaseHelper(this);
        // Replaces the VM policy with one that has no detections enabled, so VM-level StrictMode
        // violations in this process are no longer reported.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        assets = getAssets();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        configStore = MoneyPrefs.getInstance(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycleViewContainer);
        recyclerView.setHasFixedSize(true);
        layoutManager = (new LinearLayoutManager(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setNestedScrollingEnabled(false);
        flights = new ArrayList<FlightSegment>();
        prefs = getSharedPreferences ("share",MODE_PRIVATE);
        // Expects a JSON object holding a "_MFlights" array; if it is malformed or the key is
        // absent, the JSONException is caught and the list stays empty.
        fareDetails = configStore.getString("FareFlightsDetails");
        try {
            flightsResponse = new JSONObject(fareDetails).getJSONArray("_MFlights");
            loadFlights(flightsResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // Capture the rendered list after a delay, save it as an image and share it
        captureHandler.postDelayed(captureTask = new Runnable() {
            @Override
            public void run() {
                // Assumes R.id.screen is a LinearLayout with at least one child; the bitmap takes
                // that first child's laid-out size, which is only known once layout has run.
                LinearLayout layout = (LinearLayout) findViewById(R.id.screen);

                Bitmap bitmap = captureView(layout,layout.getChildAt(0).getHeight(),layout.getChildAt(0).getWidth());
                screenShot = bitmap;
                String picName = "R13AC0026.PNG";
                saveBitmap(bitmap,picName);
                // Rebuilds the same path saveBitmap used, so file points at the image that was
                // just written.
                String folderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+File.separator+"appFolderName";
                File newFolder = new File(folderPath);
                if (!newFolder.exists()) {
                    newFolder.mkdirs();
                }
                File file = new File(folderPath,picName);
                // A failed save deletes the file, so this check skips sharing in that case.
                if (file.exists()) {
                    shareImage(file,configStore.getString("WhatNumber"));
                }
            }
        }, 5000);



    }

    @Override
    protected void onDestroy() {
        // Drops the capture task if it is still pending, so it cannot run against views of a
        // destroyed activity.
        captureHandler.removeCallbacks(captureTask);
        super.onDestroy();
    }

}
