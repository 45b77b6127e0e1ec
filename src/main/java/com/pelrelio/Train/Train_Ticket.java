/*
 * Shows a booked train ticket read from a stored JSON session value and lets the user email,
 * download, print or share its PDF copy. onCreate fills the screen from the first entry of the BDT
 * array and wires four buttons; download, share and print first pass a storage and camera
 * permission check, whose result can also arrive later in onRequestPermissionsResult. Each action
 * runs an AsyncTask that posts the same ticket request through TravelApiClient.sendTrainMail, with
 * print option M for email and P for the rest, and stores the reply's Status, Error and Result in
 * shared fields. onPostExecute reads those fields on the UI thread and, on success, hands Result
 * to PdfDownloader, whose callback opens, prints or shares the saved file.
 */
package com.pelrelio.Train;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.pelrelio.android.Home_pelrelio;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.prefs.RacDatabaseHelper;

import app.net2.TravelApiClient;
import app.print.FilePrintAdapter;
import app.util.FlightUtils;

import download.PdfDownloadHelper.DownloadCallback;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pdf.PdfCache;
import pdf.PdfDownloader;
import base.BaseActivity;

public class Train_Ticket extends BaseActivity {

    /**
     * Reply fields shared by all four tasks. doInBackground writes them on a worker thread and
     * onPostExecute reads them on the UI thread. ticketResult is then passed to PdfDownloader, so
     * a download, print or share uses whatever Result the latest finished task stored.
     */
    String errorMessage,status,ticketResult,mode;
    /**
     * The local part allows letters, digits, underscore, hyphen and plus, with dot-separated
     * pieces. After the at sign the domain must end in a dot and at least two letters, so a domain
     * with no dot at all is rejected.
     */
    String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    TextView fromStation,toStation,trainNumber,trainName,departureDate,arrivalTime;
    TextView seatCount,seatClass,pnrText,ticketNumbers,bookingClassText;
    LinearLayout downloadButton,mailButton,printButton;
    /**
     * Set from the share pop-up just before shareViaWhatsapp reads it to build the target chat id.
     */
    String whatsappNumber;

    RacDatabaseHelper connectionDetector;
    View contentView;
    MoneyPrefs sessionManager;
    /**
     * response first holds the outgoing request object and is then replaced by the server reply
     * inside each task.
     */
    JSONObject ticketJson,response;

    /**
     * One Dialog instance reused by the email and share pop-ups; each call to setContentView swaps
     * its layout, so only one pop-up can be shown at a time.
     */
    Dialog dialog;
    SharedPreferences sharedPreferences;
    /**
     * userId holds the ticket's SPN value. It is sent as strPnr in every request and names the
     * file used for sharing, while download and print name their file after the PNR shown on
     * screen.
     */
    String emailAddress,userId;
    /**
     * Static, so the last captured bitmap is held at class level rather than per screen.
     */
    static Bitmap screenShot;
    Typeface latoBold,latoHeavy,latoRegular,robotoBold,robotoMedium;
     LinearLayout shareButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the platform throws;
        // this is why both calls come first.
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        String appType = SplashscreenActivity.appVersion;
        setContentView(R.layout.activity_train__ticket);
        // Installing a VM policy built with no detections turns off every VM-level StrictMode
        // check for the process, including the one on file URIs passed to other apps.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        connectionDetector = new RacDatabaseHelper(Train_Ticket.this);
        sessionManager = MoneyPrefs.getInstance(this);
        sharedPreferences = getSharedPreferences("share", Context.MODE_PRIVATE);

        latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

        // requestFeature on the dialog's window has to happen before any setContentView on it,
        // which showEmailDialog and showShareDialog do later.
        dialog = new Dialog(Train_Ticket.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Runs on every onCreate, so a recreated activity reports the success event again.
        SplashscreenActivity.sendTrackingEvent("Train Booking Success","Booking","Booking","Train Booking Success",Train_Ticket.this);

        fromStation = (TextView) findViewById(R.id.txt_from_H);
        toStation = (TextView) findViewById(R.id.txt_TO_H);
        trainName = (TextView) findViewById(R.id.H_txt_train_name);
        trainNumber = (TextView) findViewById(R.id.H_txt_train_no);
        departureDate = (TextView) findViewById(R.id.txt_edtdepature);
        arrivalTime = (TextView) findViewById(R.id.edt_arrival);
        seatCount = (TextView) findViewById(R.id.txt_H_seats);
        pnrText = (TextView) findViewById(R.id.txt_R_PNR);
        ticketNumbers = (TextView) findViewById(R.id.txt_ticket_nos);
        bookingClassText = (TextView) findViewById(R.id.txt_b_class);
        downloadButton=(LinearLayout)findViewById(R.id.btn_download);
        mailButton=(LinearLayout)findViewById(R.id.btn_mail);

        fromStation.setTypeface(robotoMedium);
        toStation.setTypeface(robotoMedium);
        trainName.setTypeface(robotoMedium);
        trainNumber.setTypeface(robotoMedium);
        departureDate.setTypeface(robotoMedium);
        arrivalTime.setTypeface(robotoMedium);
        seatCount.setTypeface(robotoMedium);
        pnrText.setTypeface(robotoMedium);
        ticketNumbers.setTypeface(robotoMedium);
        bookingClassText.setTypeface(robotoMedium);
        printButton = (LinearLayout) findViewById(R.id.btn_print);

        TextView textView1 = (TextView) findViewById(R.id.txt_1);
        TextView textView2 = (TextView) findViewById(R.id.txt_2);
        TextView textView3 = (TextView) findViewById(R.id.txt_3);
        TextView textView4 = (TextView) findViewById(R.id.txt_4);

        textView1.setTypeface(latoRegular);
        textView2.setTypeface(latoRegular);
        textView3.setTypeface(latoRegular);
        textView4.setTypeface(latoRegular);

        // Any missing key or bad JSON jumps to the catch, leaving the remaining views with their
        // layout text and, if it fails before SPN is read, userId null.
        try {
            ticketJson = new JSONObject(sessionManager.getString("Train_Final_Ticket"));
            new StringBuilder().append("").append(sessionManager.getString("Train_Final_Ticket"));
            // Only the first BDT entry supplies the train, stations, date, PNR, quota and class;
            // the array length gives the passenger count.
            JSONArray detailsArray = ticketJson.getJSONArray("BDT");
            JSONObject detailsObject = detailsArray.getJSONObject(0);
            trainName.setText(detailsObject.getString("TNA"));
            trainNumber.setText(detailsObject.getString("TNO"));
            fromStation.setText(detailsObject.getString("DEP"));
            toStation.setText(detailsObject.getString("ARR"));
            String depatureDate = detailsObject.getString("JDT");
            // Cutting the last nine characters leaves a yyyy-MM-dd prefix only when JDT carries
            // exactly nine extra characters after the date, such as a space and an hh:mm:ss time.
            // The parsed date is then shown as dd MMM yyyy.
            String newDate = depatureDate.substring(0, depatureDate.length() - 9);
            DateFormat formatter;
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = formatter.parse(newDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            DateFormat formatters = new SimpleDateFormat("dd MMM yyyy");
            String dateee = formatters.format(date);
            departureDate.setText(dateee);
            pnrText.setText(detailsObject.getString("PNR"));
            // The ticketNumbers view shows the quota name. A QOT of "ck" becomes "TATKAL(CK)", and
            // an unknown code is shown unchanged.
            ticketNumbers.setText(getQuotaName(detailsObject.getString("QOT")));
            bookingClassText.setText(getTrainClassName(detailsObject.getString("CLS")));
            userId = ticketJson.getString("SPN");
            // With three BDT entries this shows "3 Passenger"; the word is not pluralised.
            seatCount.setText(detailsArray.length() + " Passenger");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        shareButton=(LinearLayout)findViewById( R.id.share);
        // Share uses request code 124, download 123 and print 125; onRequestPermissionsResult uses
        // the same codes to pick which task to start.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The block is entered only when all three permissions are denied. If any one of
                // them is granted, the share task starts at once in the else branch.
                if (ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Two prompts are requested under the same code. The second asks for
                    // READ_MEDIA_IMAGES and READ_MEDIA_VIDEO from API 33 onward and
                    // WRITE_EXTERNAL_STORAGE below it.
                    ActivityCompat.requestPermissions(Train_Ticket.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            124);
                    List stringList= new ArrayList<>();
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                        stringList.add(Manifest.permission.READ_MEDIA_IMAGES);
                        stringList.add(Manifest.permission.READ_MEDIA_VIDEO);
                    }
                    else {
                        stringList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    ActivityCompat.requestPermissions(Train_Ticket.this, (String[]) stringList.toArray(new String[stringList.size()]),124);
                    // requestPermissions returns before the user answers, so this check sees only
                    // the state from before the prompt. The usual start therefore comes from
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                       new ShareTicketTask().execute();
                    }
                } else {
                    // At least one of the three permissions is already granted, so the request is
                    // sent without prompting.
                    new ShareTicketTask().execute();
                }
            }
        });

        // Same permission flow as the share button, but under request code 123 and ending in
        // DownloadTicketTask.
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with share, the prompt path is taken only when all three permissions are
                // denied.
                if (ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Train_Ticket.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            123);
                    List stringList= new ArrayList<>();
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                        stringList.add(Manifest.permission.READ_MEDIA_IMAGES);
                        stringList.add(Manifest.permission.READ_MEDIA_VIDEO);
                    }
                    else {
                        stringList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    ActivityCompat.requestPermissions(Train_Ticket.this, (String[]) stringList.toArray(new String[stringList.size()]),123);
                    if (ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        new DownloadTicketTask().execute();
                    }
                } else {
                    new DownloadTicketTask().execute();
                }
            }
        });
        // Email needs no permission because no file is written; it only sends the request with
        // print option M.
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailDialog();
            }
        });


        // Same permission flow again, under request code 125 and ending in PrintTicketTask.
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Train_Ticket.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            125);
                    List stringList= new ArrayList<>();
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
                        stringList.add(Manifest.permission.READ_MEDIA_IMAGES);
                        stringList.add(Manifest.permission.READ_MEDIA_VIDEO);
                    }
                    else {
                        stringList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    ActivityCompat.requestPermissions(Train_Ticket.this, (String[]) stringList.toArray(new String[stringList.size()]),125);
                    if (ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(Train_Ticket.this, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        new PrintTicketTask().execute();
                    }
                } else {
                    new PrintTicketTask().execute();
                }
            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, for example when the prompt is dismissed, does nothing. Only the
        // first permission's result decides; from API 33, where that storage permission cannot be
        // granted, the task starts whatever the results.
        if (grantResults.length != 0) {
            boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // Each request code maps to its task; an unknown code, or a denied first result below
            // API 33, falls through to the toast.
            if (requestCode == 123 && granted) {
                new DownloadTicketTask().execute();
            } else if (requestCode == 124 && granted) {
                new ShareTicketTask().execute();
            } else if (requestCode == 125 && granted) {
                new PrintTicketTask().execute();
            } else {
                Toast.makeText(Train_Ticket.this, "Grant Permission to download Ticket", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Turns on the root view's drawing cache, copies the cached bitmap, and turns the cache off
     * again. The copy is taken first so it is made while the cache is still enabled. The result is
     * also stored in the static screenShot field.
     */
    public static Bitmap getScreenShot(View view)
    {
        View screenView = view.getRootView();
        screenView.setDrawingCacheEnabled(true);
        screenShot = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        return screenShot;
    }
    /**
     * Builds two ACTION_SEND intents for the PDF, one per target package, and offers them through
     * a chooser. The file must already exist under the provider's paths; shareTicket reaches here
     * only after its download succeeds.
     */
    private void shareViaWhatsapp(final File pdfPath) {


        try {
        // The authority here is built from getPackageName(), while the data URIs below use a fixed
        // authority. The two agree only while the package name is "com.pelrelio.android".
        Uri uri = FileProvider.getUriForFile(Train_Ticket.this, getPackageName() + ".provider", pdfPath);
        new StringBuilder().append("=").append(uri.getPath());

        // The entered number has 91 put in front; an empty entry leaves just "91".
        String phone = "91"+whatsappNumber;
        // The first intent becomes the chooser's main target, and the whole list is also passed as
        // extra initial intents.
        List targetedShareIntents = new ArrayList();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        // Carries the content URI as a stream, plus a read grant flag, so the receiving app can
        // open a file that is private to this app.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.putExtra("jid", phone + "@s.whatsapp.net");
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);

        sharingIntent.setDataAndType(FileProvider.getUriForFile(Train_Ticket.this, "com.pelrelio.android.provider", pdfPath), "application/pdf");

        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.setPackage("com.whatsapp");
        sharingIntent.setType("application/pdf");
        targetedShareIntents.add(sharingIntent);

        // Same as the intent above, but for the second package name.
        Intent sharingIntentZ = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntentZ.putExtra("jid", phone + "@s.whatsapp.net");
        sharingIntentZ.setAction(Intent.ACTION_SEND);
        sharingIntentZ.putExtra(Intent.EXTRA_STREAM, uri);
        sharingIntentZ.setDataAndType(FileProvider.getUriForFile(Train_Ticket.this, "com.pelrelio.android.provider", pdfPath), "application/pdf");
        sharingIntentZ.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntentZ.setPackage("com.whatsapp.w4b");
        sharingIntentZ.setType("application/pdf");
        targetedShareIntents.add(sharingIntentZ);

        // The list always holds the two intents added above, so this branch is always taken.
        if (!targetedShareIntents.isEmpty()) {
            // Read grant is added to the chooser too; grantUriPermission then grants each target
            // package access to the URI directly, separately from the intent flags.
            Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.get(0), "Share PDF Ticket Copy");
            chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    (android.os.Parcelable[]) targetedShareIntents
                            .toArray(new android.os.Parcelable[]{}));
            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Train_Ticket.this.grantUriPermission("com.whatsapp", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Train_Ticket.this.grantUriPermission("com.whatsapp.w4b", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // An error from starting the chooser is shown as a toast. Errors from earlier steps,
            // such as building the URI, go to the outer catch and are only printed.
            try {
                startActivity(chooserIntent);
            }catch(Exception e) {
                Toast.makeText(Train_Ticket.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
               new StringBuilder().append("=").append(e);
            }
        }
        }catch(Exception e)
        {
            e.printStackTrace();
           new StringBuilder().append("=").append(e);
        }
    }
    /**
     * Shows text in a custom layout centered on screen for the short duration, in place of the
     * default toast look.
     */
    private void showCustomToast(String mEditText) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_views, null);

        Toast toast = new Toast(getApplicationContext());

        TextView text = (TextView) layout.findViewById(R.id.customToastText);
        text.setText(mEditText);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
    /**
     * Trims and upper-cases the code before comparing, so " 2a" maps to "SECOND AC(2A)". An
     * unrecognised code such as "XY" is returned as given, and a null code throws on toUpperCase.
     */
    public String getTrainClassName(String name) {
        String className = name;

        if (name.toUpperCase().trim().equals("1A")) {
            className = "FIRST AC(1A)";
        } else if (name.toUpperCase().trim().equals("EC")) {
            className = "EXECUTIVE CLASS(EC)";
        } else if (name.toUpperCase().trim().equals("2A")) {
            className = "SECOND AC(2A)";
        } else if (name.toUpperCase().trim().equals("FC")) {
            className = "FIRST CLASS(FC)";
        } else if (name.toUpperCase().trim().equals("3A")) {
            className = "THIRD AC(3A)";
        } else if (name.toUpperCase().trim().equals("3E")) {
            className = "THIRD AC ECONOMY(3E)";
        } else if (name.toUpperCase().trim().equals("CC")) {
            className = "CHAIR CAR(CC)";
        } else if (name.toUpperCase().trim().equals("SL")) {
            className = "SLEEPER CLASS(SL)";
        } else if (name.toUpperCase().trim().equals("2S")) {
            className = "SECOND SITTING(2S)";
        }
        return className;
    }
    /**
     * Posts agent_id and token as form fields to TravelApiClient's fcmInsertUrl on a worker
     * thread. The download and print failure handlers call it with the exception text as the
     * token.
     */
    public void registerToken(final String AgentId, final String Token) {

        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            @Override
            protected String doInBackground(String... params) {
                String agent_id = AgentId;
                String token = Token;
                List nameValuePairs = new ArrayList();
                nameValuePairs.add(new BasicNameValuePair("agent_id", agent_id));
                nameValuePairs.add(new BasicNameValuePair("token", token));
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    // A new TravelApiClient is built for each post only to read the URL field.
                    HttpPost httpPost = new HttpPost(new TravelApiClient(Train_Ticket.this).fcmInsertUrl);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        entity.consumeContent();
                    }
                }
                catch (ClientProtocolException e) {
                } catch (IOException e) {
                } finally {
                    // The connection manager is shut down in finally, whether the post succeeds or
                    // throws.
                    httpClient.getConnectionManager().shutdown();
                }
                // The same text is returned whether or not the post succeeded, and onPostExecute
                // does nothing with it.
                return "Data Inserted Successfully";
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(AgentId, Token);
    }

    /**
     * Fills the shared dialog with the email layout and hides the fare checkbox. Because the
     * dialog cannot be cancelled, it closes only through Cancel or a status of "1" in
     * EmailTicketTask.
     */
    public void showEmailDialog() {
        dialog.setContentView(R.layout.popup_email);
        dialog.setCancelable(false);
        Button send = (Button) dialog.findViewById(R.id.but_Send);
        Button cancel = (Button) dialog.findViewById(R.id.but_CANCEL);
        final EditText emailid = (EditText) dialog.findViewById(R.id.toaddres);
        CheckBox check = (CheckBox) dialog.findViewById(R.id.chkfare);
        check.setVisibility(View.INVISIBLE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emailAddress = emailid.getText().toString().trim();
                // An empty entry and an entry that fails emailPattern get different toasts; only a
                // matching address starts the task.
                if (emailAddress.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter valid email id", Toast.LENGTH_SHORT).show();
                } else if (!emailAddress.trim().matches(emailPattern)) {
                    Toast.makeText(getApplicationContext(), "Please enter your Valid Emailid", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The request object in EmailTicketTask sets strPrintoption to "M" itself.
                        mode = "M";
                     new  EmailTicketTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                       new StringBuilder().append("==").append(e);
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.show();

    }
    /**
     * Same matching as getTrainClassName: trimmed and case-insensitive, with unknown codes
     * returned as given. For example, "tq" becomes "TATKAL(TQ)".
     */
    public String getQuotaName(String code) {
        String quota = code;
        if (code.toUpperCase().trim().equals("GN")) {
            quota = "GENERAL(GN)";
        } else if (code.toUpperCase().trim().equals("PT")) {
            quota = "PREMIUM TATKAL(PT)";
        } else if (code.toUpperCase().trim().equals("LD")) {
            quota = "LADIES(LD)";
        } else if (code.toUpperCase().trim().equals("CK")) {
            quota = "TATKAL(CK)";
        } else if (code.toUpperCase().trim().equals("TQ")) {
            quota = "TATKAL(TQ)";
        } else if (code.toUpperCase().trim().equals("HP")) {
            quota = "PHYSICALLY HANDICAP(HP)";
        }
        return quota;
    }

    /**
     * Shown after shareTicket has saved the PDF. Send reads the number, points at the same
     * userId-named file in the same folder, and hands it to shareViaWhatsapp.
     */
    public void showShareDialog() {
        dialog.setContentView(R.layout.pop_ticket_share);
        dialog.setCancelable(false);
        Button send = (Button) dialog.findViewById(R.id.but_Send);
        Button cancel = (Button) dialog.findViewById(R.id.but_CANCEL);
        TextView numberText = (TextView) dialog.findViewById(R.id.Number);
        final EditText Numbers = (EditText) dialog.findViewById(R.id.Numbers);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               whatsappNumber = Numbers.getText().toString().trim();

                // The folder sits under the app's own external Downloads directory and is created
                // if missing. This path must match the one shareTicket wrote to, or the shared
                // file will not exist.
                String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                final File pdfPath = new File(
                        path,  userId+ ".pdf"
                );
                shareViaWhatsapp(pdfPath);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.show();

    }
    /**
     * Opens the PNR-named PDF that downloadTicket saved, using a content URI and an external
     * viewer.
     */
    public void openPdf(Uri pdfUri) {

        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file name comes from the PNR text on screen, matching the name downloadTicket saves
        // under.
        final File pdfPath = new File(
                path,
                  pnrText.getText().toString().trim() + ".pdf"
        );
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The content URI comes from the "com.pelrelio.android.provider" authority. Opening the
        // file needs the read-grant flag because the viewer is another app.
        intent.setDataAndType(FileProvider.getUriForFile(Train_Ticket.this, "com.pelrelio.android.provider", pdfPath), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // ActivityNotFoundException means no installed app handles application/pdf; the user gets
        // a toast instead of a crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(Train_Ticket.this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Stores the ReviewApp flag before leaving, for whatever screen reads it next.
        sessionManager.putString("ReviewApp", "True");
        Intent Home = new Intent(Train_Ticket.this, Home_pelrelio.class);
        startActivity(Home);
        // finish removes this screen, so pressing back on the home screen does not return to the
        // ticket.
        finish();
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
    }

    /**
     * Sends the ticket request with print option M. Status "1" counts as success; it closes the
     * email dialog and shows a toast. Any other status shows the Error text or the no-response
     * message.
     */
    public class EmailTicketTask extends AsyncTask<String, Integer, String> {
        /**
         * Replaced in onPreExecute by the LoadingDialog instance; the object created here is never
         * shown.
         */
        ProgressDialog progressDialog = new ProgressDialog(Train_Ticket.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // JSONObject.put with a null value removes the key, so a missing Username,
                // AgencyID or userId is left out of the request instead of being sent as null.
                JSONObject tickets = new JSONObject();
                tickets.put("strPnr", userId);
                tickets.put("strUsername", sharedPreferences.getString("Username", null));
                tickets.put("strEmailid",emailAddress);
                tickets.put("AgentID", sharedPreferences.getString("AgencyID", null));
                tickets.put("strIPaddress", "192.168.20.263");
                tickets.put("TerminalID", sessionManager.getString("TerminalID"));
                tickets.put("strPrintoption", "M");
                 TravelApiClient travelpiClient = new TravelApiClient(getApplicationContext());
               response = new JSONObject();
                response = tickets;
              new StringBuilder().append("---").append(response);
                 // The reply replaces the request in the shared response field. Status, Error and
                 // Result are then read from it into the fields that onPostExecute uses.
                 response = travelpiClient.sendTrainMail(response,"");
                new StringBuilder().append("------").append(response.toString());
                 // A missing key or a failed call throws here and is caught below, which sets an
                 // empty status and the no-response message.
                 status = response.getString("Status").trim().toString();
                 errorMessage = response.getString("Error").trim().toString();
                 ticketResult = response.getString("Result").trim().toString();

            } catch (Exception e) {
                e.printStackTrace();
               new StringBuilder().append("-----").append(e);
                status = "";
                errorMessage = "No response from server, please try again.";
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading dialog closes before the result is checked, so it goes away on both
            // success and failure.
            progressDialog.cancel();
            Toast toast;
            try {
                // After a failed request status is empty, so the no-response message is shown
                // and the email dialog stays open.
                if (status.equals("1")) {
                    dialog.dismiss();
                    toast = Toast.makeText(Train_Ticket.this, "Mail Sent Successfully", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(Train_Ticket.this, errorMessage, Toast.LENGTH_SHORT);
                }
                toast.show();
               } catch(NullPointerException e){
               new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground. The non-cancellable loading dialog
            // stays up until onPostExecute.
            progressDialog = LoadingDialog.create(Train_Ticket.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


    }
    /**
     * Saves the server's Result as a PDF named after the PNR text, in the app's Downloads
     * subfolder, and opens it when the save succeeds.
     */
    public void downloadTicket() {
        PdfCache.getInstance().prepare(getApplicationContext(), "pdf", false);

        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File pdfPath = new File(
                path,
                pnrText.getText().toString().trim() + ".pdf"
        );
        // ticketResult is the Result string stored by the last task that finished. The callback
        // either opens the file or reports the error through registerToken.
        PdfDownloader.download(getApplicationContext(), pdfPath, ticketResult, new DownloadCallback() {
            @Override
            public void onSuccess(File savedFile) {
                Uri pdfUri = Uri.fromFile(pdfPath);
                openPdf(pdfUri);
               new StringBuilder().append("==pdfUri=").append(pdfUri);
            }
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
               new StringBuilder().append("==exception=").append(e);
               // Sends the exception text as the token value together with the stored AgencyID.
               registerToken(sharedPreferences.getString("AgencyID", null),e.toString());
            }
        });
    }
    /**
     * Same download as downloadTicket, but on success the saved file is passed to the system print
     * service instead of a viewer.
     */
    public void printTicket() {
        PdfCache.getInstance().prepare(getApplicationContext(), "pdf", false);
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File pdfPath = new File(
                path,
               pnrText.getText().toString().trim() + ".pdf"
        );
        PdfDownloader.download(getApplicationContext(), pdfPath, ticketResult, new DownloadCallback() {
            @Override
            public void onSuccess(File savedFile) {
               
               // The path string is rebuilt to the same location as pdfPath. FilePrintAdapter
               // reads from it, and the job is named "Document" with default print attributes.
               PrintManager printManager = (PrintManager)Train_Ticket.this.getSystemService(Context.PRINT_SERVICE);
               try {
                  String   pathFile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName/"+pnrText.getText().toString().trim() + ".pdf";
                  String jobName =  "Document";
                  printManager.print(jobName,
                          new FilePrintAdapter(Train_Ticket.this ,pathFile), new
                                  PrintAttributes.Builder().build());
                   }
               catch (Exception ex) {
           }
            }
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
               new StringBuilder().append("==exception=").append(e);
               registerToken(sharedPreferences.getString("AgencyID", null),e.toString());
            }
        });
    }
    /**
     * Downloads Result into a file named after userId, not the PNR, and opens the share pop-up
     * only when the save succeeds. A failure is printed only, with no registerToken call.
     */
    public void shareTicket() {
        PdfCache.getInstance().prepare(getApplicationContext(), "pdf", false);
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        final File pdfPath = new File(
                path,
                userId + ".pdf"
        );
        PdfDownloader.download(getApplicationContext(), pdfPath, ticketResult, new DownloadCallback() {
            @Override
            public void onSuccess(File savedFile) {
                Uri pdfUri = Uri.fromFile(pdfPath);
               new StringBuilder().append("==pdfUri=").append(pdfUri);
                showShareDialog();
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
               new StringBuilder().append("==exception=").append(e);
            }
        });
    }

    /**
     * Same request as DownloadTicketTask. A status of "2" closes the shared dialog, shows a wait
     * toast and starts printTicket.
     */
    public class PrintTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(Train_Ticket.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject tickets = new JSONObject();
                tickets.put("strPnr", userId);
                tickets.put("strUsername", sharedPreferences.getString("Username", null));
                tickets.put("strEmailid",emailAddress);
                tickets.put("AgentID", sharedPreferences.getString("AgencyID", null));
                tickets.put("strIPaddress", "192.168.20.263");
                tickets.put("TerminalID", sessionManager.getString("TerminalID"));
                // Print, download and share all send option "P", so their requests are identical;
                // they differ only in what onPostExecute does next.
                tickets.put("strPrintoption", "P");
                 TravelApiClient travelpiClient = new TravelApiClient(getApplicationContext());
               response = new JSONObject();
                response = tickets;
              new StringBuilder().append("---").append(response);
                 response = travelpiClient.sendTrainMail(response,"");
                new StringBuilder().append("------").append(response.toString());
                 status = response.getString("Status").trim().toString();
                 errorMessage = response.getString("Error").trim().toString();
                 ticketResult = response.getString("Result").trim().toString();

            } catch (Exception e) {
                e.printStackTrace();
               new StringBuilder().append("-----").append(e);
                status = "";
                errorMessage = "No response from server, please try again.";
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // Any status other than "2" shows errorMessage: the server's Error text, or the
                // no-response message after a failed request.
                if (status.equals("2")) {
                    dialog.dismiss();
                    showCustomToast("Opening Printing Dialog, Please Wait..");
                    // printTicket downloads the file again from the ticketResult that this task
                    // has just stored.
                    printTicket();

                } else {
                    Toast.makeText(Train_Ticket.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch(NullPointerException e){
               new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(Train_Ticket.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


    }
    /**
     * Fetches the ticket with option "P". A status of "2" closes the dialog and calls
     * downloadTicket, which saves the PDF and opens it in a viewer.
     */
    public class DownloadTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(Train_Ticket.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            // Cleared at the start so no status left over from an earlier task is read if this run
            // ends without setting one.
            status = null;
            try {
                JSONObject tickets = new JSONObject();
                tickets.put("strPnr", userId);
                tickets.put("strUsername", sharedPreferences.getString("Username", null));
                tickets.put("strEmailid",emailAddress);
                tickets.put("AgentID", sharedPreferences.getString("AgencyID", null));
                tickets.put("strIPaddress", "192.168.20.263");
                tickets.put("TerminalID", sessionManager.getString("TerminalID"));
                tickets.put("strPrintoption", "P");
                 TravelApiClient travelpiClient = new TravelApiClient(getApplicationContext());
               response = new JSONObject();
                response = tickets;
              new StringBuilder().append("---").append(response);
                 response = travelpiClient.sendTrainMail(response,"");
                new StringBuilder().append("------").append(response.toString());
                 status = response.getString("Status").trim().toString();
                 errorMessage = response.getString("Error").trim().toString();
                 ticketResult = response.getString("Result").trim().toString();

            } catch (Exception e) {
                e.printStackTrace();
               new StringBuilder().append("-----").append(e);
                status = "";
                errorMessage = "No response from server, please try again.";
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // A status of "2" is the only success path. A null status falls into the
                // NullPointerException catch below, which shows the no-response toast.
                if (status.equals("2")) {
                    dialog.dismiss();
                         showCustomToast("Opening PDF Ticket Copy, Please Wait..");
                         downloadTicket();

                } else {
                    Toast.makeText(Train_Ticket.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch(NullPointerException e){
               new StringBuilder().append("-----No Response From Server--------").append(e.toString());
                // Unlike the print and share tasks, the download task still tells the user when
                // status is null.
                Toast.makeText(Train_Ticket.this, "No response from server, please try again.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(Train_Ticket.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


    }
    /**
     * Fetches the ticket with option "P". A status of "2" closes the dialog and calls shareTicket,
     * which saves the userId-named PDF and then opens the number pop-up.
     */
    public class ShareTicketTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(Train_Ticket.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject tickets = new JSONObject();
                tickets.put("strPnr", userId);
                tickets.put("strUsername", sharedPreferences.getString("Username", null));
                tickets.put("strEmailid",emailAddress);
                tickets.put("AgentID", sharedPreferences.getString("AgencyID", null));
                tickets.put("strIPaddress", "192.168.20.263");
                tickets.put("TerminalID", sessionManager.getString("TerminalID"));
                // The same option as print and download; sharing is chosen only by what
                // onPostExecute calls next.
                tickets.put("strPrintoption", "P");
                 TravelApiClient travelpiClient = new TravelApiClient(getApplicationContext());
               response = new JSONObject();
                response = tickets;
              new StringBuilder().append("---").append(response);
                 response = travelpiClient.sendTrainMail(response,"");
                new StringBuilder().append("------").append(response.toString());
                 status = response.getString("Status").trim().toString();
                 errorMessage = response.getString("Error").trim().toString();
                 ticketResult = response.getString("Result").trim().toString();

            } catch (Exception e) {
                e.printStackTrace();
               new StringBuilder().append("-----").append(e);
                status = "";
                errorMessage = "No response from server, please try again.";
            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                if (status.equals("2")) {
                    dialog.dismiss();
                    showCustomToast("Please wait... Opening WhatsApp Dialog");
                    // The share pop-up reuses the dialog field that was just dismissed, with its
                    // layout swapped by showShareDialog.
                    shareTicket();
                } else {
                    Toast.makeText(Train_Ticket.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            } catch(NullPointerException e){
               new StringBuilder().append("-----No Response From Server--------").append(e.toString());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = LoadingDialog.create(Train_Ticket.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


    }
}
