/*
 * Shows one train PNR (Passenger Name Record) that is stored as a JSON string in the MoneyPrefs
 * store, and lets the user share the screen as an image. onCreate loads the fonts and views and
 * wires the buttons. It then parses the stored JSON and passes it to bindPnrDetails, which fills
 * the journey views, and to loadPassengers, which turns each "PDT" item into a list row. The share
 * button runs a permission check and then shareScreenshot. That method draws the scroll view's
 * content with captureView, writes it with saveBitmap to a fixed file name, and hands the file to
 * shareFile. onPause calls FlightUtils.setSecureFlag and onResume calls
 * FlightUtils.clearSecureFlag.
 */
package com.pelrelio.Train.Booking;

import app.train.booking.TrainStatusInfo;
import app.train.booking.TrainStatusAdapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class ViewTrainPnrRes extends BaseActivity {

    TextView pnrNumber,trainName,trainNames,classIds,boardingDate,tpName,arrival,departure,arrivalTimes,departureTimes,trainNumber,classId,arrivalTimes1,departureTimes1;
    TextView travelDuration, travelDuration2, trainDetailsText, ticketStatusText,pnrStatus;
    TextView dateLabel1, dateLabel2, dateLabel3, dateLabel4,passengerName,status;
    LinearLayout viewPnrButton, bookedHistoryButton,shareWhatsappLayout,mainLayout;
    RecyclerView passengerRecycler;
    /**
     * Filled only by loadPassengers and handed to TrainStatusAdapter as is. It is never cleared,
     * so a second call to loadPassengers would append the rows again.
     */
    List<TrainStatusInfo> passengers;
    JSONObject responseJson;
    Typeface latoRegular, latoBold, latoHeavy, robotoBold, robotoMedium;
    ArrayList<String> sectionsList, bookingsList, historyList;
    RecyclerView.Adapter passengerAdapter;
    RecyclerView.LayoutManager layoutManager;
    Dialog dialog;
    /**
     * Static, so the last captured bitmap is shared by every instance and is still referenced
     * after the activity finishes.
     */
    static Bitmap screenshot;
    ImageView backArrow;
    MoneyPrefs sessionManager;
    ScrollView scrollView;
    /**
     * Set in bindPnrDetails in "dd MMM yy" form. If the date parse fails, they keep the value from
     * an earlier item, or stay null on the first item.
     */
    String departureDateString,boardingDateString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setContentView(R.layout.activity_view_train_pnr_res);

        getWindow().getDecorView().getRootView();

        latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(),"Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");


        sectionsList = new ArrayList<>();
        bookingsList = new ArrayList<>();
        historyList = new ArrayList<>();
        passengers = new ArrayList<>();
        dialog = new Dialog(this);

        // setHasFixedSize tells the RecyclerView that adapter changes do not resize the list view
        // itself.
        passengerRecycler = (RecyclerView) findViewById(R.id.tprecycle);
        passengerRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        passengerRecycler.setLayoutManager(layoutManager);

        pnrNumber = findViewById(R.id.pnrnum);
        trainName = findViewById(R.id.trainname);
        trainNames = findViewById(R.id.trainnames);
        classIds = findViewById(R.id.class_ids);
        boardingDate = findViewById(R.id.boardingdate);
        tpName = findViewById(R.id.tpname);
        arrival = findViewById(R.id.arrival);
        departure = findViewById(R.id.departure);
        arrivalTimes = findViewById(R.id.arrival_times);
        departureTimes = findViewById(R.id.departure_times);
        backArrow = findViewById(R.id.backarrow);
        trainNumber = findViewById(R.id.txt_train_num);
        classId = findViewById(R.id.class_id);
        departureTimes1 = findViewById(R.id.departure_times1);
        arrivalTimes1 = findViewById(R.id.arrival_times1);
        travelDuration = findViewById(R.id.travel_duration);
        travelDuration2 = findViewById(R.id.travel_duration2);
        trainDetailsText = findViewById(R.id.txt_Train_Details);
        ticketStatusText = findViewById(R.id.txt_TicketStatus);
        dateLabel1 = findViewById(R.id.date1);
        dateLabel2 = findViewById(R.id.date2);
        dateLabel3 = findViewById(R.id.date3);
        dateLabel4 = findViewById(R.id.date4);
        passengerName = findViewById(R.id.txt_passengername);
        status = findViewById(R.id.txt_status);
        shareWhatsappLayout = findViewById(R.id.share_watspp);
        mainLayout = findViewById(R.id.main_src);
        pnrStatus = findViewById(R.id.txt_pnrstatus);
        scrollView = findViewById(R.id.scrollview);


        dateLabel1.setTypeface(latoRegular);
        dateLabel2.setTypeface(latoRegular);
        dateLabel3.setTypeface(latoRegular);
        dateLabel4.setTypeface(latoRegular);
        passengerName.setTypeface(latoRegular);
        status.setTypeface(latoRegular);
        travelDuration2.setTypeface(latoRegular);
        travelDuration.setTypeface(latoRegular);
        trainDetailsText.setTypeface(latoRegular);
        pnrStatus.setTypeface(robotoBold);
        pnrNumber.setTypeface(latoHeavy);
        departureTimes.setTypeface(robotoBold);
        departureTimes1.setTypeface(robotoBold);
        arrivalTimes.setTypeface(robotoBold);
        arrivalTimes1.setTypeface(robotoBold);
        trainName.setTypeface(robotoBold);
        trainNames.setTypeface(robotoBold);
        arrival.setTypeface(latoRegular);
        departure.setTypeface(latoRegular);
        boardingDate.setTypeface(robotoBold);
        trainNumber.setTypeface(robotoBold);
        ticketStatusText.setTypeface(latoRegular);

        // These two views are looked up after the typefaces are set, but before their listeners
        // are attached below.
        bookedHistoryButton = (LinearLayout)findViewById(R.id.bookedhistory);
        viewPnrButton = (LinearLayout)findViewById(R.id.ViewPnr);

                shareWhatsappLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The branch is entered only when none of the three permissions is
                        // granted, because the checks are joined with &&. If any one is already
                        // granted, the code skips straight to shareScreenshot.
                        if (ContextCompat.checkSelfPermission(ViewTrainPnrRes.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(ViewTrainPnrRes.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(ViewTrainPnrRes.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        {
                            // The first request asks for all three permissions under request code
                            // 123. No result is awaited here.
                            ActivityCompat.requestPermissions(ViewTrainPnrRes.this, new String[]
                                    {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
                            // The second permission set depends on the API level. From API 33
                            // (TIRAMISU) it asks for the media-read permissions; below that it
                            // asks for external-storage write.
                            List<String> permissionsNeeded = new ArrayList<>();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                permissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
                                permissionsNeeded.add(Manifest.permission.READ_MEDIA_VIDEO);
                            } else {
                                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }

                            // Request permissions if needed
                            String[] permissionsArray = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);
                            // This is a second dialog request, sent right after the first with the
                            // same code 123.
                            ActivityCompat.requestPermissions(ViewTrainPnrRes.this, permissionsArray, 123);

                            // requestPermissions returns before the user answers, so this check
                            // sees the state from before the dialog. Below API 33, sharing
                            // continues only if all three permissions were already granted.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                                    && (ContextCompat.checkSelfPermission(ViewTrainPnrRes.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(ViewTrainPnrRes.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(ViewTrainPnrRes.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                                return;
                            }
                        }
                        // Reached when some permission was already granted. It is also reached on
                        // API 33 and above, because the check above is skipped there, whatever the
                        // user later answers.
                        shareScreenshot();
                    }
                });



        // Each button starts its own screen with no extras, so the target screens get nothing from
        // this PNR.
        bookedHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),BookedHistoryTrain.class);
                startActivity(intent);
            }
        });
        viewPnrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),TrainViewPnr.class);
                startActivity(intent);
            }
        });



        // MoneyPrefs is obtained as a singleton. It must be set before the try block below reads
        // the stored response.
        sessionManager = MoneyPrefs.getInstance(this);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A JSONException from a missing key in bindPnrDetails skips loadPassengers, so the
        // passenger list stays empty. Exceptions of other types are not caught here.
        try {
            // The key is read exactly as spelled, "TrainPnrResponce". It must match the spelling
            // used by whatever code stores the response.
            responseJson = new JSONObject(sessionManager.getString("TrainPnrResponce"));
            new StringBuilder().append("").append(responseJson);
            bindPnrDetails(responseJson);
            loadPassengers(responseJson);
        }catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Loops over every item of "PDT" and writes each one into the same views, so the last item's
     * values are the ones left on screen. It reads the keys PNR, TNA, JDT, BDT, ARR, DEP, ATM,
     * DTM, CID and TNO; a missing key throws JSONException to the caller.
     */
    @SuppressLint("SetTextI18n")
    private void bindPnrDetails(JSONObject response) throws JSONException {

        JSONArray pdtArray1 = response.getJSONArray("PDT");
            JSONArray pdtArray = response.getJSONArray("PDT");
            new StringBuilder().append("d").append(pdtArray.toString());
            new StringBuilder().append("").append(pdtArray1);

            for (int i = 0; i < pdtArray1.length(); i++) {

                JSONObject pdtItem = pdtArray1.getJSONObject(i);

                // SimpleDateFormat here uses the device's default locale. Month names in the
                // output formats therefore follow the device language.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd"); // Input format
                String pdtpnrItem = pdtItem.getString("PNR");
                String pdtTrainNameItem = pdtItem.getString("TNA");
                String tno = pdtItem.getString("ARR");
                // Only the first 10 characters of JDT and BDT are kept, which is the yyyy-MM-dd
                // part. A value shorter than 10 characters throws StringIndexOutOfBoundsException
                // instead of a JSONException.
                String jdt1 = pdtItem.getString("JDT").substring(0, 10);
                String bdt1 = pdtItem.getString("BDT").substring(0, 10);
                String arr1 = pdtItem.getString("ARR");
                String dep1 = pdtItem.getString("DEP");
                String atm1 = pdtItem.getString("ATM");
                String dtmTime = pdtItem.getString("DTM");
                String cil = pdtItem.getString("CID");
                String tno2 = pdtItem.getString("TNO");


                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy"); // Output format
                // This pattern gives a two-digit day, a short month name and a two-digit year. It
                // feeds the departure and boarding strings.
                SimpleDateFormat inputFormat2 = new SimpleDateFormat("dd MMM yy"); // Output format

                try {
                    // Parse the input dates
                    Date jdtdate = inputFormat.parse(jdt1);
                    // Both dates share one try block, so a bad JDT also leaves the boarding date
                    // unset.
                    Date bdtdate = inputFormat.parse(bdt1);

                    // Format both dates to the desired format
                     departureDateString = inputFormat2.format(jdtdate);
                     boardingDateString = inputFormat2.format(bdtdate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date date = null;

                try {
                    // JDT is parsed a second time so that outputFormat can split it into a day
                    // part and a month part.
                    date = inputFormat.parse(jdt1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String formattedDate = outputFormat.format(date); // Format the date according to outputFormat
                // outputFormat writes the date as "day month year" separated by spaces. Index 0 is
                // the day and index 1 is the short month name; the year is dropped.
                String[] dateParts = formattedDate.split(" ");
                String day = dateParts[0];
                String month = dateParts[1];


                // DTM and ATM must contain at least one colon with numeric hour and minute parts.
                // Any parts after the minutes are ignored, so "08:15:00" reads as 8 h 15 min.
                String[] timeParts1 = dtmTime.split(":");
                String hours1 = timeParts1[0];
                String minutes1 = timeParts1[1];

                String[] timeParts2 = atm1.split(":");
                String hours2 = timeParts2[0];
                String minutes2 = timeParts2[1];

                int days = 0;
                int hours = 0;


                // Convert hours and minutes to minutes
                int totalMinutes1 = Integer.parseInt(String.valueOf(hours1)) * 60 + Integer.parseInt(String.valueOf(minutes1));
                // Each clock time becomes minutes since midnight. For example, 22:30 gives
                // 22*60+30 = 1350 and 06:15 gives 375.
                int totalMinutes2 = Integer.parseInt(String.valueOf(hours2)) * 60 + Integer.parseInt(String.valueOf(minutes2));

                // Calculate the difference in minutes
                int differenceInMinutes = totalMinutes2 - totalMinutes1;

                // A negative difference is read as arrival on the next day. With departure 22:30
                // and arrival 06:15, the difference is 375-1350 = -975, which becomes
                // 1440-1350+375 = 465 minutes. Only clock times are used, so any whole days beyond
                // the first are not counted.
                if (differenceInMinutes < 0) {
                    // Handle negative difference (cross midnight)
                    totalMinutes2 += 0;
                    differenceInMinutes = (24 * 60) - totalMinutes1 + totalMinutes2;
                }

                // Add the days and hours to the difference
                int finalDifferenceInMinutes = (days * 24 * 60) + differenceInMinutes + (hours * 60);

                // Convert the final difference back to hours and minutes
                int finalHours = finalDifferenceInMinutes / 60;
                // Splits the total into hours and minutes. For example, 465 minutes gives 7 and
                // 45, shown as "7h 45m".
                int finalMinutes = finalDifferenceInMinutes % 60;

                pnrNumber.setText(pdtpnrItem);
                trainName.setText(pdtTrainNameItem);
                travelDuration.setText(String.valueOf(finalHours) + "h " + String.valueOf(finalMinutes) + "m");
                boardingDate.setText(boardingDateString);
                // All four date labels show the same journey day and month, taken from JDT.
                dateLabel1.setText(day + " "+month);
                dateLabel2.setText(day + " "+month);
                dateLabel3.setText(day + " "+month);
                dateLabel4.setText(day + " "+month);
                new StringBuilder().append("").append(departureDateString);
                arrival.setText(arr1);
                departure.setText(dep1);
                // Times are shown followed by a comma, presumably so that a date label placed
                // after them reads as "time, date" (an assumption about the layout).
                arrivalTimes.setText(atm1 + ",");
                departureTimes.setText(dtmTime + ",");
                // classId and classIds, like the other paired views, get the same values.
                classId.setText(cil + " |");
                trainNumber.setText(tno2);
                classIds.setText(cil + " |");
                trainNames.setText(pdtTrainNameItem);
                departureTimes1.setText(dtmTime + ",");
                arrivalTimes1.setText(atm1 + ",");
                travelDuration2.setText(String.valueOf(finalHours) + "h " + String.valueOf(finalMinutes) + "m");
            }


    }

    /**
     * Builds one TrainStatusInfo per "PDT" item and attaches the adapter only after the loop. The
     * compound fields join several keys with "/"; for example, BKS, CID, BNO and BCD become
     * "A/B/C/D". The value passed to setPnr is the STS status string, not the PNR key.
     */
    @SuppressLint("WrongConstant")
    private void loadPassengers(JSONObject response) throws JSONException {
        JSONArray pdtArray = response.getJSONArray("PDT");
        new StringBuilder().append("").append(pdtArray);
        for (int i = 0; i < pdtArray.length(); i++) {
            JSONObject pdtItem = pdtArray.getJSONObject(i);
            TrainStatusInfo waitingListInfo = new TrainStatusInfo();
            waitingListInfo.setName(pdtItem.getString("NAM"));
            waitingListInfo.setDestination(pdtItem.getString("SCT"));
            waitingListInfo.setQuota(pdtItem.getString("QOT") + "/" + pdtItem.getString("CLS"));
            waitingListInfo.setBookingStatus(pdtItem.getString("BKS") + "/" + pdtItem.getString("CID")+ "/" + pdtItem.getString("BNO")+ "/" + pdtItem.getString("BCD"));
            waitingListInfo.setCurrentStatus(pdtItem.getString("STS") + "/" + pdtItem.getString("CCI")+ "/" + pdtItem.getString("BNO")+ "/" + pdtItem.getString("CBC"));
            waitingListInfo.setPnr(pdtItem.getString("STS"));
            passengers.add(waitingListInfo);
        }
        // A new adapter replaces any earlier one. The RecyclerView shows whatever the passengers
        // list holds at this point.
        RecyclerView.Adapter passengerAdapter2 = new TrainStatusAdapter(this.passengers, this);
        this.passengerAdapter = passengerAdapter2;
        passengerRecycler.setAdapter(passengerAdapter2);
    }


    // Screenshot Start
    public static Bitmap captureView(View v, int height, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Drawable bgDrawable = v.getBackground();
        // The background is painted first, or white when the view has none, so transparent areas
        // do not come out black in the JPEG.
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        // draw renders the view and all of its children into the canvas, including parts not
        // currently on screen.
        v.draw(c);
        return bitmap;
    }

    // Offers the saved file to WhatsApp and WhatsApp Business
    @SuppressLint("LongLogTag")
    private void shareFile(File file) {
        try {
            // This URI uses the authority built from the running package name and is the one put
            // in EXTRA_STREAM. The data URI below uses a fixed authority string instead.
            Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            new StringBuilder().append("=").append(fileUri.getPath());

            List<Intent> targetShareIntents = new ArrayList();
            Intent shareIntent = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file), "image/jpeg");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setPackage("com.whatsapp");
            // Intent.setType clears the data set on the line above. The file therefore reaches the
            // target only through EXTRA_STREAM and the read grant.
            intent.setType("image/jpeg");
            targetShareIntents.add(intent);


            Intent businessIntent = new Intent(Intent.ACTION_SEND);
            businessIntent.setAction(Intent.ACTION_SEND);
            businessIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            businessIntent.setDataAndType(FileProvider.getUriForFile(this, "com.pelrelio.android.provider", file), "image/jpeg");
            businessIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            businessIntent.setPackage("com.whatsapp.w4b");
            businessIntent.setType("image/jpeg");
            targetShareIntents.add(businessIntent);


            // Both package intents were added unconditionally, so this branch always runs.
            if (!targetShareIntents.isEmpty()) {
                // The chooser targets the first intent, and EXTRA_INITIAL_INTENTS lists both
                // intents as extra entries in the chooser.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.get(0), "Share PDF Ticket Copy");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Grants read and write access on the file URI to both target packages before the
                // chooser starts, because those packages receive the URI only through an extra.
                grantUriPermission("com.whatsapp", fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                grantUriPermission("com.whatsapp.w4b", fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // If neither target app is installed, starting the chooser can fail. The
                    // failure is caught here and a toast is shown.
                    startActivity(chooserIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
                    new StringBuilder().append("=").append(e);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("=").append(e);
        }
    }


    /**
     * Writes a full-quality JPEG under the app's external Downloads folder. Any existing file with
     * the same name is overwritten. On a failure the file is deleted, and the stream is left open
     * if compress throws.
     */
    private void saveBitmap(Bitmap bitmap, String filename) {
        // The directory is inside the app-specific external storage, so writing there needs no
        // storage permission on recent API levels. The same path is rebuilt in shareScreenshot.
        String filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(filePath, filename);
        new StringBuilder().append("file").append(file.toString());
        FileOutputStream outputStream;
        try {
            // saves the image as JPEG to the directory
            outputStream = new FileOutputStream(file);
            new StringBuilder().append("file").append(file.toString());
            // Quality 100 keeps the most detail at the cost of a larger file. JPEG drops the alpha
            // channel, which is why captureView paints a background first.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (java.lang.Exception e) {
            new StringBuilder().append("not shown").append(e);
            e.printStackTrace();
            // Deleting the file on failure lets shareScreenshot's exists check skip sharing when
            // nothing was written.
            file.delete();
        }
    }

    public void shareScreenshot() {

        // Uses the scroll view's first child's size, so the image covers the whole scrollable
        // content, not only the visible part. The child must already be laid out, or its size is
        // zero.
        screenshot = captureView(this.scrollView, this.scrollView.getChildAt(0).getHeight(), this.scrollView.getChildAt(0).getWidth());
        new StringBuilder().append("bbb").append(screenshot.toString());
        // The fixed file name means each share overwrites the previous image.
        saveBitmap(screenshot, "Share563522.JPEG");
        // Installs a VM policy built with no detections, which replaces any earlier StrictMode VM
        // policy for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        String filePath1 = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File dir1 = new File(filePath1);
        if (!dir1.exists()) {
            dir1.mkdirs();
        }
        File file1 = new File(filePath1, "Share563522.JPEG");
        StrictMode.VmPolicy.Builder builder1 = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder1.build());
        // Sharing happens only if the file exists, so a write failure that deleted the file ends
        // the flow quietly.
        if (file1.exists()) {
            shareFile(file1);
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back handling. The back arrow relies on it.
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called on every pause, paired with the call in onResume below.
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
    }


}
