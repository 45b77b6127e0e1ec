/*
 * Drives the train search screen: the user picks origin and destination stations, a journey date
 * and one quota (general, female, tatkal, ptatkal or senior). A search first runs a renewal check,
 * then a device registration, and only then opens the availability screen. The chosen stations
 * move between this screen and the screens it opens through static FlightUtils fields: initViews
 * clears them, the station click handlers and journey cards seed them, and onResume copies them
 * back into the text views. Recent and favourite journeys are read from RacDatabaseHelper into
 * JSON rows, pruned, and drawn as cards that refill the form. The other cards open
 * booking-management screens or download forms and certificates, with AsyncTask subclasses passing
 * results through fields on the activity.
 */
package com.pelrelio.TrainNu.Screens;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.Train.PendingTracks;
import com.pelrelio.TrainNu.Booking.Screens.BookedHistoryTrainNu;
import com.pelrelio.TrainNu.Booking.Screens.CancellationListNu;
import com.pelrelio.TrainNu.Booking.Screens.CheckPNRstatusNu;
import com.pelrelio.TrainNu.Booking.Screens.FileTDRNu;
import com.pelrelio.TrainNu.Booking.Screens.OTPpendingListNu;
import com.pelrelio.TrainNu.Booking.Screens.PendingTracksNu;
import com.pelrelio.TrainNu.Booking.Screens.TDRListNu;
import com.pelrelio.TrainNu.Booking.Screens.TrainRenewalOTP;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import download.PdfDownloadHelper;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;
import app.train.adapters.RefundOtpAdapter;
import app.util.FlightUtils;
import models.CancellationItem;
import app.print.TrainAcknowledgementFragment;
import pdf.PdfCache;
import pdf.PdfDownloader;
import base.BaseActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields hold the form views, the current search state and the last reply of each
 * background task. Every task below is an inner class, so its onPostExecute can read and write
 * these fields directly on the UI thread.
 */
@SuppressLint("ResourceAsColor")
public class TrainSearchNu extends BaseActivity {

    /**
     * Rows for the pending-cancellation sheet. The list is created once in initViews and only
     * appended to by showCancellationList, and both sheet adapters are built over this same list.
     */
    List<CancellationItem> cancellationItems;
    ImageView swapIcon, updatesLoader, updatesIcon;
    RecyclerView pendingList, refundList;
    LinearLayout originLayout, destinationLayout, dateLayout, swapLayout, quotaLayout, backLayout, recentContainer, generalLayout, femaleLayout, tatkalLayout, ptatkalLayout, seniorLayout, updatesButton, cancellationListContainer;

    CardView searchCard, manageBookingCard, cancellationCard, updateCard, pendingOtpCard, renewalOtpCard, checkStatusCard, tdrCard, refundPolicyCard, favouriteCard, bookTicketCard, downloadCard, fileTdrCard, railwayCertCard;

    CheckBox generalCheckBox, femaleCheckBox, seniorCheckBox, tatkalCheckBox, ptatkalCheckBox;
    TextView originCityText, destCityText, originStationText, destStationText, dayText, monthText, weekdayText, headerText, loadingText, updatesLabel, recentLabel;
    /**
     * selectedDate always holds the journey date as dd/MM/yyyy. It is written by setTodayDate, the
     * date picker and a recent-journey card, and saved to TRAIN_Date and the recent-search table
     * when a search goes ahead. insertResultCode and insertMessage come from RegisterDeviceTask.
     * The pending fields come from FetchPendingCancellationTask, and pendingRawMessage holds the
     * JSON text that showPendingOtpSheet parses.
     */
    String insertResultCode = "", insertMessage = "", selectedDate="", pendingMessage="", pendingResultCode="", pendingRawMessage = "";
    /**
     * The update fields hold the last FetchUpdatesTask reply. covidLink1 to covidLink6 hold the
     * six pipe-separated entries of CovidAlertURL that showCovidDialog's link handlers open; they
     * keep their previous values when the preference has no pipe.
     */
    String updateResultCode="", updateResult="", updateErrorMessage = "", covidLink1="", covidLink2="",covidLink3="",covidLink4="",covidLink5="",covidLink6="";
    HorizontalScrollView leftScroll, rightScroll, recentScroll, favouriteScroll;
    RacDatabaseHelper dbHelper;
    /**
     * Row containers for the card lists, allocated with 20 slots on every redraw. Only the first
     * eight favourite indices or the first four recent indices are ever filled.
     */
    LinearLayout[] recentRows, favouriteRows;
    DatePickerDialog datePicker;
    MoneyPrefs prefs;
    LinearLayoutManager pendingLayoutManager, refundLayoutManager;
    RecyclerView.Adapter pendingAdapter, refundAdapter;
    /**
     * dialog is one shared window that showIdCheckDialog, showAlert and showIdExpiredDialog each
     * refill with setContentView, so whichever of them ran last decides what it shows.
     * refundFormDialog and updatesDialog are built anew on every open.
     */
    Dialog dialog,refundFormDialog, updatesDialog;
    BottomSheetDialog pendingOtpSheet;
    View pendingSheetView;
    TextView newBadgeText;
    LinearLayout favouriteContainer, classLayout;
    /**
     * responseJson is written by FetchUpdatesTask, FetchPendingCancellationTask and
     * RegisterDeviceTask in their background step and read in their onPostExecute. A task reading
     * it therefore relies on no other of these tasks replacing it in between.
     */
    JSONObject responseJson,insertResultJson;
    /**
     * stationsRequest first holds the request built by a station task and is then replaced by the
     * server reply. The two station tasks share it with stationsSuccess, stationsResult and
     * stationsError. This works because FetchOriginStationsTask only starts after
     * FetchDestStationsTask has applied its result.
     */
    JSONObject stationsRequest = new JSONObject();
    boolean stationsSuccess = false;
    String stationsResult = "", stationsError = "";
    boolean journeyFlag = false;
    /**
     * Result of CheckRenewalTask: the success flag, the strResult JSON text holding
     * RENEWALDETAILS, and the message shown when the flag is false.
     */
    boolean renewalSuccess = false;
    String  renewalResult = "",renewalErrorMessage = "";
    /**
     * downloadResponse starts as the certificate request in FetchDownloadLinkTask and is then
     * replaced by the reply whose Status, Message and Result are read once the task finishes.
     */
    JSONObject renewalResponse = new JSONObject(), downloadResponse = new JSONObject();

    /**
     * Scans the station array fetched by FetchOriginStationsTask for the entry whose trimmed CODE
     * equals the saved TRAIN_From code, and writes it into the destination side. destStationText
     * gets CODE,NAME, destCityText gets DIST, and destinationStationCode, passengerName and
     * travelDate get the same three values so onResume can restore them. With no match nothing
     * changes; with several matches the last one wins.
     */
    private void applyOriginStation(JSONArray jsonArray) throws JSONException {
        int i = 0;
        for (i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonStation = jsonArray.getJSONObject(i);

            if(prefs.getString("TRAIN_From").trim().equals(jsonStation.getString("CODE").trim())){
                destStationText.setText(jsonStation.getString("CODE") + "," + jsonStation.getString("NAME"));
                destCityText.setText(jsonStation.getString("DIST"));
                FlightUtils.destinationStationCode = jsonStation.getString("CODE");
                FlightUtils.passengerName = jsonStation.getString("NAME");
                FlightUtils.travelDate = jsonStation.getString("DIST");
            }
        }
    }

    /**
     * Counterpart used by FetchDestStationsTask: the entry whose CODE equals the saved TRAIN_To
     * code fills the origin side. originStationText gets CODE,NAME, originCityText gets DIST, and
     * flightNumber, fareTypeCode and arrivalCity in FlightUtils get the same values. For CODE ABC,
     * NAME Foo and DIST Bar, the view shows ABC,Foo over Bar.
     */
    private void applyDestinationStation(JSONArray jsonArray) throws JSONException {
        int i = 0;
        for (i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonStation = jsonArray.getJSONObject(i);

            if(prefs.getString("TRAIN_To").trim().equals(jsonStation.getString("CODE").trim())){
                originStationText.setText(jsonStation.getString("CODE") + "," + jsonStation.getString("NAME"));
                originCityText.setText(jsonStation.getString("DIST"));
                FlightUtils.flightNumber = jsonStation.getString("CODE");
                FlightUtils.fareTypeCode = jsonStation.getString("NAME");
                FlightUtils.arrivalCity = jsonStation.getString("DIST");
            }
        }
        // The second lookup starts only here, after the first result is applied, so the two
        // station tasks never write their shared fields at the same time. It runs whether or not a
        // match was found.
        new FetchOriginStationsTask().execute();
    }

    /**
     * Reads every row of getTrainFavouriteSearches into a JSONArray of objects keyed by column
     * name. A SQL NULL becomes an empty string, so later getString calls still find the key.
     * onResume sends this array through removeDuplicateRoutes to the favourite cards.
     */
    private JSONArray queryRecentJourneys() {
        Cursor cursor = dbHelper.getTrainFavouriteSearches();

        JSONArray recentList = new JSONArray();

        // On an empty cursor moveToFirst leaves it after the last row, so the loop never runs and
        // an empty array is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int total = cursor.getColumnCount();
            JSONObject row = new JSONObject();
            for (int i = 0; i < total; i++) {
                if (cursor.getColumnName(i) != null) {
                    // A failure on one column is swallowed and that key is simply left out of the
                    // row; the other columns are still copied.
                    try {
                        if (cursor.getString(i) != null) {
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            row.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {

                        e.getMessage();

                    }
                }
            }
            recentList.put(row);
            cursor.moveToNext();
        }

        // The cursor is closed before returning. The rows only hold the String values read by
        // getString, so they stay usable after the close.
        cursor.close();

        return recentList;
    }


    /**
     * Same cursor-to-JSON conversion, but over getTrainRecentSearches. onResume filters this array
     * with filterUpcomingJourneys and draws it as the dated recent cards.
     */
    private JSONArray queryFavouriteJourneys() {
        Cursor cursor = dbHelper.getTrainRecentSearches();

        JSONArray favouriteList = new JSONArray();

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int total = cursor.getColumnCount();
            JSONObject row = new JSONObject();
            for (int i = 0; i < total; i++) {
                if (cursor.getColumnName(i) != null) {
                    try {
                        if (cursor.getString(i) != null) {
                            row.put(cursor.getColumnName(i), cursor.getString(i));
                        } else {
                            row.put(cursor.getColumnName(i), "");
                        }
                    } catch (Exception e) {

                        e.getMessage();

                    }
                }
            }
            favouriteList.put(row);
            cursor.moveToNext();
        }

        cursor.close();

        return favouriteList;
    }

    /**
     * Downloads the file at link through PdfDownloader into the app's external Downloads folder
     * under appFolderName, named fileName.pdf with fileName trimmed. On success it opens the file
     * with openPdf, which rebuilds the same path from the same name. FetchDownloadLinkTask calls
     * it with the terminal id as the name, so the certificate is saved as that id followed by
     * .pdf.
     */
    public void downloadAndOpenPdf(String fileName, String link){

        PdfCache.getInstance().prepare(getApplicationContext(), "pdf", false);

        String appFolderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File appDir = new File(appFolderPath);
        // mkdirs creates appFolderName and any missing parent on first use, so the downloader has
        // a folder to write into.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File pdfFile = new File(appFolderPath, fileName.trim()+ ".pdf");

        PdfDownloader.download(getApplicationContext(), pdfFile, link, new PdfDownloadHelper.DownloadCallback() {
            @Override
            public void onSuccess(File response) {
                // openPdf receives the name rather than this file, and rebuilds exactly this
                // pdfFile path from it.
                Uri pdfUri = Uri.fromFile(pdfFile);
                openPdf(fileName);
                new StringBuilder().append("==pdfUri=").append(pdfUri);
            }

            @Override
            public void onError(Exception exception) {
                exception.printStackTrace();
                runOnUiThread(new Runnable() {
                    public void run() {
                        FlightUtils.showCustomToast("downloaded failed.", TrainSearchNu.this);
                    }
                });
                new StringBuilder().append("==exception=").append(exception);
            }
        });
    }

    /**
     * Shows a full-screen, non-cancelable popup offering the refund format document. OK downloads
     * the fourth pipe-separated entry of AppFormURL as Train_OTP_Refund_Format.docx through
     * DownloadDocxTask, which opens it when done; close and cancel only dismiss. Any exception
     * while the popup is being built is printed, and the popup is then not shown.
     */
    public void showRefundFormDialog(){
        try {
            final Dialog popup = new Dialog(TrainSearchNu.this);
            popup.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            popup.setContentView(R.layout.activity_popup_refunform);
            popup.setCancelable(false);
            LinearLayout linclose = popup.findViewById(R.id.linclose);
            Button butcancel=(Button)popup.findViewById(R.id.but_cancel);
            Button btnOk=(Button)popup.findViewById(R.id.but_ok);

            // AppFormURL must hold at least four entries separated by |. For a|b|c|d this popup
            // uses d, while showAppFormDialog uses a, b and c. The split happens when the popup
            // opens, but the index is only read when OK is tapped.
            final String[] array=prefs.getString("AppFormURL").split("\\|");

            linclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.dismiss();
                }
            });
            butcancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String link = array[3];

                    int pCheckRead = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int pCheckWrite = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int pCheckCAMERA = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);
                    if (pCheckRead != 0 && pCheckWrite != 0 && pCheckCAMERA != 0) {

                        ActivityCompat.requestPermissions(TrainSearchNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);

                        int pCountAfter1 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int pCountAfter2 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int pCountAfter3 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);

                        if (pCountAfter1 == 0 && pCountAfter2 == 0 && pCountAfter3 == 0) {



                        }

                    }

                    // Starts the background download and then closes this popup. The loading
                    // dialog, the result toast and opening the document all come from
                    // DownloadDocxTask.
                    downloadDocx(link, "Train_OTP_Refund_Format");

                    popup.dismiss();

                }
            });
            // A transparent window background lets the layout's own background show instead of the
            // default dialog frame. MATCH_PARENT for width and height makes the popup cover the
            // screen.
            popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popup.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Recolours a checkbox's button drawable. color is a colour resource id; it is resolved with
     * ContextCompat.getColor and applied with SRC_IN, so the colour replaces the drawable's own
     * while its alpha shape stays. A checkbox with no button drawable is left alone. The quota
     * handlers call this on every change to restyle all five boxes.
     */
    public void tintCheckBox(CheckBox checkBox, int color) {
        android.graphics.drawable.Drawable drawable = checkBox.getButtonDrawable();
        if (drawable != null) {
            drawable.setColorFilter(
                    androidx.core.content.ContextCompat.getColor(checkBox.getContext(), color),
                    android.graphics.PorterDuff.Mode.SRC_IN
            );
        }
    }

    /**
     * Opens appFolderName/fileName.pdf, with the name trimmed, in an external viewer. The file is
     * exposed through FileProvider with the authority com.pelrelio.android.provider, which has
     * to match a provider the app declares. FLAG_GRANT_READ_URI_PERMISSION lets the viewer read
     * that content URI. If no app can handle it, the ActivityNotFoundException becomes a toast.
     */
    public void openPdf(String fileName){
        String appFolderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File appDir = new File(appFolderPath);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        File pdfFile = new File(appFolderPath, fileName.trim()+ ".pdf");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri pdfUri = androidx.core.content.FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile);
        intent.setDataAndType(pdfUri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No Application available to view PDF
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every view of activity_train_search_nu and resets shared state. It must run right
     * after setContentView and before setupListeners and setTodayDate, which use these views and
     * prefs. The six FlightUtils station fields and the isOnline and isOffline flags are cleared
     * first, so onResume does not refill the form with stations left from an earlier visit.
     */
    public void initViews() {
        cancellationItems = new ArrayList<>();
        FlightUtils.fareTypeCode = "";
        FlightUtils.passengerName = "";
        FlightUtils.flightNumber = "";
        FlightUtils.destinationStationCode = "";
        FlightUtils.arrivalCity = "";
        FlightUtils.travelDate = "";
        FlightUtils.isOnline = false;
        FlightUtils.isOffline = false;

        // Reports a Train Search page event through SplashscreenActivity.sendTrackingEvent each
        // time this screen is created.
        SplashscreenActivity.sendTrackingEvent("Train Search page", "Train Search", "Train Search", "Train Search page", this);

        // prefs is assigned here and is read by almost every later method, so nothing that touches
        // prefs may run before initViews.
        prefs = MoneyPrefs.getInstance(this);

        // The shared dialog is created once with FEATURE_NO_TITLE. requestFeature has to be called
        // before any content is set, which is why it happens here rather than in the methods that
        // later fill the dialog.
        dialog = new Dialog(TrainSearchNu.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dbHelper = new RacDatabaseHelper(TrainSearchNu.this);

        quotaLayout = findViewById(R.id.lin_selectquto);

        headerText = findViewById(R.id.txthead);
        backLayout = findViewById(R.id.linback);

        originLayout = findViewById(R.id.Lin_Orgin);
        destinationLayout = findViewById(R.id.Lin_Des);
        dateLayout = findViewById(R.id.lin_selectdate);
        dayText = findViewById(R.id.txt_date);
        monthText = findViewById(R.id.txt_month);
        weekdayText = findViewById(R.id.txt_day);
        swapLayout = findViewById(R.id.lin_swap);

        swapIcon = findViewById(R.id.swap);
        originCityText = findViewById(R.id.txt_Origin_city);
        destCityText = findViewById(R.id.txt_dest_city);
        originStationText = findViewById(R.id.txt_origin_station);
        destStationText = findViewById(R.id.txt_dest_station);

        generalCheckBox = findViewById(R.id.chk_general);
        femaleCheckBox = findViewById(R.id.chk_female);
        tatkalCheckBox = findViewById(R.id.chk_tatkal);
        ptatkalCheckBox = findViewById(R.id.chk_ptatkal);
        seniorCheckBox = findViewById(R.id.chk_senior);

        classLayout = findViewById(R.id.lin_class);
        searchCard = findViewById(R.id.crd_search);

        recentContainer = findViewById(R.id.lin_main_lay);
        favouriteContainer = findViewById(R.id.lin_main_lay_fav);

        recentLabel = findViewById(R.id.txt_recent);
        recentScroll = findViewById(R.id.ho_recent);
        favouriteScroll = findViewById(R.id.ho_recent_fav);
        generalLayout = findViewById(R.id.lin_general);
        femaleLayout = findViewById(R.id.lin_female);
        tatkalLayout = findViewById(R.id.lin_tatkal);
        ptatkalLayout = findViewById(R.id.lin_ptatkal);
        seniorLayout = findViewById(R.id.lin_senior);

        manageBookingCard = findViewById(R.id.crd_managebook);
        cancellationCard = findViewById(R.id.crd_cancellation);
        updateCard = findViewById(R.id.crdupdate);
        pendingOtpCard = findViewById(R.id.crd_otppending);
        renewalOtpCard = findViewById(R.id.crd_renewalotp);
        checkStatusCard = findViewById(R.id.crd_checkstatus);
        favouriteCard = findViewById(R.id.crd_favourite);
        bookTicketCard = findViewById(R.id.crd_bookticket);
        tdrCard = findViewById(R.id.crd_tdr);
        downloadCard = findViewById(R.id.crd_download);
        newBadgeText = findViewById(R.id.txt_new);

        refundPolicyCard = findViewById(R.id.crd_RefundTDRPolicy);
        railwayCertCard = findViewById(R.id.crd_railwaycertificate);
        fileTdrCard = findViewById(R.id.crd_filetdr);

        updatesButton = findViewById(R.id.butupdates);
        updatesLoader = findViewById(R.id.img_updatesload);
        updatesIcon = findViewById(R.id.img_updates);

        updatesLabel = findViewById(R.id.txt_updates);
        // Glide loads the white_loader drawable into the spinner image that FetchUpdatesTask shows
        // in place of the updates icon while it runs.
        Glide.with(getApplicationContext()).load(R.drawable.white_loader).into(updatesLoader);

        // The updates button only appears when a TRAIN_USER_ID is stored; an empty id hides it.
        updatesButton.setVisibility(prefs.getString("TRAIN_USER_ID").equals("") ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the journey date to the device's current date. The three date views get dd, MMM yy and
     * the full weekday in US locale, and selectedDate gets dd/MM/yyyy. If
     * FlightUtils.isWithinFourDays accepts that date, the tatkal and ptatkal options are shown
     * with weight sum 5. Otherwise they are hidden, the weight sum drops to 3 for the three
     * remaining options, and the selection is forced back to general (GN) with its highlight, text
     * colour and tint.
     */
    public void setTodayDate() {
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yy", Locale.US);
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.US);
        SimpleDateFormat formatonemonth = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Format the current date to extract day, month, and weekday
        String formattedDay = dayFormat.format(currentDate);
        String formattedMonth = monthFormat.format(currentDate);
        String formattedWeekday = weekdayFormat.format(currentDate);
        selectedDate = formatonemonth.format(currentDate);

        // Assign formatted values to TextViews
        dayText.setText(formattedDay);
        monthText.setText(formattedMonth);
        weekdayText.setText(formattedWeekday);

        // The same show-or-reset block is repeated in the recent-card click and in the date
        // picker, so a change to the quota rule has to be made in all three places.
        if (FlightUtils.isWithinFourDays(String.valueOf(selectedDate))) {
            quotaLayout.setWeightSum(5);
            tatkalLayout.setVisibility(View.VISIBLE);
            ptatkalLayout.setVisibility(View.VISIBLE);
        } else {
            quotaLayout.setWeightSum(3);
            tatkalLayout.setVisibility(View.GONE);
            ptatkalLayout.setVisibility(View.GONE);
            // GN is forced because a tatkal or ptatkal choice would otherwise remain in
            // FlightUtils.cabinClass while its checkbox is hidden, and RegisterDeviceTask saves
            // cabinClass as TrainQuota.
            FlightUtils.cabinClass = "GN";
            // These setChecked calls fire the quota listeners from setupListeners. The general
            // listener then repeats the same reset, which leaves the same final state.
            generalCheckBox.setChecked(true);
            femaleCheckBox.setChecked(false);
            tatkalCheckBox.setChecked(false);
            ptatkalCheckBox.setChecked(false);
            seniorCheckBox.setChecked(false);
            generalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.lightbluebutton));
            femaleLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
            tatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
            ptatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
            seniorLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonright));
            generalCheckBox.setTextColor(getResources().getColor(R.color.txtblue));
            femaleCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
            tatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
            ptatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
            seniorCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
            // tint setup
            tintCheckBox(generalCheckBox, R.color.txtblue);
            tintCheckBox(femaleCheckBox, R.color.chkbg);
            tintCheckBox(tatkalCheckBox, R.color.chkbg);
            tintCheckBox(ptatkalCheckBox, R.color.chkbg);
            tintCheckBox(seniorCheckBox, R.color.chkbg);
        }
    }

    /**
     * Each helper starts a new AsyncTask per call, because an AsyncTask instance can run only
     * once. The application context is used only to find the external files folder, and the file
     * name is passed without its extension.
     */
    public void downloadDocx(String pdfUrl, String fileName) {
        new DownloadDocxTask(getApplicationContext(), fileName).execute(pdfUrl);
    }

    public void downloadPdf(String pdfUrl, String fileName) {
        new DownloadPdfTask(getApplicationContext(), fileName).execute(pdfUrl);
    }

    /**
     * Removes repeated routes from the favourite rows. The key is FromStationCode followed by
     * ToStationCode, and rows are scanned from last to first, so the latest row of each route is
     * kept and the result comes out in reverse order. For input rows X→Y, P→Q, X→Y, the output is
     * the third row and then P→Q. The journey date is not part of the key, so one route on
     * different days counts once.
     */
    public JSONArray removeDuplicateRoutes(JSONArray recentList) {
        // Create a JSONArray to store unique JSON objects
        JSONArray uniqueRecentList = new JSONArray();

        try {
            // Use a list to track unique "FromStationCode" and "ToStationCode" pairs
            ArrayList<String> seenPairs = new ArrayList<>();

            // Iterate from the end of the array to prioritize recent entries
            for (int i = recentList.length() - 1; i >= 0; i--) {
                // A row missing either code throws JSONException, which ends the whole scan. The
                // rows collected up to that point are still returned.
                JSONObject row = recentList.getJSONObject(i);

                // Create a key by combining FromStationCode and ToStationCode
                String key = row.getString("FromStationCode") + row.getString("ToStationCode");

                // If the key is not already in the list, add it and the corresponding row to uniqueRecentList
                if (!seenPairs.contains(key)) {
                    seenPairs.add(key);
                    uniqueRecentList.put(row);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uniqueRecentList; // Return the filtered JSONArray
    }

    /**
     * Keeps journeys dated today or later and, as a side effect, deletes past ones from the
     * recent-search table. Rows are scanned from last to first. A row whose date and both codes
     * repeat an already scanned row is skipped: it is neither kept nor deleted. Both dates are
     * truncated to midnight before compareTo, so a journey dated today counts as upcoming at any
     * time of day.
     */
    public JSONArray filterUpcomingJourneys(JSONArray recentList) {
        // Create a JSONArray to store only upcoming journeys
        JSONArray upcomingList = new JSONArray();

        try {
            // Use a list to track unique "JourneyDate", "FromStationCode", and "ToStationCode" combinations
            ArrayList<String> seenJourneys = new ArrayList<>();

            // Get the current date and zero the time portion for accurate comparison
            Date currentDate = new Date();
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(currentDate);
            currentCalendar.set(Calendar.HOUR_OF_DAY, 0);
            currentCalendar.set(Calendar.MINUTE, 0);
            currentCalendar.set(Calendar.SECOND, 0);
            currentCalendar.set(Calendar.MILLISECOND, 0);

            // Iterate from the end of the array to prioritize recent entries
            for (int i = recentList.length() - 1; i >= 0; i--) {
                JSONObject row = recentList.getJSONObject(i);

                // Create a unique key for each journey by combining JourneyDate, FromStationCode, and ToStationCode
                String JounryDate = row.getString("JourneyDate");
                String fromStationCode = row.getString("FromStationCode");
                String toStationCode = row.getString("ToStationCode");
                // For a date string D and codes X and Y the key is D followed by X and Y. The same
                // route on two different dates gives two keys, so both rows are kept.
                String key = JounryDate + fromStationCode + toStationCode;

                // Check if the journey key is already seen
                if (!seenJourneys.contains(key)) {
                    seenJourneys.add(key);

                    // Parse the date from the JSON object
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    // JourneyDate must be in dd/MM/yyyy form. An unparsable value throws
                    // ParseException, which stops the scan and returns only the rows accepted so
                    // far.
                    Date journeyDate = dateFormat.parse(JounryDate);

                    // Zero the time portion of the journey date
                    Calendar journeyCalendar = Calendar.getInstance();
                    journeyCalendar.setTime(journeyDate);
                    journeyCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    journeyCalendar.set(Calendar.MINUTE, 0);
                    journeyCalendar.set(Calendar.SECOND, 0);
                    journeyCalendar.set(Calendar.MILLISECOND, 0);

                    // Compare the parsed journey date with the current date
                    int compareResult = journeyCalendar.compareTo(currentCalendar);

                    // If the journey date is the same as the current date or in the future, include it
                    if (compareResult == 0 || compareResult > 0) {
                        upcomingList.put(row);
                    } else {
                        // The deletion uses the same three values as the key, so later reads of
                        // the table no longer return this past journey.
                        dbHelper.deleteTrainRecentSearch(fromStationCode,toStationCode,JounryDate);
                    }
                }
            }
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }

        return upcomingList; // Return the filtered JSONArray with only upcoming journeys
    }

    /**
     * Shown when no TRAIN_USER_ID is stored. The close icon only dismisses; the button dismisses
     * and opens TrainRenewalOTP. It reuses the shared dialog and replaces whatever layout it held.
     */
    public void showIdCheckDialog() {
        dialog.setContentView(R.layout.popup_train_idcheck);
        dialog.setCancelable(false);
        Button button = (Button) dialog.findViewById(R.id.button);
        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
        img_close.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        button.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                        Intent intent = new Intent(TrainSearchNu.this, TrainRenewalOTP.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    }
                }
        );

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Records the current form as a recent search. The station views hold CODE,NAME text, so index
     * 0 is the code and index 1 the name, and each side is stored as name,city together with the
     * codes and selectedDate. For ABC,Foo over city Bar, the origin is saved as Foo,Bar with code
     * ABC. Both station views must contain a comma, since text without one has no index 1.
     */
    public void searchTrains() {
        String originCode = originStationText.getText().toString().trim().split(",")[0];
        String originName = originStationText.getText().toString().trim().split(",")[1];
        String originCity = originCityText.getText().toString().trim();
        String destCode = destStationText.getText().toString().trim().split(",")[0];
        String destName = destStationText.getText().toString().trim().split(",")[1];
        String destCity = destCityText.getText().toString().trim();
        dbHelper.insertTrainRecentSearch(originName+","+originCity,destName+","+destCity,originCode,destCode,selectedDate);
    }

    /**
     * Gate for the search button, checked in this order. A missing TRAIN_USER_ID opens the id
     * dialog; a station still showing Select shows a toast; identical origin and destination text
     * shows another toast. Only when all three pass does it return true. The comparison uses the
     * whole CODE,NAME text of each view.
     */
    public boolean validateSearchInputs() {
        if (prefs.getString("TRAIN_USER_ID").equals("")) {
            showIdCheckDialog();
            return false;
        } else if (originStationText.getText().toString().equals("Select") || destStationText.getText().toString().equals("Select")) {
            FlightUtils.showCustomToast("Select City", TrainSearchNu.this);
            return false;
        } else if (originStationText.getText().toString().equals(destStationText.getText().toString())) {
            FlightUtils.showCustomToast("Origin and Destination can't be same, Select different station", TrainSearchNu.this);
            return false;
        }
        return true;
    }

    /**
     * Turns the cancellation rows into CancellationItem objects, reading six keys that contain
     * spaces and punctuation exactly as the server sends them, and appends them to
     * cancellationItems. Two RefundOtpAdapter instances, one with Y and one with N, are built over
     * that one list for the two side-by-side RecyclerViews. The list card is then shown and the
     * loading text hidden. A missing key aborts the method and leaves the loading text in view.
     */
    public void showCancellationList(JSONArray list) {
        try {
            for (int i = 0; i < list.length(); i++) {
                CancellationItem item = new CancellationItem();
                JSONObject jsonList = list.getJSONObject(i);
                item.setCancellationSeqId(jsonList.getString("Cancellation Seq ID"));
                item.setTrainPnr(jsonList.getString("Train PNR"));
                item.setPassengerName(jsonList.getString("Passenger Name"));
                item.setOtpMobileNo(jsonList.getString("Otp Mobile No."));
                item.setNoOfDaysLeft(jsonList.getString("No Of Days Left"));
                item.setLastRefundDate(jsonList.getString("Last Refund Date"));
                cancellationItems.add(item);
            }
            pendingAdapter = new RefundOtpAdapter(cancellationItems, TrainSearchNu.this, "Y");
            pendingList.setAdapter(pendingAdapter);

            refundAdapter = new RefundOtpAdapter(cancellationItems, TrainSearchNu.this, "N");
            refundList.setAdapter(refundAdapter);

            cancellationListContainer.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.GONE);

        } catch (JSONException e) {
            new StringBuilder().append("--Exception--").append(e);
        }
    }

    /**
     * Shows msg as HTML in the shared dialog with only its OK button, since the cancel button is
     * hidden. Either button dismisses the dialog and finishes the activity, so this alert always
     * ends the screen. onCreate uses it when the Train preference is not Y.
     */
    public void showAlert(String msg, String head) {
        try {
            dialog.setContentView(R.layout.activity_popup_alert);
            dialog.setCancelable(false);
            Button butSend = (Button) dialog.findViewById(R.id.but_Send);
            Button butCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
            TextView txt = (TextView) dialog.findViewById(R.id.Number);
            TextView header = (TextView) dialog.findViewById(R.id.popup_header);
            // Html.fromHtml with FROM_HTML_MODE_COMPACT requires API level 24 or higher.
            txt.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT));
            header.setText(head);

            butCancel.setVisibility(View.GONE);
            butSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    finish();

                }
            });
            butCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    finish();

                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-screen notice with six link texts and a terms checkbox. The link addresses come
     * from CovidAlertURL split on |. When the value contains a pipe it must split into at least
     * six parts; fewer make get throw, the outer catch prints the error, and the popup is never
     * shown. Done continues only when the box is ticked: it dismisses the popup and, if
     * FlightUtils.ensureSessionLoaded allows, starts FetchPendingCancellationTask.
     */
    public void showCovidDialog() {
        try {
            final Dialog popup = new Dialog(TrainSearchNu.this);
            popup.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            popup.setContentView(R.layout.activity_popup_covid);
            popup.setCancelable(false);
            Button butDone = (Button) popup.findViewById(R.id.but_Send);
            final CheckBox checkBox = popup.findViewById(R.id.chk_termscondition);
            final NestedScrollView scrollView = popup.findViewById(R.id.nest_scroll);
            TextView link1 = popup.findViewById(R.id.txt_wearmask);
            TextView link2 = popup.findViewById(R.id.txt_eCatering);
            TextView link3 = popup.findViewById(R.id.txt_Vaccination);
            TextView link4 = popup.findViewById(R.id.txt_Guidelines);
            TextView link5 = popup.findViewById(R.id.txt_advisory);
            TextView link6 = popup.findViewById(R.id.txt_rule);

            String data=prefs.getString("CovidAlertURL");
            // Without any | the six links keep the values they already had, which start out empty.
            if(data.contains("|")){
                ArrayList<String> linksList = new ArrayList<>(Arrays.asList(data.split("\\|")));
                covidLink1=linksList.get(0);
                covidLink2=linksList.get(1);
                covidLink3=linksList.get(2);
                covidLink4=linksList.get(3);
                covidLink5=linksList.get(4);
                covidLink6=linksList.get(5);

                new StringBuilder().append("").append(covidLink1);
                new StringBuilder().append("").append(covidLink2);
                new StringBuilder().append("").append(covidLink3);
                new StringBuilder().append("").append(covidLink4);
                new StringBuilder().append("").append(covidLink5);
                new StringBuilder().append("").append(covidLink6);
            }

            link1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each link opens its stored address with ACTION_VIEW. The field is read at
                    // tap time, so it reflects the last split done by this method.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(covidLink1));
                    startActivity(browserIntent);
                }
            });
            link2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(covidLink2));
                    startActivity(browserIntent);
                }
            });
            link3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(covidLink3));
                    startActivity(browserIntent);
                }
            });
            link4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(covidLink4));
                    startActivity(browserIntent);
                }
            });
            link5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(covidLink5));
                    startActivity(browserIntent);
                }
            });
            link6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(covidLink6));
                    startActivity(browserIntent);
                }
            });

            butDone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (checkBox.isChecked()) {
                        popup.dismiss();
                        if (FlightUtils.ensureSessionLoaded(TrainSearchNu.this)) {
                            new FetchPendingCancellationTask().execute();
                        }
                    } else {

                        // The scroll is posted to the view's message queue, so it runs after the
                        // current click has been handled. The toast below then asks the user to
                        // tick the box.
                        scrollView.post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                        FlightUtils.showCustomToast("Please go ahead after agreeing the terms and conditions", TrainSearchNu.this);
                    }

                }
            });

            popup.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the shared dialog to show msg, which CheckRenewalTask passes when ALLOW_BOOK is B.
     * Both the close icon and the button only dismiss, so the user stays on the search screen.
     */
    public void showIdExpiredDialog(String msg) {
        dialog.setContentView(R.layout.popup_train_idcheckexpire);
        dialog.setCancelable(false);
        TextView sms = (TextView) dialog.findViewById(R.id.txt_content);
        Button button = (Button) dialog.findViewById(R.id.button);
        ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);

        sms.setText(msg);

        img_close.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );
        button.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                }
        );

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Builds the document menu popup from a fresh Dialog each time. The instructions row is
     * visible only when its visibility preference equals T, and it downloads the URL stored beside
     * that preference as Refund_instructions.pdf. The next three rows download entries 0, 1 and 2
     * of AppFormURL as PDFs, and the refund-form row hands over to showRefundFormDialog. Each PDF
     * is opened by DownloadPdfTask once it is saved.
     */
    public void showAppFormDialog(){
        try {
            refundFormDialog = new Dialog(TrainSearchNu.this);
            refundFormDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            refundFormDialog.setContentView(R.layout.activity_popup_appformnew);
            refundFormDialog.setCancelable(false);

            LinearLayout linRefundInstru, linOrganisation, linDeclaration, linRegistration, linRefundform, linClose;

            linRefundInstru = (LinearLayout) refundFormDialog.findViewById(R.id.linrefundinstructions);
            linOrganisation = (LinearLayout) refundFormDialog.findViewById(R.id.linorganization);
            linDeclaration = (LinearLayout) refundFormDialog.findViewById(R.id.lindeclaration);
            linRegistration = (LinearLayout) refundFormDialog.findViewById(R.id.linregistration);
            linRefundform = (LinearLayout) refundFormDialog.findViewById(R.id.linrefundform);
            linClose = (LinearLayout) refundFormDialog.findViewById(R.id.linclose);

            if(prefs.getString("Show_Irctc_Instruction").equals("T")){
                linRefundInstru.setVisibility(View.VISIBLE);
            }
            else{
                linRefundInstru.setVisibility(View.GONE);
            }

            // Read once when the popup is built, so a preference change while the popup is open is
            // not picked up.
            final String docLink = prefs.getString("Irctc_Instruction_URL");
            linRefundInstru.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int pCheckRead = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int pCheckWrite = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int pCheckCAMERA = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);
                    if (pCheckRead != 0 && pCheckWrite != 0 && pCheckCAMERA != 0) {

                        ActivityCompat.requestPermissions(TrainSearchNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);

                        int pCountAfter1 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int pCountAfter2 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int pCountAfter3 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);

                        if (pCountAfter1 == 0 && pCountAfter2 == 0 && pCountAfter3 == 0) {
                        } else {
                        }

                    }
                    // Downloads as Refund_instructions.pdf; the menu stays open behind the loading
                    // dialog.
                    downloadPdf(docLink, "Refund_instructions");

                }
            });

            // The three document rows index into this one split: entry 0 is the organisation form,
            // 1 the declaration and 2 the registration, and showRefundFormDialog uses entry 3. A
            // missing entry throws only when its row is tapped, outside the try that wraps this
            // method.
            final String link = prefs.getString("AppFormURL");

            final String[] array = link.split("\\|");

            linOrganisation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String link1 = array[0];

                    int pCheckRead = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int pCheckWrite = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int pCheckCAMERA = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);
                    if (pCheckRead != 0 && pCheckWrite != 0 && pCheckCAMERA != 0) {

                        ActivityCompat.requestPermissions(TrainSearchNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);

                        int pCountAfter1 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int pCountAfter2 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int pCountAfter3 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);

                        if (pCountAfter1 == 0 && pCountAfter2 == 0 && pCountAfter3 == 0) {

                        }

                    }

                    // Saved as Train_Organization.pdf. An earlier copy with that name is replaced,
                    // because DownloadPdfTask writes through a new FileOutputStream.
                    downloadPdf(link1, "Train_Organization");

                }
            });

            linDeclaration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String link2 = array[1];

                    int pCheckRead = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int pCheckWrite = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int pCheckCAMERA = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);
                    if (pCheckRead != 0 && pCheckWrite != 0 && pCheckCAMERA != 0) {

                        ActivityCompat.requestPermissions(TrainSearchNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);

                        int pCountAfter1 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int pCountAfter2 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int pCountAfter3 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);

                        if (pCountAfter1 == 0 && pCountAfter2 == 0 && pCountAfter3 == 0) {

                        }

                    }

                    // Saved as Train_DECLARATION.pdf in the same folder, again replacing any
                    // earlier copy with that name.
                    downloadPdf(link2, "Train_DECLARATION");

                }
            });

            linRegistration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String link3 = array[2];

                    int pCheckRead = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int pCheckWrite = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int pCheckCAMERA = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);
                    if (pCheckRead != 0 && pCheckWrite != 0 && pCheckCAMERA != 0) {

                        ActivityCompat.requestPermissions(TrainSearchNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);

                        int pCountAfter1 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int pCountAfter2 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int pCountAfter3 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);

                        if (pCountAfter1 == 0 && pCountAfter2 == 0 && pCountAfter3 == 0) {
                        }

                    }

                    // Saved as Train_REGISTRATION.pdf, the third of the AppFormURL documents
                    // offered as PDFs.
                    downloadPdf(link3, "Train_REGISTRATION");

                }
            });

            linRefundform.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Dismisses this menu before opening the refund popup, so only one full-screen
                    // dialog is on screen at a time.
                    refundFormDialog.dismiss();
                    showRefundFormDialog();

                }
            });

            linClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    refundFormDialog.dismiss();

                }

            });

            refundFormDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            refundFormDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            refundFormDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the RESULT text of FetchUpdatesTask in a full-screen popup that uses the
     * updatesDialogAnimation window style. The updates label reads Updates while the popup is open
     * and Open Updates after it closes.
     */
    public void showUpdatesDialog(String data) {
        try {
            updatesLabel.setText("Updates");
            updatesDialog = new Dialog(TrainSearchNu.this);
            updatesDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            updatesDialog.setContentView(R.layout.activity_popupupdates);
            updatesDialog.setCancelable(false);

            TextView txtupdates;
            LinearLayout linClose;

            txtupdates = (TextView) updatesDialog.findViewById(R.id.txtupdates);
            linClose = (LinearLayout) updatesDialog.findViewById(R.id.linclose);

            txtupdates.setText(data);

            linClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    updatesDialog.dismiss();
                    updatesLabel.setText("Open Updates");

                }

            });

            updatesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            updatesDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // windowAnimations is set through getAttributes and setAttributes, so the enter and
            // exit animation style applies to this dialog's window only.
            WindowManager.LayoutParams wmlp = updatesDialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.updatesDialogAnimation;
            updatesDialog.getWindow().setAttributes(wmlp);
            updatesDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bottom sheet that lists pending cancellations from pendingRawMessage, which
     * FetchPendingCancellationTask sets just before calling this. Two RecyclerViews sit inside two
     * horizontal scroll views and show different columns of the same rows; the listeners below
     * keep them aligned in both directions. When the sheet is dismissed, by Done or close,
     * FetchUpdatesTask runs for a stored TRAIN_USER_ID. Parsing failures are swallowed and the
     * sheet is then not shown.
     */
    public void showPendingOtpSheet() {
        try {

            pendingOtpSheet = new BottomSheetDialog(TrainSearchNu.this);
            pendingSheetView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_otpending_details, findViewById(R.id.bottomSheetContainer));

            pendingOtpSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

            Button butDone = pendingSheetView.findViewById(R.id.but_done);
            // These fields are reassigned on every call, so showCancellationList always fills the
            // lists of the sheet being built now.
            cancellationListContainer = pendingSheetView.findViewById(R.id.crd_list);
            loadingText = pendingSheetView.findViewById(R.id.txt_loading);
            // The list starts hidden behind the loading text; showCancellationList swaps the two
            // once the rows are bound.
            cancellationListContainer.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);

            pendingList = pendingSheetView.findViewById(R.id.recycler);
            pendingList.setHasFixedSize(true);
            pendingLayoutManager = new LinearLayoutManager(TrainSearchNu.this);
            pendingList.setLayoutManager(pendingLayoutManager);

            refundList = pendingSheetView.findViewById(R.id.recycler1);
            refundList.setHasFixedSize(true);
            refundLayoutManager = new LinearLayoutManager(TrainSearchNu.this);
            refundList.setLayoutManager(refundLayoutManager);

            leftScroll = pendingSheetView.findViewById(R.id.ho_1);
            rightScroll = pendingSheetView.findViewById(R.id.ho_2);

            // keep both lists at the same vertical position
            pendingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Reads the position from K1 on this list's layout manager and stops on
                    // NO_POSITION. The view for that position is fetched through z, and its top
                    // becomes the offset passed with the position to k2 on the other list's
                    // manager, so both lists show the same row at the same height.
                    int position = pendingLayoutManager.findFirstVisibleItemPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    View itemView = pendingLayoutManager.findViewByPosition(position);
                    if (itemView != null) {
                        int offset = itemView.getTop();
                        refundLayoutManager.scrollToPositionWithOffset(position, offset);
                    }
                }
            });

            refundList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Mirror of the handler above in the other direction: when the right-hand list
                    // moves, the left-hand list follows to the same row and offset.
                    int position = refundLayoutManager.findFirstVisibleItemPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    View itemView = refundLayoutManager.findViewByPosition(position);
                    if (itemView != null) {
                        int offset = itemView.getTop();
                        pendingLayoutManager.scrollToPositionWithOffset(position, offset);
                    }
                }
            });

            // Horizontal scrolling is mirrored too: each scroll view copies the other's scrollX
            // and scrollY with scrollTo. When the positions are already equal, scrollTo changes
            // nothing and fires no further scroll event, so the two listeners do not keep
            // triggering each other.
            leftScroll.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Sync the scroll position to the other HorizontalScrollView
                 rightScroll.scrollTo(scrollX, scrollY);
            });
            rightScroll.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Sync the scroll position to the first HorizontalScrollView
                leftScroll.scrollTo(scrollX, scrollY);
            });

            TextView closPopup = pendingSheetView.findViewById(R.id.txt_close);

            // pendingRawMessage is JSON text whose P_FETCH_CANCEL_HISTORY_REFUND_V3 array holds
            // the rows. A missing key throws, and the catch below drops the sheet.
            JSONObject object = new JSONObject(pendingRawMessage);
            JSONArray responseArray = object.getJSONArray("P_FETCH_CANCEL_HISTORY_REFUND_V3");

            showCancellationList(responseArray);

            butDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Done dismisses and close cancels. Dialog cancel also ends in a dismissal, so
                    // both reach the dismiss listener set below.
                    pendingOtpSheet.dismiss();
                }
            });

            closPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pendingOtpSheet.cancel();
                }
            });

            pendingOtpSheet.setContentView(pendingSheetView);
            pendingOtpSheet.show();

            pendingOtpSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Every dismissal leads to FetchUpdatesTask for a user with a stored id, so
                    // the updates popup follows the pending list.
                    if(!prefs.getString("TRAIN_USER_ID").equals("")) {
                        new FetchUpdatesTask().execute();
                    }
                }
            });

        } catch (Exception e) {
            new StringBuilder().append("--Exception--").append(e);
        }
    }

    /**
     * Sets up the window, registers the activity with FlightUtils, inflates the layout and wires
     * the views, then picks a start path. With FlightUtils.isCached and a saved TRAIN_From, the
     * saved names get their (code) suffix if it is missing and the two station lookups start.
     * Otherwise the Train preference must be Y or an alert ends the screen, and a LoginSuccess
     * flag of T shows the welcome fragment once. The date is always reset to today last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FlightUtils.setupActivityWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_train_search_nu);

        initViews();
        setupListeners();
        if (FlightUtils.isCached && !prefs.getString("TRAIN_From").isEmpty()) {
            // Names are expected in name(code) form. For TRAIN_ToName Foo and TRAIN_To ABC this
            // stores Foo(ABC); a name that already contains ( is left alone, so repeated visits do
            // not append the code again.
            if (!prefs.getString("TRAIN_ToName").contains("(")) {
                prefs.putString("TRAIN_ToName", prefs.getString("TRAIN_ToName") + "(" + prefs.getString("TRAIN_To") + ")");
            }
            if (!prefs.getString("TRAIN_FromName").contains("(")) {
                prefs.putString("TRAIN_FromName", prefs.getString("TRAIN_FromName") + "(" + prefs.getString("TRAIN_From") + ")");
            }
            new FetchDestStationsTask().execute();
        } else {
            if (prefs.getString("Train").equals("Y")) {
                if (prefs.getString("LoginSuccess").equals("T")) {
                    // The flag is cleared before the fragment is shown, so the fragment appears
                    // only once per login.
                    prefs.putString("LoginSuccess","");
                    showLoginFragment();
                }
            } else {
                showAlert("Service currently unavailable, contact support team", "Alert");
            }
        }

        // Runs after both paths, so the form always starts on today's date even when stations were
        // restored; the date picker and the recent cards change it later.
        setTodayDate();

    }

    @Override
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);

        // A non-empty fareTypeCode means an origin is stored in FlightUtils, so the origin view is
        // rebuilt as CODE,NAME with its city below. Empty fields leave the view as it is.
        if(!FlightUtils.fareTypeCode.equals("")){
            originStationText.setText(FlightUtils.flightNumber + "," + FlightUtils.fareTypeCode);
            originCityText.setText(FlightUtils.arrivalCity);
        }
        // Same for the destination, built from destinationStationCode, passengerName and
        // travelDate.
        if(!FlightUtils.passengerName.equals("")){
            destStationText.setText(FlightUtils.destinationStationCode + "," + FlightUtils.passengerName);
            destCityText.setText(FlightUtils.travelDate);
        }

        // Dated journeys come from getTrainRecentSearches through queryFavouriteJourneys. Past
        // ones are removed by filterUpcomingJourneys, and up to four cards are drawn.
        JSONArray recentList = filterUpcomingJourneys(queryFavouriteJourneys());
        // The containers are emptied on every resume, so the cards are rebuilt from the current
        // table contents rather than added a second time.
        recentContainer.removeAllViews();
        if (recentList.length() == 0) {
            recentScroll.setVisibility(View.GONE);
        } else {
            // Shown again unless the favourite list is the one on display.
            if (favouriteCard.getVisibility() == View.VISIBLE) {
                recentScroll.setVisibility(View.VISIBLE);
            }
            showRecentJourneys(recentList);
        }

        // Undated routes come from getTrainFavouriteSearches through queryRecentJourneys.
        // Duplicates by route are removed before up to eight cards are drawn.
        JSONArray favouriteList = queryRecentJourneys();
        favouriteContainer.removeAllViews();
        if (favouriteList.length() == 0) {
            favouriteScroll.setVisibility(View.GONE);
        } else {
            favouriteList = removeDuplicateRoutes(favouriteList);
            showFavouriteJourneys(favouriteList);
            new StringBuilder().append("in---").append(favouriteList.length());
        }

        // The shared label is hidden only when both lists are empty. When any favourite rows
        // existed, favouriteList here is already the deduplicated array.
        if (recentList.length() == 0 && favouriteList.length() == 0) {
            recentLabel.setVisibility(View.GONE);
        } else {
            recentLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws up to eight undated route cards from the deduplicated favourite rows. Rows from index
     * 8 on are deleted from the favourite table by their two codes, so the table is trimmed to
     * what is shown. Tapping a card fills both station views and the six FlightUtils station
     * fields, but leaves the date and quota unchanged.
     */
    public void showFavouriteJourneys(JSONArray favouriteList) {
        try {

            // Clear the container before showing new data
            favouriteContainer.removeAllViews();

            favouriteRows = new LinearLayout[20];
            for (int i = 0; i < favouriteList.length(); i++) {
                JSONObject l = favouriteList.getJSONObject(i);

                final String from = l.getString("FromStationCode");
                final String to = l.getString("ToStationCode");

                // Index 8 and later never reach the view. With ten rows, rows 8 and 9 are deleted
                // and rows 0 to 7 are shown.
                if (i < 8) {
                    // Create params for the new row LinearLayout
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    // Create a new LinearLayout row
                    favouriteRows[i] = new LinearLayout(TrainSearchNu.this);  // Create a new LinearLayout for each row
                    favouriteRows[i].setOrientation(LinearLayout.HORIZONTAL);
                    rowParams.setMargins(15, 0, 15, 0);  // Set the side margins of the row
                    favouriteRows[i].setLayoutParams(rowParams);

                    // Inflate the card from the cardview_recentsearch layout
                    LayoutInflater inflater = LayoutInflater.from(TrainSearchNu.this);
                    // Inflating with the container as parent but attachToRoot false gives the card
                    // the right layout-parameter type without adding it; it is added to its own
                    // row below.
                    View cardView = inflater.inflate(R.layout.cardview_recentsearch, favouriteContainer, false);

                    // Each card gets a generated id so cards inflated from the same layout do not
                    // share one; the inner text views then get the row index as their id.
                    cardView.setId(View.generateViewId());  // Generate unique ID dynamically for CardView
                    LinearLayout.MarginLayoutParams cardParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    cardParams.setMargins(0, 0, 0, 0);
                    cardView.setLayoutParams(cardParams);

                    // Find the TextViews inside the card and set their values
                    TextView fromView = cardView.findViewById(R.id.txt_from);
                    fromView.setId(i);
                    fromView.setText(from);

                    TextView toView = cardView.findViewById(R.id.txt_to);
                    toView.setId(i);
                    toView.setText(to);

                    TextView dateView = cardView.findViewById(R.id.txt_jounydate);
                    dateView.setId(i);
                    // Favourite routes carry no date, so the date text is made invisible while
                    // still keeping its space in the card.
                    dateView.setVisibility(View.INVISIBLE);

                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                final String fromStationCode = l.getString("FromStationCode");
                                // FromStation and ToStation hold name,city text, so index 0 is the
                                // station name and index 1 the city. A value without a comma has
                                // no index 1.
                                final String fromStation = l.getString("FromStation").split(",")[0];
                                final String fromStationCity = l.getString("FromStation").split(",")[1];
                                final String toStationCode = l.getString("ToStationCode");
                                final String toStation = l.getString("ToStation").split(",")[0];
                                final String toStationCity = l.getString("ToStation").split(",")[1];
                                // The FlightUtils fields are written as well as the views;
                                // otherwise onResume would overwrite the tapped route with older
                                // stored stations when the screen comes back.
                                FlightUtils.flightNumber = fromStationCode;
                                FlightUtils.fareTypeCode = fromStation;
                                FlightUtils.arrivalCity = fromStationCity;
                                FlightUtils.destinationStationCode = toStationCode;
                                FlightUtils.passengerName = toStation;
                                FlightUtils.travelDate = toStationCity;

                                originCityText.setText(fromStationCity);
                                destCityText.setText(toStationCity);
                                originStationText.setText(fromStationCode + "," + fromStation);
                                destStationText.setText(toStationCode + "," + toStation);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    // Add the card to the row
                    favouriteRows[i].addView(cardView);

                    // Add the row to the favourite container
                    favouriteContainer.addView(favouriteRows[i]);
                }
                else{
                    dbHelper.deleteTrainFavouriteSearch(from,to);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws up to four dated cards from the upcoming rows and deletes rows from index 4 on from
     * the recent table by codes and date. Tapping a card refills the stations as a favourite card
     * does. It also restores the card's journey date and applies the same quota show-or-reset rule
     * as setTodayDate for that date.
     */
    public void showRecentJourneys(JSONArray recentList) {
        try {

            // Clear the container before showing new data
            recentContainer.removeAllViews();

            recentRows = new LinearLayout[20];
            for (int i = 0; i < recentList.length(); i++) {
                JSONObject l = recentList.getJSONObject(i);

                final String from = l.getString("FromStationCode");
                final String to = l.getString("ToStationCode");
                String JounryDate = l.getString("JourneyDate");

                // Only four dated journeys stay in the table after a redraw; with six upcoming
                // rows, rows 4 and 5 are deleted.
                if (i < 4) {
                    // Create params for the new row LinearLayout
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    // Create a new LinearLayout row
                    recentRows[i] = new LinearLayout(TrainSearchNu.this);  // Create a new LinearLayout for each row
                    recentRows[i].setOrientation(LinearLayout.HORIZONTAL);
                    rowParams.setMargins(15, 0, 15, 0);  // Set the side margins of the row
                    recentRows[i].setLayoutParams(rowParams);

                    // Inflate the card from the cardview_recentsearch layout
                    LayoutInflater inflater = LayoutInflater.from(TrainSearchNu.this);
                    View cardView = inflater.inflate(R.layout.cardview_recentsearch, recentContainer, false);

                    cardView.setId(View.generateViewId());  // Generate unique ID dynamically for CardView
                    LinearLayout.MarginLayoutParams cardParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT
                    );
                    cardParams.setMargins(0, 0, 0, 0);
                    cardView.setLayoutParams(cardParams);

                    // Find the TextViews inside the card and set their values
                    TextView fromView = cardView.findViewById(R.id.txt_from);
                    fromView.setId(i);
                    fromView.setText(from);

                    TextView toView = cardView.findViewById(R.id.txt_to);
                    toView.setId(i);
                    toView.setText(to);

                    // Parse and reformat the journey date
                    String journeyDate = FlightUtils.reformatDate(JounryDate, "dd/MM/yyyy", "dd MMM yyyy");

                    TextView dateView = cardView.findViewById(R.id.txt_jounydate);
                    dateView.setId(i);
                    dateView.setText(journeyDate);

                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                final String fromStationCode = l.getString("FromStationCode");
                                final String fromStation = l.getString("FromStation").split(",")[0];
                                final String fromStationCity = l.getString("FromStation").split(",")[1];
                                final String toStationCode = l.getString("ToStationCode");
                                final String toStation = l.getString("ToStation").split(",")[0];
                                final String toStationCity = l.getString("ToStation").split(",")[1];
                                FlightUtils.flightNumber = fromStationCode;
                                FlightUtils.fareTypeCode = fromStation;
                                FlightUtils.arrivalCity = fromStationCity;
                                FlightUtils.destinationStationCode = toStationCode;
                                FlightUtils.passengerName = toStation;
                                FlightUtils.travelDate = toStationCity;

                                originCityText.setText(fromStationCity);
                                destCityText.setText(toStationCity);
                                originStationText.setText(fromStationCode + "," + fromStation);
                                destStationText.setText(toStationCode + "," + toStation);

                                String day = FlightUtils.reformatDate(l.getString("JourneyDate"), "dd/MM/yyyy", "dd");
                                String month = FlightUtils.reformatDate(l.getString("JourneyDate"), "dd/MM/yyyy", "MMM yy");
                                String weekday = FlightUtils.reformatDate(l.getString("JourneyDate"), "dd/MM/yyyy", "EEEE");

                                // selectedDate takes the stored dd/MM/yyyy string directly, so a
                                // search uses exactly the card's date.
                                selectedDate = l.getString("JourneyDate");
                                dayText.setText(day);
                                monthText.setText(month);
                                weekdayText.setText(weekday);

                                // Same rule as setTodayDate: a date accepted by isWithinFourDays
                                // shows the tatkal options, and any other date hides them and
                                // forces general.
                                if (FlightUtils.isWithinFourDays(String.valueOf(selectedDate))) {
                                    quotaLayout.setWeightSum(5);
                                    tatkalLayout.setVisibility(View.VISIBLE);
                                    ptatkalLayout.setVisibility(View.VISIBLE);
                                } else {
                                    quotaLayout.setWeightSum(3);
                                    tatkalLayout.setVisibility(View.GONE);
                                    ptatkalLayout.setVisibility(View.GONE);
                                    FlightUtils.cabinClass = "GN";
                                    generalCheckBox.setChecked(true);
                                    femaleCheckBox.setChecked(false);
                                    tatkalCheckBox.setChecked(false);
                                    ptatkalCheckBox.setChecked(false);
                                    seniorCheckBox.setChecked(false);
                                    generalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.lightbluebutton));
                                    femaleLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                                    tatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                                    ptatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                                    seniorLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonright));
                                    generalCheckBox.setTextColor(getResources().getColor(R.color.txtblue));
                                    femaleCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                                    tatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                                    ptatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                                    seniorCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                                    // tint setup
                                    tintCheckBox(generalCheckBox, R.color.txtblue);
                                    tintCheckBox(femaleCheckBox, R.color.chkbg);
                                    tintCheckBox(tatkalCheckBox, R.color.chkbg);
                                    tintCheckBox(ptatkalCheckBox, R.color.chkbg);
                                    tintCheckBox(seniorCheckBox, R.color.chkbg);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                    // Add the card to the row
                    recentRows[i].addView(cardView);

                    // Add the row to the recent container
                    recentContainer.addView(recentRows[i]);
                }
                else{
                    dbHelper.deleteTrainRecentSearch(from,to,JounryDate);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the default quota to general (GN) with its highlight, then wires every control on the
     * screen. The five quota listeners together keep exactly one box checked: checking one
     * unchecks the other four, and trying to uncheck the last checked one checks it again.
     * FlightUtils.cabinClass tracks the checked box as GN, LD, TQ, PT or SS.
     */
    public void setupListeners() {
        // The favourite list starts hidden; the favourite card later shows it in place of the
        // recent list.
        favouriteScroll.setVisibility(View.GONE);
        generalCheckBox.setChecked(true);
        generalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.lightbluebutton));
        generalCheckBox.setTextColor(getResources().getColor(R.color.txtblue));
        tintCheckBox(generalCheckBox, R.color.txtblue);
        FlightUtils.cabinClass = "GN";

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Before TrainCitySearchNu opens for the origin with citytype O, the origin fields in
        // FlightUtils are cleared and isOnline is set false. If a destination is already chosen,
        // its CODE,NAME text and city are copied into the destination fields and isOffline is set
        // true. The destination handler below does the mirror with citytype D and isOnline.
        originLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlightUtils.flightNumber = "";
                FlightUtils.fareTypeCode = "";
                FlightUtils.arrivalCity = "";
                FlightUtils.isOnline = false;
                if(!destStationText.getText().toString().equals("Select")) {
                    String destSt = destStationText.getText().toString();
                    String[] arrayDest = destSt.split(",");
                    // destStationText holds CODE,NAME, so ABC,Foo gives code ABC and name Foo;
                    // text without a comma has no index 1.
                    FlightUtils.destinationStationCode = arrayDest[0].trim();
                    FlightUtils.passengerName = arrayDest[1].trim();
                    FlightUtils.travelDate = destCityText.getText().toString().trim();
                    FlightUtils.isOffline = true;
                }
                Intent trainRes = new Intent(TrainSearchNu.this, TrainCitySearchNu.class);
                trainRes.putExtra("citytype", "O");
                startActivity(trainRes);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

            }
        });

        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlightUtils.destinationStationCode = "";
                FlightUtils.passengerName = "";
                FlightUtils.travelDate = "";
                FlightUtils.isOffline = false;
                if(!originStationText.getText().toString().equals("Select")) {
                    String destSt = originStationText.getText().toString();
                    String[] arrayDest = destSt.split(",");
                    FlightUtils.flightNumber = arrayDest[0].trim();
                    FlightUtils.fareTypeCode = arrayDest[1].trim();
                    FlightUtils.arrivalCity = originCityText.getText().toString().trim();
                    FlightUtils.isOnline = true;
                }
                Intent trainRes = new Intent(TrainSearchNu.this, TrainCitySearchNu.class);
                trainRes.putExtra("citytype", "D");
                startActivity(trainRes);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);


            }
        });

        // Opens a date picker limited from now to today plus TrainAvailDays days; TrainAvailDays
        // must be an integer string, or parseInt throws NumberFormatException. Picking a date
        // rebuilds it as dd/MM/yyyy, updates the three date views and selectedDate, and applies
        // the tatkal visibility rule.
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get the current date
                final Calendar myCalendar = Calendar.getInstance();

                int dayD = myCalendar.get(Calendar.WEEK_OF_MONTH);
                int monthD = myCalendar.get(Calendar.MONTH);
                int yearD = myCalendar.get(Calendar.YEAR);

                Calendar c = Calendar.getInstance();
                // For TrainAvailDays 120, the latest selectable day is 120 days after now.
                c.add(Calendar.DATE, Integer.parseInt(prefs.getString("TrainAvailDays")));

                datePicker = new DatePickerDialog(TrainSearchNu.this, R.style.datepicker, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int Year, int Month,
                                          int Day) {

                        // Build the picked date as dd/MM/yyyy
                        String selectedDate = (Day < 10 ? "0" : "") + String.valueOf(Day)
                                + "/" + (Month + 1 >= 10 ? "" : "0") + String.valueOf(Month + 1)
                                + "/" + String.valueOf(Year);

                        // The string built just above zero-pads day and month, and Month is
                        // zero-based, so Day 5 and Month 8 give 05/09/ followed by the year. The
                        // three reformatDate calls then derive dd, MMM yy and the weekday name
                        // from it.
                        String day = FlightUtils.reformatDate(selectedDate, "dd/MM/yyyy", "dd");
                        String month = FlightUtils.reformatDate(selectedDate, "dd/MM/yyyy", "MMM yy");
                        String weekday = FlightUtils.reformatDate(selectedDate, "dd/MM/yyyy", "EEEE");

                        // The local selectedDate shadows the field, so TrainSearchNu.this is
                        // needed to store it in the field.
                        TrainSearchNu.this.selectedDate = selectedDate;
                        dayText.setText(day);
                        monthText.setText(month);
                        weekdayText.setText(weekday);

                        if (FlightUtils.isWithinFourDays(String.valueOf(selectedDate))) {
                            quotaLayout.setWeightSum(5);
                            tatkalLayout.setVisibility(View.VISIBLE);
                            ptatkalLayout.setVisibility(View.VISIBLE);
                        } else {
                            quotaLayout.setWeightSum(3);
                            tatkalLayout.setVisibility(View.GONE);
                            ptatkalLayout.setVisibility(View.GONE);
                            FlightUtils.cabinClass = "GN";
                            generalCheckBox.setChecked(true);
                            femaleCheckBox.setChecked(false);
                            tatkalCheckBox.setChecked(false);
                            ptatkalCheckBox.setChecked(false);
                            seniorCheckBox.setChecked(false);
                            generalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.lightbluebutton));
                            femaleLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                            tatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                            ptatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                            seniorLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonright));
                            generalCheckBox.setTextColor(getResources().getColor(R.color.txtblue));
                            femaleCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                            tatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                            ptatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                            seniorCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                            // tint setup
                            tintCheckBox(generalCheckBox, R.color.txtblue);
                            tintCheckBox(femaleCheckBox, R.color.chkbg);
                            tintCheckBox(tatkalCheckBox, R.color.chkbg);
                            tintCheckBox(ptatkalCheckBox, R.color.chkbg);
                            tintCheckBox(seniorCheckBox, R.color.chkbg);
                        }
                    }
                }, yearD, monthD, dayD);

                // The minimum is one second before now, which keeps today as the earliest
                // selectable day and blocks past days.
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePicker.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePicker.show();
            }
        });

        // Swaps the four text views and the six FlightUtils station fields, and plays the rotate
        // animation on the icon.
        swapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cityTemp = originCityText.getText().toString();
                originCityText.setText(destCityText.getText().toString());
                destCityText.setText(cityTemp);

                String stationTemp = originStationText.getText().toString();
                originStationText.setText(destStationText.getText().toString());
                destStationText.setText(stationTemp);

                String codeTemp = FlightUtils.flightNumber;
                FlightUtils.flightNumber = FlightUtils.destinationStationCode;
                FlightUtils.destinationStationCode = codeTemp;
                String nameTemp = FlightUtils.fareTypeCode;
                FlightUtils.fareTypeCode = FlightUtils.passengerName;
                FlightUtils.passengerName = nameTemp;
                String areaTemp = FlightUtils.arrivalCity;
                FlightUtils.arrivalCity = FlightUtils.travelDate;
                FlightUtils.travelDate = areaTemp;

                // Create rotation animation
                Animation rotateAnimation = AnimationUtils.loadAnimation(TrainSearchNu.this, R.anim.rotate);
                swapIcon.startAnimation(rotateAnimation);
            }
        });

        // Checking general stores GN and resets the other four boxes, backgrounds, text colours
        // and tints. Each setChecked(false) here fires that box's listener with false, and its
        // guard sees general checked and does nothing. Tapping general again to uncheck it finds
        // all the others unchecked, so general is checked again and GN is kept.
        generalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FlightUtils.cabinClass = "GN";
                    generalCheckBox.setChecked(true);// Check General
                    femaleCheckBox.setChecked(false);// Uncheck Female
                    tatkalCheckBox.setChecked(false);// Uncheck Tatkal
                    ptatkalCheckBox.setChecked(false);// Uncheck PTatkal
                    seniorCheckBox.setChecked(false);// Uncheck Senior
                    generalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.lightbluebutton));
                    femaleLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    tatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    ptatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    seniorLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonright));
                    generalCheckBox.setTextColor(getResources().getColor(R.color.txtblue));
                    femaleCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    tatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    ptatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    seniorCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    // tint setup
                    tintCheckBox(generalCheckBox, R.color.txtblue);
                    tintCheckBox(femaleCheckBox, R.color.chkbg);
                    tintCheckBox(tatkalCheckBox, R.color.chkbg);
                    tintCheckBox(ptatkalCheckBox, R.color.chkbg);
                    tintCheckBox(seniorCheckBox, R.color.chkbg);
                } else {
                    // Prevent unchecking General if all other checkboxes are unchecked
                    if (!femaleCheckBox.isChecked() && !tatkalCheckBox.isChecked() && !ptatkalCheckBox.isChecked() && !seniorCheckBox.isChecked()) {
                        generalCheckBox.setChecked(true);
                        FlightUtils.cabinClass = "GN";
                    }
                }
            }
        });

        // Checking female stores LD and highlights it with lightbuttonplane while the other four
        // turn grey. The else branch keeps female checked when it is tapped while no other box is
        // checked.
        femaleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FlightUtils.cabinClass = "LD";
                    femaleCheckBox.setChecked(true); // Check Female and uncheck General
                    generalCheckBox.setChecked(false);
                    tatkalCheckBox.setChecked(false); // Uncheck Tatkal
                    ptatkalCheckBox.setChecked(false); // Uncheck PTatkal
                    seniorCheckBox.setChecked(false); // Uncheck Senior
                    generalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybutton));
                    femaleLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.lightbuttonplane));
                    tatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    ptatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    seniorLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonright));
                    generalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    femaleCheckBox.setTextColor(getResources().getColor(R.color.txtblue));
                    tatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    ptatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    seniorCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    // tint setup
                    tintCheckBox(generalCheckBox, R.color.chkbg);
                    tintCheckBox(femaleCheckBox, R.color.txtblue);
                    tintCheckBox(tatkalCheckBox, R.color.chkbg);
                    tintCheckBox(ptatkalCheckBox, R.color.chkbg);
                    tintCheckBox(seniorCheckBox, R.color.chkbg);
                } else {
                    // Prevent unchecking Female if all other checkboxes are unchecked
                    if (!generalCheckBox.isChecked() && !tatkalCheckBox.isChecked() && !seniorCheckBox.isChecked() && !ptatkalCheckBox.isChecked()) {
                        femaleCheckBox.setChecked(true);
                        FlightUtils.cabinClass = "LD";
                    }
                }
            }
        });

        // Tatkal stores TQ and excludes every other box, including ptatkal. It can only be tapped
        // while tatkalLayout is visible, which happens for dates accepted by isWithinFourDays.
        tatkalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FlightUtils.cabinClass = "TQ";
                    tatkalCheckBox.setChecked(true);  // Check Tatkal
                    ptatkalCheckBox.setChecked(false); // Uncheck PTatkal
                    femaleCheckBox.setChecked(false);  // Uncheck Female
                    generalCheckBox.setChecked(false); // Uncheck General
                    seniorCheckBox.setChecked(false); // Uncheck Senior
                    generalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybutton));
                    femaleLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    tatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.lightbuttonplane));
                    ptatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    seniorLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonright));
                    generalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    femaleCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    tatkalCheckBox.setTextColor(getResources().getColor(R.color.txtblue));
                    ptatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    seniorCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    // tint setup
                    tintCheckBox(generalCheckBox, R.color.chkbg);
                    tintCheckBox(femaleCheckBox, R.color.chkbg);
                    tintCheckBox(tatkalCheckBox, R.color.txtblue);
                    tintCheckBox(ptatkalCheckBox, R.color.chkbg);
                    tintCheckBox(seniorCheckBox, R.color.chkbg);
                } else {
                    // Prevent unchecking Tatkal if all other checkboxes are unchecked
                    if (!generalCheckBox.isChecked() && !femaleCheckBox.isChecked() && !seniorCheckBox.isChecked() && !ptatkalCheckBox.isChecked()) {
                        tatkalCheckBox.setChecked(true);
                        FlightUtils.cabinClass = "TQ";
                    }
                }
            }
        });

        // Ptatkal stores PT. RegisterDeviceTask later turns PT into a PT_Allow value of T or F,
        // depending on PT_Enable.
        ptatkalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FlightUtils.cabinClass = "PT";
                    ptatkalCheckBox.setChecked(true);  // Check PTatkal
                    tatkalCheckBox.setChecked(false);// Uncheck Tatkal
                    femaleCheckBox.setChecked(false);  // Uncheck Female
                    generalCheckBox.setChecked(false); // Uncheck General
                    seniorCheckBox.setChecked(false); // Uncheck Senior
                    generalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybutton));
                    femaleLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    tatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    ptatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.lightbuttonplane));
                    seniorLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonright));
                    generalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    femaleCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    tatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    ptatkalCheckBox.setTextColor(getResources().getColor(R.color.txtblue));
                    seniorCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    // tint setup
                    tintCheckBox(generalCheckBox, R.color.chkbg);
                    tintCheckBox(femaleCheckBox, R.color.chkbg);
                    tintCheckBox(tatkalCheckBox, R.color.chkbg);
                    tintCheckBox(ptatkalCheckBox, R.color.txtblue);
                    tintCheckBox(seniorCheckBox, R.color.chkbg);
                } else {
                    // Prevent unchecking PTatkal if all other checkboxes are unchecked
                    if (!generalCheckBox.isChecked() && !femaleCheckBox.isChecked() && !seniorCheckBox.isChecked() && !tatkalCheckBox.isChecked()) {
                        ptatkalCheckBox.setChecked(true);
                        FlightUtils.cabinClass = "PT";
                    }
                }
            }
        });

        // Senior stores SS and gets the lightbuttonright background while the other four turn
        // grey; its else branch keeps it checked when it is the only box left.
        seniorCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FlightUtils.cabinClass = "SS";
                    seniorCheckBox.setChecked(true);  // Check Senior
                    femaleCheckBox.setChecked(false);  // Uncheck Female
                    tatkalCheckBox.setChecked(false);// Uncheck Tatkal
                    ptatkalCheckBox.setChecked(false);// Uncheck PTatkal
                    generalCheckBox.setChecked(false); // Uncheck General
                    generalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybutton));
                    femaleLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    tatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    ptatkalLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.greybuttonplane));
                    seniorLayout.setBackground(ContextCompat.getDrawable(TrainSearchNu.this, R.drawable.lightbuttonright));
                    generalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    femaleCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    tatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    ptatkalCheckBox.setTextColor(getResources().getColor(R.color.chkblack));
                    seniorCheckBox.setTextColor(getResources().getColor(R.color.txtblue));
                    // tint setup
                    tintCheckBox(generalCheckBox, R.color.chkbg);
                    tintCheckBox(femaleCheckBox, R.color.chkbg);
                    tintCheckBox(tatkalCheckBox, R.color.chkbg);
                    tintCheckBox(ptatkalCheckBox, R.color.chkbg);
                    tintCheckBox(seniorCheckBox, R.color.txtblue);
                } else {
                    // Prevent unchecking Senior if all other checkboxes are unchecked
                    if (!generalCheckBox.isChecked() && !femaleCheckBox.isChecked() && !tatkalCheckBox.isChecked() && !ptatkalCheckBox.isChecked()) {
                        seniorCheckBox.setChecked(true);
                        FlightUtils.cabinClass = "SS";
                    }
                }
            }
        });

        // The search chain runs validateSearchInputs, then FlightUtils.ensureSessionLoaded, then
        // CheckRenewalTask. That task chooses between the expired dialog, the renewal screen and
        // RegisterDeviceTask, and only RegisterDeviceTask's success opens the availability screen.
        searchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateSearchInputs()) {
                    if (FlightUtils.ensureSessionLoaded(TrainSearchNu.this)) {
                        new CheckRenewalTask().execute();
                    }
                }
            }
        });

        manageBookingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Dashboard = new Intent(TrainSearchNu.this, BookedHistoryTrainNu.class);
                startActivity(Dashboard);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });

        tdrCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent Tdr = new Intent(TrainSearchNu.this, TDRListNu.class);
                startActivity(Tdr);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });

        cancellationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent cancelList = new Intent(TrainSearchNu.this, CancellationListNu.class);
                startActivity(cancelList);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

            }
        });

        // Changes the header text, shows the favourite list instead of the recent one, and swaps
        // this card for the book ticket card, which reverses all three changes.
        favouriteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                headerText.setText("Favourite Journey");
                recentScroll.setVisibility(View.GONE);
                favouriteScroll.setVisibility(View.VISIBLE);

                favouriteCard.setVisibility(View.GONE);
                bookTicketCard.setVisibility(View.VISIBLE);

            }
        });

        bookTicketCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                headerText.setText("Book Train Tickets");
                recentScroll.setVisibility(View.VISIBLE);
                favouriteScroll.setVisibility(View.GONE);

                bookTicketCard.setVisibility(View.GONE);
                favouriteCard.setVisibility(View.VISIBLE);

            }
        });

        // Load the animation from the XML resource
        Animation blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);

        // Start the animation on the view
        newBadgeText.startAnimation(blinkAnimation);

        // Opens the document menu built by showAppFormDialog.
        downloadCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showAppFormDialog();

            }
        });

        // Downloads the Refund_TDR_Policy address as Train_Refund_TDR_Policy.pdf through
        // DownloadPdfTask, which opens the file once it is saved.
        refundPolicyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String link = prefs.getString("Refund_TDR_Policy");

                int pCheckRead = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int pCheckWrite = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int pCheckCAMERA = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);
                if (pCheckRead != 0 && pCheckWrite != 0 && pCheckCAMERA != 0) {

                    ActivityCompat.requestPermissions(TrainSearchNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);

                    int pCountAfter1 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int pCountAfter2 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int pCountAfter3 = ContextCompat.checkSelfPermission(TrainSearchNu.this, Manifest.permission.CAMERA);

                    if (pCountAfter1 == 0 && pCountAfter2 == 0 && pCountAfter3 == 0) {
                    } else {
                    }

                }
                downloadPdf(link, "Train_Refund_TDR_Policy");

            }
        });

        railwayCertCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The certificate request starts only when FlightUtils.ensureSessionLoaded returns
                // true.
                if (FlightUtils.ensureSessionLoaded(TrainSearchNu.this)) {
                    new FetchDownloadLinkTask().execute();
                }
            }
        });

        // Opens PendingTracksNu. The separate updatesButton below is what fetches the updates
        // popup.
        updateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pendingrefundList = new Intent(TrainSearchNu.this, PendingTracksNu.class);
                startActivity(pendingrefundList);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

            }
        });

        // Listener for fileTdrCard
        fileTdrCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent pendingrefundList = new Intent(TrainSearchNu.this, FileTDRNu.class);
                startActivity(pendingrefundList);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

            }
        });

        pendingOtpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent otpPendingList = new Intent(TrainSearchNu.this, OTPpendingListNu.class);
                startActivity(otpPendingList);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

            }
        });

        renewalOtpCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent otpScreen = new Intent(TrainSearchNu.this, TrainRenewalOTP.class);
                startActivity(otpScreen);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

            }
        });


        checkStatusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent pnrCheck = new Intent(TrainSearchNu.this, CheckPNRstatusNu.class);
                startActivity(pnrCheck);
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);


            }
        });

        updatesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts FetchUpdatesTask directly; the same task also runs at the end of the
                // pending-cancellation flow.
                new FetchUpdatesTask().execute();

            }
        });

    }

    // show the welcome fragment after a successful login
    public void showLoginFragment() {
        // A new TrainAcknowledgementFragment replaces the content of rel_1 and is tagged with its simple class
        // name. onCreate calls this only once per LoginSuccess flag.
        TrainAcknowledgementFragment fragment = new TrainAcknowledgementFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.rel_1, fragment, TrainAcknowledgementFragment.class.getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Opens appFolderName/fileName.docx from the folder DownloadDocxTask writes to, with the Word
     * document MIME type and a read grant on the FileProvider URI. If no app can open it, a toast
     * is shown.
     */
    public void openDocx(String fileName){
        String appFolderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File docxFile = new File(appFolderPath, fileName + ".docx");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri docxUri = FileProvider.getUriForFile(this, "com.pelrelio.android.provider", docxFile);
        intent.setDataAndType(docxUri, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the PDF that DownloadPdfTask has just saved. Unlike openPdf it does not trim the name
     * or create the folder, since the task has already written the file there.
     */
    public void viewDownloadedPdf(String fileName){
        String appFolderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File pdfFile = new File(appFolderPath, fileName + ".pdf");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri pdfUri = FileProvider.getUriForFile(this, "com.pelrelio.android.provider", pdfFile);
        intent.setDataAndType(pdfUri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the update text for the stored TRAIN_USER_ID with the FETCH flag and zero amounts,
     * showing the spinner in place of the updates icon while it runs. RESULTCODE 01 opens
     * showUpdatesDialog with RESULT; any other code shows ERRORMSG as a toast. Exceptions are
     * swallowed in both steps, so a failed call ends with only the spinner reset.
     */
    public class FetchUpdatesTask extends AsyncTask<String, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();

            if (!FlightUtils.isNetworkAvailable(TrainSearchNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        updatesLoader.setVisibility(View.VISIBLE);
                        updatesIcon.setVisibility(View.GONE);
                    }
                });
            }

        }

        protected String doInBackground(String... arg0) {
            try {
                JSONObject object = new JSONObject();
                object.put("strTerminalID", FlightUtils.terminalId);
                object.put("strAgentID", FlightUtils.agencyId);
                object.put("strUserName", FlightUtils.username);
                object.put("strTerminalType", FlightUtils.terminalType);
                object.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                object.put("strSequenceID",  PendingTracks.currentTimestamp());
                object.put("strWRLTCID",prefs.getString("TRAIN_USER_ID"));
                object.put("strFlag","FETCH");
                object.put("RenewalAmt",0);
                object.put("GSTOnRenewal",0);
                object.put("TotalAmt",0);
                object.put("strPlanName","");

                new StringBuilder().append("------").append(object);
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                // responseJson is reset to an empty object before the call. If the client throws,
                // onPostExecute reads that empty object, getString throws, and the catch drops the
                // result silently.
                responseJson = new JSONObject();
                responseJson = client.trainUpdatePopup(object);
                new StringBuilder().append("------").append(responseJson.toString());
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The spinner is hidden here even when onPreExecute skipped showing it because the
            // network was down.
            runOnUiThread(new Runnable() {
                public void run() {
                    updatesLoader.setVisibility(View.GONE);
                    updatesIcon.setVisibility(View.VISIBLE);
                }
            });

            try {
                // The reply must contain all three keys; a missing one throws before either
                // branch, and nothing is shown.
                updateResultCode = responseJson.getString("RESULTCODE");
                updateErrorMessage = responseJson.getString("ERRORMSG");
                updateResult = responseJson.getString("RESULT");

                if (updateResultCode.equals("01")) {
                    showUpdatesDialog(updateResult);
                }
                else{
                    FlightUtils.showCustomToast(updateErrorMessage,TrainSearchNu.this);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Downloads a file with an HTTP GET and saves it as appFolderName/fileName.pdf in the app's
     * external Downloads folder, then opens it with viewDownloadedPdf. Only a 200 response is
     * saved; other codes and any exception return false and lead to the failure toast. The loading
     * dialog is shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
     */
    public class DownloadPdfTask extends AsyncTask<String, Void, Boolean> {

        private Context context;
        public String fileName;
        /**
         * This initial dialog is replaced in onPreExecute by a LoadingDialog instance, so
         * onPostExecute dismisses the dialog that was actually shown.
         */
        ProgressDialog progressDialog = new ProgressDialog(TrainSearchNu.this, R.style.Theme_MyDialog);

        public DownloadPdfTask(Context context, String fileName) {
            this.context = context;
            this.fileName = fileName;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String pdfUrl = params[0];

            try {
                URL url = new URL(pdfUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // Any status other than 200, such as 404, returns false without writing a file.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

                    // Get the app-specific external storage directory
                    String appFolderPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
                    File appDir = new File(appFolderPath);
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    File file = new File(appDir, fileName + ".pdf");

                    // A new FileOutputStream truncates an existing file, so downloading the same
                    // name again replaces the old copy. Bytes are copied in 1024-byte chunks until
                    // read returns -1.
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, bytesRead);
                        }
                    } finally {
                        fileOutputStream.close();
                        inputStream.close();
                        urlConnection.disconnect();
                    }

                    return true; // Download successful
                } else {
                    new StringBuilder().append("Failed to download Word document. Response code: ").append(urlConnection.getResponseCode());
                    return false; // Download failed
                }
            } catch (Exception e) {
                new StringBuilder().append("Error downloading Word document: ").append(e.getMessage());
                return false; // Download failed
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            progressDialog.dismiss();
            // success is true only when the whole body was written and both streams were closed
            // without an exception.
            if (success) {
                FlightUtils.showCustomToast("downloaded successfully.",TrainSearchNu.this);
                // The file is opened on the UI thread right after the toast, from the path the
                // background step just wrote.
                viewDownloadedPdf(fileName);
            } else {
                FlightUtils.showCustomToast("downloaded failed.",TrainSearchNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = LoadingDialog.create(TrainSearchNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Same download flow as DownloadPdfTask, but the file is saved as fileName.docx and opened
     * with openDocx; showRefundFormDialog uses it for the refund format document.
     */
    public class DownloadDocxTask extends AsyncTask<String, Void, Boolean> {

        private Context context;
        public String fileName;
        ProgressDialog progressDialog = new ProgressDialog(TrainSearchNu.this, R.style.Theme_MyDialog);

        public DownloadDocxTask(Context context, String fileName) {
            this.context = context;
            this.fileName = fileName;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String pdfUrl = params[0];

            try {
                URL url = new URL(pdfUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());

                    // Get the app-specific external storage directory
                    String appFolderPath = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
                    File appDir = new File(appFolderPath);
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    File file = new File(appDir, fileName + ".docx");

                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, bytesRead);
                        }
                    } finally {
                        fileOutputStream.close();
                        inputStream.close();
                    }

                    return true; // Download successful
                } else {
                    new StringBuilder().append("Failed to download Word document. Response code: ").append(urlConnection.getResponseCode());
                    return false; // Download failed
                }
            } catch (Exception e) {
                new StringBuilder().append("Error downloading Word document: ").append(e.getMessage());
                return false; // Download failed
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            progressDialog.dismiss();
            if (success) {
                FlightUtils.showCustomToast("downloaded successfully.",TrainSearchNu.this);
                openDocx(fileName);
            } else {
                FlightUtils.showCustomToast("downloaded failed.",TrainSearchNu.this);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = LoadingDialog.create(TrainSearchNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Asks the server for pending cancellations. The background step stores strMessage and
     * ResultCode from FetchPendingCancellationResult. In onPostExecute, ResultCode 01 loads
     * strDBRawMessage and opens the pending sheet, while any other code goes straight to
     * FetchUpdatesTask when a TRAIN_USER_ID is stored. Both paths end with the updates fetch,
     * because closing the sheet also starts it.
     */
    public class FetchPendingCancellationTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(TrainSearchNu.this, R.style.Theme_MyDialog);

        protected void onPreExecute() {
            super.onPreExecute();

            if (!FlightUtils.isNetworkAvailable(TrainSearchNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(TrainSearchNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

        protected String doInBackground(String... arg0) {
            try {

                JSONObject data = new JSONObject();
                JSONObject object = new JSONObject();
                object.put("StrAgentID", FlightUtils.agencyId);
                object.put("StrTerminalID", FlightUtils.terminalId);
                object.put("StrUserName", FlightUtils.username);
                object.put("StrIpaddress", TravelApiClient.getLocalIpv4Address());
                object.put("StrSequence", PendingTracks.currentTimestamp());
                object.put("StrTerminalType", FlightUtils.terminalType);

                // The server receives the inner object as a JSON string inside StrRequest, not as
                // a nested object.
                data.put("StrRequest", String.valueOf(object));

                new StringBuilder().append("------").append(data);
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                responseJson = new JSONObject();
                responseJson = client.fetchPendingCancellation(data);
                // A reply without FetchPendingCancellationResult throws JSONException here, which
                // is printed, and pendingResultCode keeps its earlier value.
                pendingMessage = responseJson.getJSONObject("FetchPendingCancellationResult").getString("strMessage");
                pendingResultCode = responseJson.getJSONObject("FetchPendingCancellationResult").getString("ResultCode");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // When onPreExecute skipped the loading dialog for lack of network, this cancels the
            // unshown dialog from the field initializer instead.
            progressDialog.cancel();
            try {

                if (pendingResultCode.equals("01")) {
                    pendingRawMessage = responseJson.getJSONObject("FetchPendingCancellationResult").getString("strDBRawMessage");
                    showPendingOtpSheet();
                } else{
                    if(!prefs.getString("TRAIN_USER_ID").equals("")) {
                        new FetchUpdatesTask().execute();
                    }
                }

            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }
    }

    /**
     * Looks up station details for the saved TRAIN_To code when onCreate restores a cached search.
     * The request carries the terminal and agent fields, a fixed sequence number 0 and the code.
     * The reply's Fetch_Train_CitiesResult flag, strResult and strError go into the shared station
     * fields. On success applyDestinationStation fills the origin side and then starts
     * FetchOriginStationsTask.
     */
    public class FetchDestStationsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(TrainSearchNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                try {
                    JSONObject requestObject = new JSONObject();
                    requestObject.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                    requestObject.put("TerminalID", FlightUtils.terminalId);

                    requestObject.put("sequenceNo", "0");
                    requestObject.put("strResult", "");
                    requestObject.put("STATUS", "");
                    requestObject.put("strError", "");
                    requestObject.put("AgentId", FlightUtils.agencyId);
                    requestObject.put("TerminalType", FlightUtils.terminalType);
                    requestObject.put("UserName", FlightUtils.username);
                    requestObject.put("CODE", prefs.getString("TRAIN_To").trim());

                    TravelApiClient client = new TravelApiClient(getApplicationContext());

                    stationsRequest = new JSONObject();
                    stationsRequest = requestObject;

                    if (FlightUtils.isNetworkAvailable(TrainSearchNu.this)) {
                        // Fetch the station details
                        try {
                            new StringBuilder().append("---").append(stationsRequest);
                            // A null reply makes getBoolean throw NullPointerException, which is
                            // caught here and leaves stationsSuccess at its previous value.
                            stationsRequest = client.fetchTrainCities(stationsRequest); // Fetch train cities with station details

                            // Handle the response (parsing and validation)
                            stationsSuccess = stationsRequest.getBoolean("Fetch_Train_CitiesResult");
                            stationsResult = stationsRequest.getString("strResult");
                            stationsError = stationsRequest.getString("strError");

                        } catch (NullPointerException e) {
                            // Null responses are ignored
                        }
                    }
                } catch (JSONException e) {
                    // JSONException handling
                    e.printStackTrace();
                    new StringBuilder().append("----JSONException-----22222---").append(e);
                }
            } catch (Exception e) {
                new StringBuilder().append("----JSONException-----22222---").append(e);
            }
            return null;  // Final return at the end
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Check if the response was successful
                if (stationsSuccess) {
                    // strResult is JSON text, and P_FETCH_TRAIN_STATIONS inside it is read as a
                    // string and parsed again as an array, so the station list is encoded twice.
                    JSONObject resultJson = new JSONObject(stationsResult);
                    String stationsResultList = resultJson.getString("P_FETCH_TRAIN_STATIONS");
                    JSONArray stationsArray = new JSONArray(stationsResultList);

                    // Apply the fetched station data to the UI
                    applyDestinationStation(stationsArray);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }
    }

    /**
     * Second station lookup, for the saved TRAIN_From code. It is started only by
     * applyDestinationStation, and on success applyOriginStation fills the destination side.
     */
    public class FetchOriginStationsTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(TrainSearchNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                try {
                    JSONObject requestObject = new JSONObject();
                    requestObject.put("IpAddress", TravelApiClient.getLocalIpv4Address());
                    requestObject.put("TerminalID", FlightUtils.terminalId);

                    requestObject.put("sequenceNo", "0");
                    requestObject.put("strResult", "");
                    requestObject.put("STATUS", "");
                    requestObject.put("strError", "");
                    requestObject.put("AgentId", FlightUtils.agencyId);
                    requestObject.put("TerminalType", FlightUtils.terminalType);
                    requestObject.put("UserName", FlightUtils.username);
                    requestObject.put("CODE", prefs.getString("TRAIN_From").trim());

                    TravelApiClient client = new TravelApiClient(getApplicationContext());

                    stationsRequest = new JSONObject();
                    stationsRequest = requestObject;

                    if (FlightUtils.isNetworkAvailable(TrainSearchNu.this)) {
                        // Fetch the station details
                        try {
                            new StringBuilder().append("---").append(stationsRequest);
                            // The reply replaces the request in the shared stationsRequest field,
                            // and the three station fields read below are the same ones
                            // FetchDestStationsTask wrote.
                            stationsRequest = client.fetchTrainCities(stationsRequest); // Fetch train cities with station details

                            // Handle the response (parsing and validation)
                            stationsSuccess = stationsRequest.getBoolean("Fetch_Train_CitiesResult");
                            stationsResult = stationsRequest.getString("strResult");
                            stationsError = stationsRequest.getString("strError");

                        } catch (NullPointerException e) {
                            // Null responses are ignored
                        }
                    }
                } catch (JSONException e) {
                    // JSONException handling
                    e.printStackTrace();
                    new StringBuilder().append("----JSONException-----22222---").append(e);
                }
            } catch (Exception e) {
                new StringBuilder().append("----JSONException-----22222---").append(e);
            }
            return null;  // Final return at the end
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // Check if the response was successful
                if (stationsSuccess) {
                    JSONObject resultJson = new JSONObject(stationsResult);
                    String stationsResultList = resultJson.getString("P_FETCH_TRAIN_STATIONS");
                    JSONArray stationsArray = new JSONArray(stationsResultList);

                    // Apply the fetched station data to the UI
                    applyOriginStation(stationsArray);
                }
            } catch (Exception e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }
    }

    /**
     * Requests the railway certificate for the stored TRAIN_USER_ID. A Status of 01 means Result
     * holds the file link, which downloadAndOpenPdf saves under the terminal id and opens; any
     * other status shows Message. The loading dialog is shown without a network check and is
     * cancelled when the reply is handled.
     */
    public class FetchDownloadLinkTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(TrainSearchNu.this, R.style.Theme_MyDialog);

        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = LoadingDialog.create(TrainSearchNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        protected String doInBackground(String... arg0) {
            try {

                JSONObject object = new JSONObject();
                object.put("StrUserName",FlightUtils.username);
                object.put("StrAgentID",FlightUtils.agencyId);
                object.put("StrIpaddress", TravelApiClient.getLocalIpv4Address());
                object.put("StrTerminalID",FlightUtils.terminalId);
                object.put("StrTerminalType",FlightUtils.terminalType);
                object.put("StrSequence",  PendingTracks.currentTimestamp());
                object.put("StrIrctcUserName",prefs.getString("TRAIN_USER_ID"));

                TravelApiClient client = new TravelApiClient(getApplicationContext());
                downloadResponse = new JSONObject();
                // downloadResponse first holds the request and then the reply. If the call throws,
                // it still holds the request, so onPostExecute finds no Status key and the
                // JSONException is printed.
                downloadResponse = object;

                new StringBuilder().append("---").append(downloadResponse);
                downloadResponse = client.mobileRailwayCertificate(downloadResponse);

                new StringBuilder().append("------").append(downloadResponse.toString());
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder().append("-----").append(e);

            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {

                final String status, message, link;
                status = downloadResponse.getString("Status").trim().toString();
                message = downloadResponse.getString("Message").trim().toString();
                link = downloadResponse.getString("Result").trim().toString();

                // Only Status 01 starts the download. The trimmed Message text is shown for any
                // other value.
                if (status.equals("01")) {
                    FlightUtils.showCustomToast("Opening Download Dialog, Please Wait..",TrainSearchNu.this);
                    downloadAndOpenPdf(FlightUtils.terminalId, link);
                } else {
                    FlightUtils.showCustomToast(message,TrainSearchNu.this);
                }
            } catch (NullPointerException e) {
                new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the device for train booking, using IMEI and TRAIN_MAC_ID from prefs and
     * environment M. On ResultCode 1 it saves the form to prefs as TRAIN_From, TRAIN_To, the names
     * in name(code) form and TRAIN_Date, records the recent search, stores TrainQuota and
     * PT_Allow, and opens TrainAvailabiltyNu. Any other code shows a generic error dialog, and an
     * exception while handling the reply shows a connection error.
     */
    public class RegisterDeviceTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(TrainSearchNu.this, R.style.Theme_MyDialog);
        protected void onPreExecute() {
            super.onPreExecute();

            if (!FlightUtils.isNetworkAvailable(TrainSearchNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(TrainSearchNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

        protected String doInBackground(String... arg0) {
            try {

                JSONObject object = new JSONObject();
                insertResultCode = "";
                object.put("StrUserName",FlightUtils.username);
                object.put("StrAgentId",FlightUtils.agencyId);
                object.put("StrTerminalId",FlightUtils.terminalId);
                object.put("StrDeviceId",prefs.getString("IMEI"));
                object.put("StrRegisterId",prefs.getString("TRAIN_MAC_ID"));
                object.put("Environment","M");
                object.put("SequenceID","");
                object.put("ipaddress", TravelApiClient.getLocalIpv4Address());

                new StringBuilder().append("------").append(object);
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                responseJson = new JSONObject();
                responseJson = client.insertTrainDeviceId(object,"");
                if (!responseJson.equals("")&&responseJson != null) {
                    insertResultJson = responseJson.getJSONObject("InsertTrain_DeviceIDResult");
                    insertResultCode = insertResultJson.getString("ResultCode");
                    insertMessage = insertResultJson.getString("MessageToCustomer");
                } else {
                    Toast.makeText(getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {

                if (insertResultCode.equals("1")) { // Insert success
                    // Station text ABC,Foo gives code ABC and name Foo(ABC), the same name(code)
                    // form that onCreate repairs when restoring a cached search.
                    String[] arrayOrigin = originStationText.getText().toString().trim().split(",");
                    String[] arrayDest = destStationText.getText().toString().trim().split(",");
                    String fromCode = arrayOrigin[0];
                    String fromStation = arrayOrigin[1]+"("+arrayOrigin[0]+")";
                    String toCode = arrayDest[0];
                    String toStation = arrayDest[1]+"("+arrayDest[0]+")";
                    prefs.putString("TRAIN_From", fromCode);
                    prefs.putString("TRAIN_To", toCode);
                    prefs.putString("TRAIN_FromName", fromStation);
                    prefs.putString("TRAIN_ToName", toStation);
                    prefs.putString("TRAIN_Date", selectedDate.trim());
                    // searchTrains writes the recent-search row from the same views and
                    // selectedDate before the screen changes.
                    searchTrains();
                    prefs.putString("TrainQuota",FlightUtils.cabinClass);
                    // PT_Allow is T for every quota except PT. For PT it is T only when PT_Enable
                    // is the string true, so PT with PT_Enable false gives F.
                    prefs.putString("PT_Allow",FlightUtils.cabinClass.equals("PT")?prefs.getString("PT_Enable").equals("true")?"T":"F":"T");
                    Intent searchList = new Intent(TrainSearchNu.this, TrainAvailabiltyNu.class);
                    startActivity(searchList);
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                } else {
                    FlightUtils.showErrorDialog("Unable to get Availability, Try again later", TrainSearchNu.this);
                }
            } catch (Exception e) {
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n", TrainSearchNu.this);
            }
        }
    }

    /**
     * First step after a valid search: fetches the renewal status for the stored TRAIN_USER_ID
     * with the FETCH flag and zero amounts. When RailwayDongleRenewalResult is true, strResult is
     * parsed and ALLOW_BOOK of the first RENEWALDETAILS entry decides: B shows the expired dialog,
     * R opens TrainRenewalOTP, and any other value starts RegisterDeviceTask. A false flag shows
     * strErrorMsg, and any parse failure, including an empty RENEWALDETAILS array, shows the
     * connection error dialog.
     */
    public class CheckRenewalTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(TrainSearchNu.this, R.style.Theme_MyDialog);
        protected void onPreExecute() {
            super.onPreExecute();

            if (!FlightUtils.isNetworkAvailable(TrainSearchNu.this)) {
                Toast.makeText(getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog = LoadingDialog.create(TrainSearchNu.this);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

        protected String doInBackground(String... arg0) {
            try {

                JSONObject object = new JSONObject();
                object.put("TotalAmt","0.0");
                object.put("GSTOnRenewal","0.0");
                object.put("strWRLTCID",prefs.getString("TRAIN_USER_ID"));
                object.put("strSequenceID",  PendingTracks.currentTimestamp());
                object.put("strTerminalID",FlightUtils.terminalId);
                object.put("strTerminalType",FlightUtils.terminalType);
                object.put("strIpAddress",TravelApiClient.getLocalIpv4Address());
                object.put("strUserName",FlightUtils.username);
                object.put("strPlanName","");
                object.put("strAgentID",FlightUtils.agencyId);
                object.put("RenewalAmt","0.0");
                object.put("strFlag","FETCH");

                new StringBuilder().append("------").append(object);
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                // Reset to an empty object first, so a failed call leaves nothing to read and
                // onPostExecute falls through to the connection error dialog.
                renewalResponse = new JSONObject();
                renewalResponse = client.railwayDongleRenewal(object);
                new StringBuilder().append("------").append(renewalResponse.toString());
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {

                renewalSuccess = renewalResponse.getBoolean("RailwayDongleRenewalResult");
                renewalResult = renewalResponse.getString("strResult");
                renewalErrorMessage = renewalResponse.getString("strErrorMsg");

                if(renewalSuccess){
                    JSONObject renewalDetailsObj = new JSONObject(renewalResult);
                    JSONArray railwayObjArray = renewalDetailsObj.getJSONArray("RENEWALDETAILS");
                    // Only the first entry is examined; any further entries in RENEWALDETAILS are
                    // ignored.
                    JSONObject railwayObj = railwayObjArray.getJSONObject(0);
                    new StringBuilder().append("------").append(railwayObj.getString("ALLOW_BOOK"));
                    if(railwayObj.getString("ALLOW_BOOK").equals("B")){
                        String msg ="Your ID has been expired, Please contact with your respective sales person for more information.";
                        showIdExpiredDialog(msg);
                    }
                    else if(railwayObj.getString("ALLOW_BOOK").equals("R")){
                        Intent renewalScreen = new Intent(TrainSearchNu.this,TrainRenewalOTP.class);
                        startActivity(renewalScreen);
                        overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                    }
                    else{
                        new RegisterDeviceTask().execute();
                    }
                }
                else{
                    FlightUtils.showErrorDialog(renewalErrorMessage, TrainSearchNu.this);
                }
            } catch (Exception e) {
                FlightUtils.showErrorDialog("Unable to connect Remote Server,\n Please try again.!\n", TrainSearchNu.this);
            }
        }
    }

}
