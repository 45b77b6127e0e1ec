/*
 * Lets a user check a PNR, jump to related screens, and download and open reference documents. A
 * status tap runs PnrStatusTask, which calls TravelApiClient off the UI thread and keeps the reply
 * and its code in activity fields. It then either passes the reply to PNRstatusViewNu through the
 * static FlightUtils.returnDate or shows the server's error in a dialog. Document URLs come from
 * MoneyPrefs settings, and files are saved in the app's external Downloads folder under
 * "appFolderName", where the open methods rebuild the path for a FileProvider URI. The certificate
 * card runs FormRequestTask, whose "01" status leads to downloadPdfFile and then
 * openDownloadedPdf.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.Manifest;
import android.content.pm.PackageManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import download.PdfDownloadHelper.DownloadCallback;
import pdf.PdfCache;
import pdf.PdfDownloader;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.net2.TravelApiClient;
import app.util.FlightUtils;

import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner task classes are non-static, so they reach the activity's fields directly. Background
 * threads write pnrResponse, stuResponse, responseCode, errorMessage and serverResponse, and the
 * matching onPostExecute reads them on the UI thread. The PNR and form tasks pass nothing through
 * their AsyncTask result, which is always null.
 */
public class CheckPNRstatusNu extends AppCompatActivity {
    /**
     * Preferences file "share", read in PnrStatusTask for the agency, branch, user name and agent
     * type; a missing key yields null.
     */
    SharedPreferences prefs;
    EditText pnrInput;
    CardView statusCard;
    CardView bookTicketCard;
    LinearLayout backLayout;
    CardView manageBookCard;
    CardView cancellationCard;
    CardView tdrCard;
    CardView otpPendingCard;
    CardView renewalOtpCard;
    CardView updateCard;
    CardView favouriteCard;
    CardView downloadCard;
    CardView refundPolicyCard;
    CardView fileTdrCard;
    CardView railwayCertificateCard;
    Dialog dialog;
    /**
     * MoneyPrefs singleton, set in initViews. It supplies the terminal ID, the document URLs, the
     * instruction flag and the train user ID, each read by key with getString.
     */
    MoneyPrefs appSettings;
    /**
     * Whole reply of the latest PNR enquiry. PnrStatusTask replaces it before each call, and when
     * the code is "1" its text is what the status view receives.
     */
    JSONObject pnrResponse;
    /**
     * The "STU" object inside pnrResponse, from which RSC and ERR are read.
     */
    JSONObject stuResponse;
    /**
     * Reply code taken from STU.RSC. onPostExecute compares it with "1": "1" opens the status
     * view, any other non-null value shows errorMessage, and null makes equals throw, which lands
     * in the connection-error branch.
     */
    String responseCode = "";
    /**
     * Text from STU.ERR, shown by showMessageDialog when the code is not "1".
     */
    String errorMessage = "";
    TextView newBadge;
    /**
     * The application-forms dialog from showAppFormDialog. It is kept in a field so the row
     * listeners can dismiss it before opening the refund form or closing.
     */
    Dialog popupDialog;
    /**
     * First holds the certificate request body, then the server's reply.
     * FormRequestTask.onPostExecute reads Status, Message and Result from whatever it holds at
     * that point.
     */
    JSONObject serverResponse = new JSONObject();

    /**
     * Inflates the custom toast layout with a null parent, puts the message into its text view and
     * shows it for LENGTH_SHORT. Used for the PNR input checks.
     */
    private void showToast(String message) {
        View inflate = getLayoutInflater().inflate(R.layout.activity_toast_custom_views, (ViewGroup) null);
        Toast toast = new Toast(getApplicationContext());
        ((TextView) inflate.findViewById(R.id.customToastText)).setText(message);
        toast.setView(inflate);
        // The toast is raised 270 px from the bottom edge.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 270);
        toast.show();
    }

    /**
     * FlightUtils window setup and activity registration run before the layout is inflated.
     * initViews has to follow setContentView, because findViewById only finds views once the
     * layout is set. setupClickListeners has to follow initViews, or every card field would still
     * be null and the first setOnClickListener would throw.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FlightUtils.setupActivityWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_check_pnrstatus_nu);
        initViews();
        setupClickListeners();
    }

    /**
     * Looks up the views of activity_check_pnrstatus_nu and loads both settings stores.
     */
    public void initViews() {
        this.dialog = new Dialog(this);
        // requestFeature has to run before any content is set on
        // the dialog's window.
        this.dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.appSettings = MoneyPrefs.getInstance(this);
        this.prefs = getSharedPreferences("share", Context.MODE_PRIVATE);
        this.pnrInput = (EditText) findViewById(R.id.edtPNR);
        this.statusCard = (CardView) findViewById(R.id.crd_Status);
        this.bookTicketCard = (CardView) findViewById(R.id.crd_bookticket);
        this.backLayout = (LinearLayout) findViewById(R.id.linback);
        this.manageBookCard = (CardView) findViewById(R.id.crd_managebook);
        this.cancellationCard = (CardView) findViewById(R.id.crd_cancellation);
        this.tdrCard = (CardView) findViewById(R.id.crd_tdr);
        this.otpPendingCard = (CardView) findViewById(R.id.crd_otppending);
        this.renewalOtpCard = (CardView) findViewById(R.id.crd_renewalotp);
        this.updateCard = (CardView) findViewById(R.id.crdupdate);
        this.favouriteCard = (CardView) findViewById(R.id.crd_favourite);
        this.downloadCard = (CardView) findViewById(R.id.crd_download);
        this.newBadge = (TextView) findViewById(R.id.txt_new);
        this.refundPolicyCard = (CardView) findViewById(R.id.crd_RefundTDRPolicy);
        this.railwayCertificateCard = (CardView) findViewById(R.id.crd_railwaycertificate);
        this.fileTdrCard = (CardView) findViewById(R.id.crd_filetdr);
    }

    /**
     * Starts a DocxDownloadTask with the application context and the bare name. The task adds
     * ".docx", saves the file into the shared download folder, and on success opens it through
     * openDocxFile.
     */
    public void downloadDocx(String url, String fileName) {
        new DocxDownloadTask(getApplicationContext(), fileName).execute(new String[]{url});
    }

    /**
     * Same as downloadDocx, but uses PdfDownloadTask, a ".pdf" suffix and openPdfFile on success.
     */
    public void downloadPdf(String url, String fileName) {
        new PdfDownloadTask(getApplicationContext(), fileName).execute(new String[]{url});
    }

    /**
     * Builds a full-screen, untitled dialog that back and outside taps cannot close; only the
     * close row or the refund-form row dismisses it. Row listeners are attached here but run later
     * on a tap, so the try only covers building and showing the dialog. If that fails, the trace
     * is printed and no dialog appears.
     */
    public void showAppFormDialog() {
        try {
            this.popupDialog = new Dialog(this);
            this.popupDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            this.popupDialog.setContentView(R.layout.activity_popup_appformnew);
            this.popupDialog.setCancelable(false);
            final LinearLayout linearLayout = (LinearLayout) this.popupDialog.findViewById(R.id.linrefundinstructions);
            LinearLayout linearLayout2 = (LinearLayout) this.popupDialog.findViewById(R.id.linorganization);
            LinearLayout linearLayout3 = (LinearLayout) this.popupDialog.findViewById(R.id.lindeclaration);
            LinearLayout linearLayout4 = (LinearLayout) this.popupDialog.findViewById(R.id.linregistration);
            LinearLayout linearLayout5 = (LinearLayout) this.popupDialog.findViewById(R.id.linrefundform);
            LinearLayout linearLayout6 = (LinearLayout) this.popupDialog.findViewById(R.id.linclose);
            // The instruction row is shown only when "Show_Irctc_Instruction" is exactly "T". Any
            // other value hides it with GONE, so it takes no space.
            if (this.appSettings.getString("Show_Irctc_Instruction").equals("T")) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
            // Read once here and captured by the listener, so a changed setting only applies the
            // next time the dialog is built.
            final String string = this.appSettings.getString("Irctc_Instruction_URL");
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // requestPermissions returns at once, and the user's answer arrives later
                    // through the activity's permission callback, so downloadPdf below starts
                    // straight away in every case. A request is only made when all three
                    // permissions are denied; if any one is granted, nothing is asked.
                    if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CheckPNRstatusNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);
                        if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA);
                        }
                    }
                    CheckPNRstatusNu.this.downloadPdf(string, "Refund_instructions");
                }
            });
            // AppFormURL holds URLs separated by "|", escaped because split takes a regex in which
            // a bare | means alternation. For "a|b|c|d" the organization, declaration and
            // registration rows get "a", "b" and "c". split drops trailing empty parts, so "a|b||"
            // yields two entries, and tapping the registration row then throws
            // ArrayIndexOutOfBoundsException.
            final String[] split = this.appSettings.getString("AppFormURL").split("\\|");
            linearLayout2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String url = split[0];
                    if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CheckPNRstatusNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);
                        if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA);
                        }
                    }
                    // Saved as Train_Organization.pdf in the download folder and opened when the
                    // task succeeds.
                    CheckPNRstatusNu.this.downloadPdf(url, "Train_Organization");
                }
            });
            linearLayout3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String url = split[1];
                    if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CheckPNRstatusNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);
                        if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA);
                        }
                    }
                    CheckPNRstatusNu.this.downloadPdf(url, "Train_DECLARATION");
                }
            });
            linearLayout4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String url = split[2];
                    if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CheckPNRstatusNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);
                        if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA);
                        }
                    }
                    CheckPNRstatusNu.this.downloadPdf(url, "Train_REGISTRATION");
                }
            });
            // This dialog is dismissed first, so the refund-form dialog opens alone rather than on
            // top of it.
            linearLayout5.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CheckPNRstatusNu.this.popupDialog.dismiss();
                    CheckPNRstatusNu.this.showRefundFormDialog();
                }
            });
            linearLayout6.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CheckPNRstatusNu.this.popupDialog.dismiss();
                }
            });
            // A transparent window background, and MATCH_PARENT for
            // both sides, so the layout's own background fills the screen.
            this.popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.popupDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.popupDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the blink animation on the "new" badge and attaches each card's listener. Most
     * navigation cards start another screen and then call finish, so back from that screen does
     * not return here. The overridePendingTransition call right after replaces the default
     * animation with fade_in and activity_close_fadeout.
     */
    public void setupClickListeners() {
        this.newBadge.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
        this.downloadCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CheckPNRstatusNu.this.showAppFormDialog();
            }
        });
        this.refundPolicyCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Unlike the form rows, the policy URL is read at tap time, so a changed setting
                // applies at once.
                String string = CheckPNRstatusNu.this.appSettings.getString("Refund_TDR_Policy");
                if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CheckPNRstatusNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);
                    if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA);
                    }
                }
                CheckPNRstatusNu.this.downloadPdf(string, "Train_Refund_TDR_Policy");
            }
        });

        this.railwayCertificateCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // FormRequestTask runs only when FlightUtils.ensureSessionLoaded returns true. The
                // task then reads user, agency and terminal values from FlightUtils static fields.
                if (FlightUtils.ensureSessionLoaded(CheckPNRstatusNu.this)) {
                    new FormRequestTask().execute();
                }
            }
        });

        this.fileTdrCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens FileTDRNu and closes this screen.
                startActivity(new Intent(CheckPNRstatusNu.this, FileTDRNu.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });

        this.favouriteCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

            }
        });
        this.updateCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The update card opens PendingTracksNu and closes this screen.
                startActivity(new Intent(CheckPNRstatusNu.this, PendingTracksNu.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });


        this.renewalOtpCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(CheckPNRstatusNu.this, TrainRenewalOTP.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
        this.otpPendingCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(CheckPNRstatusNu.this, OTPpendingListNu.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });

        this.manageBookCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(CheckPNRstatusNu.this, BookedHistoryTrainNu.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
        this.tdrCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The TDR card opens TDRListNu, which is a different screen from the FileTDRNu
                // opened by the file-TDR card.
                startActivity(new Intent(CheckPNRstatusNu.this, TDRListNu.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
        this.cancellationCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(CheckPNRstatusNu.this, CancellationListNu.class));
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            }
        });
        this.statusCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Checks run in this order: empty text shows "Please Enter PNR Number", ten or
                // more characters start PnrStatusTask, and anything shorter shows the invalid
                // message. Length is counted before trimming and characters are not checked, while
                // the request sends the trimmed text. So "123456789 " (nine digits and a space)
                // passes here with length 10 and goes out as nine digits.
                if (CheckPNRstatusNu.this.pnrInput.getText().toString().equals("")) {
                    CheckPNRstatusNu.this.showToast("Please Enter PNR Number");
                } else if (CheckPNRstatusNu.this.pnrInput.getText().toString().length() >= 10) {
                    new PnrStatusTask().execute(new String[0]);
                } else {
                    CheckPNRstatusNu.this.showToast("Please Enter Valid PNR Number");
                }
            }
        });
        this.bookTicketCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only finishes this activity, returning to whatever screen lies below it in the
                // back stack.
                CheckPNRstatusNu.this.finish();
            }
        });
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Routes through onBackPressed, so the back arrow behaves like the system back
                // key.
                CheckPNRstatusNu.this.onBackPressed();
            }
        });
    }

    /**
     * Runs one PNR enquiry. onPreExecute shows the loader. doInBackground builds the request,
     * calls TravelApiClient.getPnrEnquiry and copies STU.RSC and STU.ERR into the activity's
     * fields. onPostExecute turns those fields into the next screen or a dialog. Each tap creates
     * a new instance, since an AsyncTask can run only once.
     */
    public class PnrStatusTask extends AsyncTask<String, Integer, String> {
        /**
         * Placeholder loader, replaced in onPreExecute by LoadingDialog.create. When the network
         * check there fails, onPreExecute returns before the replacement, so onPostExecute cancels
         * this placeholder, which was never shown.
         */
        ProgressDialog progressDialog = new ProgressDialog(CheckPNRstatusNu.this, R.style.Theme_MyDialog);

        /**
         * Always returns null. Everything it learns goes into the activity's fields, which
         * onPostExecute reads once this method returns.
         */
        @Override
        protected String doInBackground(String... strArr) {
            try {
                // In org.json, put with a null value removes the key instead of storing JSON null.
                // So SupplierName, BOAID and the other literal nulls are left out of the request.
                // The same happens to any preference that getString returns as null because its
                // key is missing.
                JSONObject agentDetail = new JSONObject();
                // AgentID and ClientID both take the "AgencyID" preference, so they carry the same
                // value.
                agentDetail.put("AgentID", CheckPNRstatusNu.this.prefs.getString("AgencyID", null));
                agentDetail.put("TerminalID", CheckPNRstatusNu.this.appSettings.getString("TerminalID"));
                agentDetail.put("SupplierName", null);
                agentDetail.put("BranchID", CheckPNRstatusNu.this.prefs.getString("BracnhID", null));
                agentDetail.put("IssuingBranchID", CheckPNRstatusNu.this.prefs.getString("BranchID", null));
                agentDetail.put("ClientID", CheckPNRstatusNu.this.prefs.getString("AgencyID", null));
                agentDetail.put("WinyatraID", "");
                agentDetail.put("AppType", "B2B");
                agentDetail.put("UserName", CheckPNRstatusNu.this.prefs.getString("Username", null));
                agentDetail.put("Version", SplashscreenActivity.appVersion);
                agentDetail.put("BOAID", null);
                agentDetail.put("BOAterminalID", null);
                agentDetail.put("CoOrdinatorID", null);
                agentDetail.put("Environment", "M");
                agentDetail.put("AgentType", CheckPNRstatusNu.this.prefs.getString("AgentType", null));
                agentDetail.put("ProductType", null);
                agentDetail.put("Platform", null);
                agentDetail.put("ProjectID", null);
                agentDetail.put("APPCurrency", null);

                JSONObject request = new JSONObject();
                request.put("AgentDetail", agentDetail);
                request.put("PNR", CheckPNRstatusNu.this.pnrInput.getText().toString().trim());
                request.put("TransactionID", "");
                request.put("Platform", "R");
                request.put("Stock", "IRCTC");
                StringBuilder sb = new StringBuilder();
                sb.append("------");
                sb.append(request);
                // Built with the application context, so the client holds no reference to this
                // activity.
                TravelApiClient travelApiClient = new TravelApiClient(CheckPNRstatusNu.this.getApplicationContext());
                // The reply field is reset to an empty object and its code to null before the call.
                // With no network the call is skipped and the empty object stays. Reading "STU"
                // from it then throws, the catch below absorbs that, and the null code shows the
                // connection error.
                CheckPNRstatusNu.this.pnrResponse = new JSONObject();
                CheckPNRstatusNu.this.responseCode = null;
                if (FlightUtils.isNetworkAvailable(CheckPNRstatusNu.this)) {
                    try {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("---train---");
                        sb2.append(request);
                        // If getPnrEnquiry returns null, the toString call below throws
                        // NullPointerException, which is caught here, and pnrResponse stays null.
                        // The equals check in the next try then throws as well and is absorbed by
                        // its catch, so responseCode remains null and onPostExecute shows the
                        // connection message.
                        CheckPNRstatusNu.this.pnrResponse = travelApiClient.getPnrEnquiry(request, "");
                        StringBuilder sb3 = new StringBuilder();
                        sb3.append("------");
                        sb3.append(CheckPNRstatusNu.this.pnrResponse.toString());
                    } catch (NullPointerException e) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("-----No Response From Server----AAAA----");
                        sb4.append(e);
                    }
                }
            } catch (Exception ignored) {
            }
            // getJSONObject and getString throw JSONException when a key is missing. If STU or RSC
            // is absent, responseCode keeps the null set before the call and the connection-error
            // dialog follows.
            try {
                if (CheckPNRstatusNu.this.pnrResponse.equals("") || CheckPNRstatusNu.this.pnrResponse.equals(null)) {
                    Toast.makeText(CheckPNRstatusNu.this.getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                } else {
                    // STU must be a JSON object, not a string, or getJSONObject throws and the
                    // code stays null.
                    CheckPNRstatusNu.this.stuResponse = CheckPNRstatusNu.this.pnrResponse.getJSONObject("STU");
                    CheckPNRstatusNu.this.responseCode = CheckPNRstatusNu.this.stuResponse.getString("RSC");
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append("code");
                    sb5.append(CheckPNRstatusNu.this.responseCode);
                    CheckPNRstatusNu.this.errorMessage = CheckPNRstatusNu.this.stuResponse.getString("ERR");
                }
            } catch (Exception e) {

                e.printStackTrace();
                StringBuilder sb6 = new StringBuilder();
                sb6.append("----JSONException-----22222---");
                sb6.append(e);
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground. The loader is cancelled first, so no path
         * leaves it on screen. Code "1" passes the reply on, any other code shows errorMessage,
         * and a null code makes equals throw NullPointerException, which the catch turns into the
         * "Unable to connect" dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            this.progressDialog.cancel();


            try {
                StringBuilder sb = new StringBuilder();
                sb.append("------");
                sb.append(CheckPNRstatusNu.this.responseCode);
                if (CheckPNRstatusNu.this.responseCode.equals("1")) {
                    // The reply text travels in the static FlightUtils.returnDate, not in an
                    // Intent extra, and the Intent carries no data. This screen is not finished
                    // here, unlike the navigation cards, so it stays below the status view.
                    FlightUtils.returnDate = CheckPNRstatusNu.this.pnrResponse.toString().trim();
                    CheckPNRstatusNu.this.startActivity(new Intent(CheckPNRstatusNu.this, PNRstatusViewNu.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);

                    return;
                }
                CheckPNRstatusNu checkPNRstatusNu = CheckPNRstatusNu.this;
                // Shows the server's ERR text for any code other than "1".
                checkPNRstatusNu.showMessageDialog(checkPNRstatusNu.errorMessage);
            } catch (Exception e) {
                CheckPNRstatusNu.this.showMessageDialog("Unable to connect Remote Server,\n Please try again.!\n");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("-----No Response From Server--------");
                sb2.append(e.toString());
            }
        }

        /**
         * When the device is offline, this shows a toast and returns without the loader. AsyncTask
         * still runs doInBackground afterwards, which skips the network call because of its own
         * check.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(CheckPNRstatusNu.this)) {
                Toast.makeText(CheckPNRstatusNu.this.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The loader is non-cancelable so back cannot dismiss it while the enquiry runs; only
            // onPostExecute closes it.
            this.progressDialog = LoadingDialog.create(CheckPNRstatusNu.this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Requests a railway certificate. The request carries user name, agency, terminal ID and type
     * from FlightUtils static fields, TravelApiClient.getLocalIpv4Address as StrIpaddress,
     * PendingTracks.currentTimestamp as StrSequence, and the "TRAIN_USER_ID" setting. A reply with
     * Status "01" leads to downloadPdfFile, named after the terminal ID, with Result as the
     * source.
     */
    public class FormRequestTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(CheckPNRstatusNu.this, R.style.Theme_MyDialog);

        /**
         * Always returns null. If mobileRailwayCertificate throws, serverResponse still holds the
         * request, which has no Status key, so onPostExecute hits a JSONException, prints it and
         * shows nothing. If the call returns null, the toString below throws here, and
         * onPostExecute's getString throws NullPointerException, which is caught there silently.
         */
        @Override
        protected String doInBackground(String... strArr) {

            try {
                JSONObject request = new JSONObject();
                request.put("StrUserName", FlightUtils.username);
                request.put("StrAgentID", FlightUtils.agencyId);
                request.put("StrIpaddress", TravelApiClient.getLocalIpv4Address());
                request.put("StrTerminalID", FlightUtils.terminalId);
                request.put("StrTerminalType", FlightUtils.terminalType);
                request.put("StrSequence", PendingTracks.currentTimestamp());
                request.put("StrIrctcUserName",CheckPNRstatusNu.this.appSettings.getString("TRAIN_USER_ID"));
                TravelApiClient travelApiClient = new TravelApiClient(CheckPNRstatusNu.this.getApplicationContext());
                CheckPNRstatusNu.this.serverResponse = new JSONObject();
                // serverResponse briefly holds the request itself, which is passed to the call;
                // the call's return then replaces it.
                CheckPNRstatusNu.this.serverResponse = request;
                StringBuilder sb = new StringBuilder();
                sb.append("---");
                sb.append(CheckPNRstatusNu.this.serverResponse);
                CheckPNRstatusNu.this.serverResponse = travelApiClient.mobileRailwayCertificate(CheckPNRstatusNu.this.serverResponse);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("------");
                sb2.append(CheckPNRstatusNu.this.serverResponse.toString());
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                StringBuilder sb3 = new StringBuilder();
                sb3.append("-----");
                sb3.append(e);
                return null;
            }
        }

        /**
         * Status, Message and Result are all required: a missing one throws JSONException before
         * any branch runs, so the user sees nothing. Values are trimmed and compared as strings,
         * so " 01 " matches but "1" does not. Any status other than "01" shows Message in a custom
         * toast.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            this.progressDialog.cancel();
            String messageKey = "Message";
            try {
                String status = CheckPNRstatusNu.this.serverResponse.getString("Status").trim().toString();
                String message = CheckPNRstatusNu.this.serverResponse.getString(messageKey).trim().toString();
                String resultUrl = CheckPNRstatusNu.this.serverResponse.getString("Result").trim().toString();
                if (status.equals("01")) {
                    FlightUtils.showCustomToast("Opening Download Dialog, Please Wait..", CheckPNRstatusNu.this);
                    // The terminal ID becomes the file name and Result the download source.
                    CheckPNRstatusNu.this.downloadPdfFile(FlightUtils.terminalId, resultUrl);
                } else {
                    FlightUtils.showCustomToast(message, CheckPNRstatusNu.this);
                }
            } catch (NullPointerException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("-----No Response From Server--------");
                sb.append(e.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Unlike PnrStatusTask, this has no network check, so the loader always appears.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = LoadingDialog.create(CheckPNRstatusNu.this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Builds an alert whose view is a vertical LinearLayout: a bold "Rail Desk" title row in the
     * redmix colour, then the message. Because setCancelable is false, back and outside taps do
     * nothing and only OK closes it. Every caller shown invokes it from an onPostExecute on the UI
     * thread.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(this);
        // The title row sits above the message.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setGravity(Gravity.CENTER);
        TextView textView = new TextView(this);
        // Height 80 is in pixels. The text size below is also in pixels, so neither scales with
        // density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The title aligns to the parent's left. The rule below pins the empty 80x80 view to
        // the right edge.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textView.setText("Rail Desk");
        textView.setTextColor(getResources().getColor(R.color.redmix));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0f);
        textView.setPadding(40, 5, 10, 5);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // Holds no text or image; it only occupies the right side of the title row.
        TextView textView2 = new TextView(this);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(80, 80);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textView2.setLayoutParams(layoutParams2);
        relativeLayout.addView(textView);
        relativeLayout.addView(textView2);
        linearLayout.addView(relativeLayout);
        TextView textView3 = new TextView(this);
        textView3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView3.setPadding(40, 10, 40, 10);
        // The message text is centred.
        textView3.setGravity(Gravity.CENTER);
        textView3.setText(message);
        linearLayout.addView(textView3);
        builder.setView(linearLayout);
        // The OK handler only dismisses the dialog; nothing is reported back to the caller.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface alertDialog, int i) {
                alertDialog.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Downloads one URL to <fileName>.docx on a background thread and opens it on success. The
     * Boolean result is the only thing passed to onPostExecute: true after a full copy, and false
     * for a non-200 status or any exception.
     */
    public class DocxDownloadTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog progressDialog = new ProgressDialog(CheckPNRstatusNu.this, R.style.Theme_MyDialog);
        public String fileName;
        /**
         * Application context passed by downloadDocx, used only for getExternalFilesDir; the
         * loader and toasts use the activity instead.
         */
        private Context context;

        public DocxDownloadTask(Context context, String fileName) {
            this.context = context;
            this.fileName = fileName;
        }

        /**
         * Uses only strArr[0]. The copy loop reads up to 1024 bytes at a time until read returns
         * -1. For a 2500-byte body the reads give 1024, 1024 and 452, then -1, and the saved file
         * is 2500 bytes long.
         */
        @Override
        protected Boolean doInBackground(String... strArr) {
            String url = strArr[0];
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                // Only 200 counts as success. Any other code, such as 204 or 404, returns false
                // before a file is opened, so an existing file with the same name is left as it
                // was.
                if (httpURLConnection.getResponseCode() != 200) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Failed to download Word document. Response code: ");
                    sb.append(httpURLConnection.getResponseCode());
                    return Boolean.valueOf(false);
                }
                BufferedInputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                // The app's external Downloads directory plus "appFolderName". openDocxFile,
                // openPdfFile and openDownloadedPdf rebuild this same path, so all of them must
                // change together.
                String folderPath = this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
                File file = new File(folderPath);
                // mkdirs is not checked. If the folder cannot be made, the FileOutputStream below
                // throws and the catch returns false.
                if (!file.exists()) {
                    file.mkdirs();
                }
                File file2 = new File(file, this.fileName + ".docx");
                // FileOutputStream truncates an existing file, so a repeat download with the same
                // name replaces the earlier copy.
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(bArr);
                    if (read != -1) {
                        fileOutputStream.write(bArr, 0, read);
                    } else {
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        return Boolean.valueOf(true);
                    }
                }
            } catch (Exception e) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Error downloading Word document: ");
                sb2.append(e.getMessage());
                return Boolean.valueOf(false);
            }
        }

        /**
         * The loader is dismissed first. On true, a success toast shows and openDocxFile opens the
         * file by the same fileName; on false, only the failure toast shows.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            this.progressDialog.dismiss();
            if (success.booleanValue()) {
                FlightUtils.showCustomToast("downloaded successfully.", CheckPNRstatusNu.this);
                CheckPNRstatusNu.this.openDocxFile(this.fileName);
                return;
            }
            FlightUtils.showCustomToast("downloaded failed.", CheckPNRstatusNu.this);
        }

        /**
         * Shows a non-cancelable loader over the activity for the whole download.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = LoadingDialog.create(CheckPNRstatusNu.this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Same flow as DocxDownloadTask, but it saves <fileName>.pdf and opens it through openPdfFile.
     * The form rows and the refund-policy card use this task, while the refund-format button uses
     * the Word task.
     */
    public class PdfDownloadTask extends AsyncTask<String, Void, Boolean> {
        ProgressDialog progressDialog = new ProgressDialog(CheckPNRstatusNu.this, R.style.Theme_MyDialog);
        public String fileName;
        private Context context;

        public PdfDownloadTask(Context context, String fileName) {
            this.context = context;
            this.fileName = fileName;
        }

        /**
         * Same 1024-byte copy loop as the Word task, writing each read as-is until read returns
         * -1.
         */
        @Override
        protected Boolean doInBackground(String... strArr) {
            String url = strArr[0];
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.connect();
                if (httpURLConnection.getResponseCode() != 200) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Failed to download Word document. Response code: ");
                    sb.append(httpURLConnection.getResponseCode());
                    return Boolean.valueOf(false);
                }
                BufferedInputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                String folderPath = this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
                File file = new File(folderPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Saved in the same folder as the .docx files; the different suffix keeps a PDF
                // and a Word file with the same base name apart.
                File file2 = new File(file, this.fileName + ".pdf");
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                byte[] bArr = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(bArr);
                    if (read != -1) {
                        fileOutputStream.write(bArr, 0, read);
                    } else {
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        return Boolean.valueOf(true);
                    }
                }
            } catch (Exception e) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Error downloading Word document: ");
                sb2.append(e.getMessage());
                return Boolean.valueOf(false);
            }
        }

        /**
         * On true, opens the file with openPdfFile using the same fileName the task saved under.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            this.progressDialog.dismiss();
            if (success.booleanValue()) {
                FlightUtils.showCustomToast("downloaded successfully.", CheckPNRstatusNu.this);
                CheckPNRstatusNu.this.openPdfFile(this.fileName);
                return;
            }
            FlightUtils.showCustomToast("downloaded failed.", CheckPNRstatusNu.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = LoadingDialog.create(CheckPNRstatusNu.this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Rebuilds the path DocxDownloadTask saved to and asks another app to show it.
     * FileProvider.getUriForFile needs "com.pelrelio.android.provider" to match a provider whose
     * paths cover this folder, or it throws IllegalArgumentException. The try below only handles
     * ActivityNotFoundException, so that exception is not caught. FLAG_GRANT_READ_URI_PERMISSION
     * lets the receiving app read the content URI.
     */
    public void openDocxFile(String fileName) {
        String folderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File file = new File(folderPath, fileName + ".docx");
        Intent intent = new Intent(Intent.ACTION_VIEW);


        // MIME type for .docx files. If no installed app accepts it, startActivity throws
        // ActivityNotFoundException and a toast shows instead.
        intent.setDataAndType(FileProvider.getUriForFile(this,"com.pelrelio.android.provider",file), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as openDocxFile for <fileName>.pdf with type application/pdf. The name is used as
     * given, without trimming.
     */
    public void openPdfFile(String fileName) {
        String folderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File file = new File(folderPath, fileName + ".pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);


        intent.setDataAndType(FileProvider.getUriForFile(this,"com.pelrelio.android.provider",file), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * fileName names the saved file (trimmed, plus ".pdf"), and source is the source handed to
     * PdfDownloader.
     */
    public void downloadPdfFile(String fileName, final String source) {
        // PdfCache is set up with the application context on every call, before the download
        // starts.
        PdfCache.getInstance().setup(getApplicationContext(), "pdf", false);
        String folderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        final File file2 = new File(folderPath, fileName.trim() + ".pdf");
        // The callback opens the file by the same name (fileName), so openDownloadedPdf rebuilds the
        // path of file2: <downloads>/appFolderName/<terminalId>.pdf.
        PdfDownloader.download(getApplicationContext(), file2, source, new DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                Uri fromFile = Uri.fromFile(file2);
                CheckPNRstatusNu.this.openDownloadedPdf(fileName);
                StringBuilder sb = new StringBuilder();
                sb.append("==pdfUri=");
                sb.append(fromFile);
            }

            @Override
            public void onError(Exception exc) {
                exc.printStackTrace();
                StringBuilder sb = new StringBuilder();
                sb.append("==exception=");
                sb.append(exc);
            }
        });
    }

    /**
     * Shows the refund-format dialog, full screen and non-cancelable. The close row and cancel
     * button only dismiss it. OK downloads entry 3 of AppFormURL as Train_OTP_Refund_Format.docx
     * and then dismisses. As in showAppFormDialog, the try covers building the dialog, not later
     * taps.
     */
    public void showRefundFormDialog() {
        try {
            final Dialog refundFormDialog = new Dialog(this);
            refundFormDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            refundFormDialog.setContentView(R.layout.activity_popup_refunform);
            refundFormDialog.setCancelable(false);
            LinearLayout linearLayout = (LinearLayout) refundFormDialog.findViewById(R.id.linclose);
            Button button = (Button) refundFormDialog.findViewById(R.id.but_cancel);
            Button button2 = (Button) refundFormDialog.findViewById(R.id.but_ok);
            // Needs at least four "|"-separated parts; with fewer, split[3] throws when OK is
            // tapped. For "a|b|c|d" the button downloads "d".
            final String[] split = this.appSettings.getString("AppFormURL").split("\\|");
            linearLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    refundFormDialog.dismiss();
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    refundFormDialog.dismiss();
                }
            });
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    String url = split[3];
                    if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(CheckPNRstatusNu.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 125);
                        if (ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            ContextCompat.checkSelfPermission(CheckPNRstatusNu.this, Manifest.permission.CAMERA);
                        }
                    }
                    // The download starts before the dialog closes. The task saves with the
                    // application context and shows its loader and toasts on the activity, so
                    // closing this dialog does not affect it.
                    CheckPNRstatusNu.this.downloadDocx(url, "Train_OTP_Refund_Format");
                    refundFormDialog.dismiss();
                }
            });
            refundFormDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            refundFormDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            refundFormDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens <fileName>.pdf, with the name trimmed, from the download folder, which is the path
     * downloadPdfFile saved to. It creates the folder if missing, grants read access on the
     * FileProvider URI, and falls back to a toast when no app accepts application/pdf.
     */
    public void openDownloadedPdf(String fileName) {
        String folderPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "appFolderName";
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(folderPath, fileName.trim() + ".pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW);


        intent.setDataAndType(FileProvider.getUriForFile(this,"com.pelrelio.android.provider",file2), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }
}
