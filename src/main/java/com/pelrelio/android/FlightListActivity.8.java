package com.pelrelio.android;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.RequestQueue;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.FlightRecord;
import app.prefs.MoneyPrefs;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightListActivity extends FragmentActivity implements
        View.OnClickListener {

    ImageView commLoaderImage;
    LinearLayout loadingLayout;
    SharedPreferences prefs;
    MoneyPrefs sessionStore;

    String fromCity2, toCity2;

    List<FlightRecord> flights2;

    Boolean fareLoaded, fareCheckedFlag, dataReady;

    LinearLayout filterLayout2, filterLayout3;
    Dialog dialog;

    String pendingAction, bookingRef, mobileNumber;
    JSONObject pendingJson = new JSONObject();

    JSONObject requestJson = new JSONObject();

    Boolean dateChanged=false;
    String sortOrder="1";

    RequestQueue requestQueue=null;

    /**
     * Reuses the single shared dialog field: each popup replaces its content view, so only one of
     * these sheets or popups can be shown at a time.
     */
    public void showShareSheet() {
        dialog.setContentView(R.layout.bottom_sheet__share);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        // The sheet is pinned to the bottom and given full width and height; the layout decides
        // how much of that it fills.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        LinearLayout whatsapp = dialog.findViewById(R.id.whatsapp);
        LinearLayout gmail = dialog.findViewById(R.id.gmail);
        LinearLayout goohleplua = dialog.findViewById(R.id.goohleplua);
        LinearLayout mail = dialog.findViewById(R.id.mail);
        LinearLayout message = dialog.findViewById(R.id.message);
        LinearLayout more = dialog.findViewById(R.id.more);

        whatsapp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startWhatsAppShare();
            }
        });
        gmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // selectedFlightsJson is shared static state from the adapter; every share path
                // checks it is non-empty before building a message, so an empty selection only
                // shows a toast.
                if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {
                    String jsonString = FlightAvailabilityAdapter.selectedFlightsJson.toString();
                    List<String> shareList = new ArrayList<String>();
                    // A missing key in any selected flight throws here and stops the loop, so the
                    // message is still sent with the flights processed before the failure.
                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            int lk = k + 1;
                            // Numbering starts at 1 for display: the first selected flight reads
                            // "1) ✈ <FlightNo>".
                            shareList.add(lk + ") " + "\u2708 " + jsonArray.getJSONObject(k).getString("FlightNo"));
                            (shareList).add("  ");
                            shareList.add(jsonArray.getJSONObject(k).getString("ORG") + " -");
                            shareList.add(jsonArray.getJSONObject(k).getString("DES"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("OrgTime"));
                            (shareList).add("  ");
                            shareList.add(jsonArray.getJSONObject(k).getString("DesDate"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("DesTime"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Baggage"));
                            (shareList).add("  ");
                            shareList.add("\u20B9 " + jsonArray.getJSONObject(k).getString("Fare"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Stops"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Refund"));
                            (shareList).add("\n\n");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // List.toString wraps entries in brackets and joins them with ", "; stripping
                    // brackets and commas leaves the pieces joined by single spaces, so any comma
                    // inside a field value (fare, baggage, city) is also removed from the shared
                    // text.
                    String list = shareList.toString().replace("[", "").replace("]", "").replace(",", "");
                    // The footer reads AgencyName and PhoneNo from sessionStore and EmailID from
                    // prefs and trims each of them, so a missing value fails here before any
                    // intent is built. The same PhoneNo fills both the Contact and Mobile lines.
                    String message = "Your Flight Information for " + sessionStore.getString("WOrgCity") + " - " + sessionStore.getString("WDesCity") + "\uD83D\uDCC3\uD83D\uDC47\n" +
                            "\n" + list + "\n" +
                            "\n" +
                            "R --> Refundable\n" +
                            "NR --> Non Refundable\n" +
                            "\n" +
                            "Thank you for choosing " + sessionStore.getString("AgencyName").trim() + ". " +
                            "\nIn case of any urgent support \uD83C\uDFEA " +
                            "\nContact \u260E : " + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "" +
                            "\nMobile \uD83D\uDCF2 : " + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "" +
                            "\nEmail \uD83D\uDCE7 : " + prefs.getString("EmailID", null).trim() + "\n";
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("*/*");
                    // EXTRA_EMAIL holds one empty address, so the user types the recipient in the
                    // mail app.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Flight Details");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                    startActivity(createEmailChooser(emailIntent, "Send via email"));
                }
            }
        });
        goohleplua.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showToast("Service Currently un-available");
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showToast("Service Currently un-available");
            }
        });
        mail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {
                    showEmailPopup();
                }
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
                    showToast("Select Atleast one Flight");
                } else {
                    String jsonString = FlightAvailabilityAdapter.selectedFlightsJson.toString();
                    List<String> shareList = new ArrayList<String>();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);
                        for (int k = 0; k < jsonArray.length(); k++) {
                            int lk = k + 1;
                            shareList.add(lk + ") " + "\u2708 " + jsonArray.getJSONObject(k).getString("FlightNo"));
                            (shareList).add("  ");
                            shareList.add(jsonArray.getJSONObject(k).getString("ORG") + " -");
                            shareList.add(jsonArray.getJSONObject(k).getString("DES"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("OrgTime"));
                            (shareList).add("  ");
                            shareList.add(jsonArray.getJSONObject(k).getString("DesDate"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("DesTime"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Baggage"));
                            (shareList).add("  ");
                            shareList.add("\u20B9 " + jsonArray.getJSONObject(k).getString("Fare"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Stops"));
                            (shareList).add("  ");
                            shareList.add("" + jsonArray.getJSONObject(k).getString("Refund"));
                            (shareList).add("\n\n");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Same flattening as the Gmail path: List.toString brackets and comma
                    // separators are stripped, which also deletes any comma that appears inside a
                    // field value.
                    String list = shareList.toString().replace("[", "").replace("]", "").replace(",", "");
                    String message = "Your Flight Information for " + sessionStore.getString("WOrgCity") + " - " + sessionStore.getString("WDesCity") + "\uD83D\uDCC3\uD83D\uDC47\n" +
                            "\n" + list + "\n" +
                            "\n" +
                            "R --> Refundable\n" +
                            "NR --> Non Refundable\n" +
                            "\n" +
                            "Thank you for choosing " + sessionStore.getString("AgencyName").trim() + ". " +
                            "\nIn case of any urgent support \uD83C\uDFEA " +
                            "\nContact \u260E : " + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "" +
                            "\nMobile \uD83D\uDCF2 : " + sessionStore.getString("PhoneNo").trim().replace(" ", "") + "" +
                            "\nEmail \uD83D\uDCE7 : " + prefs.getString("EmailID", null).trim() + "\n";
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Flight Details");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(emailIntent, "Share Itinerary"));
                }
            }
        });

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    public void showSmsPopup() {
        dialog.setContentView(R.layout.popup_sms);
        // The popup cannot be dismissed by back or outside touch; only the Send or Cancel buttons
        // close it.
        dialog.setCancelable(false);
        Button buttonSend = (Button) dialog.findViewById(R.id.but_Send);
        Button buttonCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
        final EditText numberEdit = (EditText) dialog.findViewById(R.id.Number);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber=numberEdit.getText().toString().trim();
                // Input is accepted when it has at least 10 characters after trimming. Length is
                // the only check, so longer input and non-digit characters still pass.
                if(mobileNumber.length()<10){
                    Toast.makeText(getApplicationContext(),"Enter valid mobile number.",Toast.LENGTH_SHORT).show();
                }else {
                    // The SMS popup stays open after Send, unlike the WhatsApp popup, which
                    // dismisses itself once the message is handed off.
                    new SendSmsTask().execute();
                }
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }

    // Whatsapp Share Button---------------------------------------------------->>>
    public void startWhatsAppShare() {
        if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
            Toast.makeText(this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();

        } else {
            showWhatsAppPopup();
        }
    }

    /**
     * Builds the same itinerary as the email paths but wraps key fields in "*" so WhatsApp shows
     * them in bold. The agency footer is left out.
     */
    public void sendWhatsAppMessage(String number) {
        String jsonString = FlightAvailabilityAdapter.selectedFlightsJson.toString();
        List<String> shareList = new ArrayList<String>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int k = 0; k < jsonArray.length(); k++) {
                int lk = k + 1;
                shareList.add(lk + ") " + "\u2708" + " *" + jsonArray.getJSONObject(k).getString("FlightNo") + "*");
                (shareList).add("  ");
                shareList.add(jsonArray.getJSONObject(k).getString("ORG") + " -");
                shareList.add(jsonArray.getJSONObject(k).getString("DES"));
                (shareList).add("  ");
                shareList.add("*" + jsonArray.getJSONObject(k).getString("OrgTime") + "*");
                (shareList).add("  ");
                shareList.add(jsonArray.getJSONObject(k).getString("DesDate"));
                (shareList).add("  ");
                shareList.add("*" + jsonArray.getJSONObject(k).getString("DesTime") + "*");
                (shareList).add("  ");
                shareList.add("*" + jsonArray.getJSONObject(k).getString("Baggage") + "*");
                (shareList).add("  ");
                shareList.add("*" + "\u20B9 " + jsonArray.getJSONObject(k).getString("Fare") + "*");
                (shareList).add("  ");
                shareList.add("*" + jsonArray.getJSONObject(k).getString("Stops") + "*");
                (shareList).add("  ");
                shareList.add("*" + jsonArray.getJSONObject(k).getString("Refund") + "*");
                (shareList).add("\n\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Flattens the list into one string; commas inside field values are lost along with the
        // separators, and the "*" markers survive so WhatsApp can render bold text.
        String list = shareList.toString().replace("[", "").replace("]", "").replace(",", "");

        shareOnWhatsApp(list, number);
    }

    public void showWhatsAppPopup() {
        dialog.setContentView(R.layout.pop_whatsapp);
        dialog.setCancelable(false);
        Button buttonSend = (Button) dialog.findViewById(R.id.but_Send);
        Button buttonCancel = (Button) dialog.findViewById(R.id.but_CANCEL);
        final EditText numberEdit = (EditText) dialog.findViewById(R.id.Number);
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber=numberEdit.getText().toString().trim();
                if(mobileNumber.length()<10){
                    Toast.makeText(getApplicationContext(),"Enter valid mobile number.",Toast.LENGTH_SHORT).show();
                }else {
                    // The message is built and handed off before the dialog is dismissed, and the
                    // number passed is the trimmed value from the check above.
                    sendWhatsAppMessage(mobileNumber);
                    dialog.dismiss();
                }
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
    }


    // Builds a chooser limited to the apps that handle mailto links, falling back to a plain chooser
    public Intent createEmailChooser(final Intent emailIntent, CharSequence chooserTitle) {
        final Stack<Intent> intentStack = new Stack<Intent>();
        // The mailto query exists only to find installed email apps; this intent is never started,
        // so its address only has to form a valid mailto URI.
        final Intent dummyIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "info@domain.com", null));
        final List<ResolveInfo> matches = getPackageManager().queryIntentActivities(dummyIntent, 0);
        for(ResolveInfo resInfo : matches)
        {
            // Each copy keeps the subject, text and type of the original intent and is pinned to
            // one email package, so the chooser lists only email clients.
            final Intent stackIntent = new Intent(emailIntent);
            stackIntent.setPackage(resInfo.activityInfo.packageName);
            intentStack.add(stackIntent);
        }

        if(!intentStack.isEmpty())
        {
            // Despite the Stack type this takes the first element (index 0), not the top; that
            // intent becomes the chooser target and the rest are offered as extra initial choices.
            final Intent lastIntent = intentStack.remove(0);
            final Intent newChooser = Intent.createChooser(lastIntent, chooserTitle);
            // EXTRA_INITIAL_INTENTS expects a Parcelable array, so the remaining per-package
            // intents are copied into one sized to the stack after the removal above.
            newChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentStack.toArray(new Parcelable[intentStack.size()]));
            return newChooser;
        }
        // Reached only when no app answers the mailto query, so the chooser falls back to every
        // app that accepts the original intent.
        return Intent.createChooser(emailIntent, chooserTitle);
    }


    protected void showMessageDialog(final String outString) {
        // A missing connection only adds a toast; the dialog below is still shown.
        if(!isInternetConnected()){
            Toast.makeText(getApplicationContext(),"Internet connection has been disconnected...", Toast.LENGTH_LONG).show();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,80);
        title.setLayoutParams(lparam);
        title.setGravity(Gravity.CENTER_VERTICAL);
        lparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView icon = new TextView(this);

        // The header title, colour and logo come from APP-Name. A value that matches neither name
        // leaves the title empty and the icon without a background.
        if(sessionStore.getString("APP-Name").equals("Skylark")){
            title.setText("Skylark Apps");
            title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            icon.setBackgroundResource(R.drawable.ic_riya_logo);

        }else if(sessionStore.getString("APP-Name").equals("Wayfarer")){
            title.setText(getString(R.string.popup_title));
            title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            icon.setBackgroundResource(R.drawable.travrays);
        }

        // The text size is in raw pixels, and the 80px header and icon sizes are also pixels
        // rather than dp, so they look different on different screen densities.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(80, 80);
        lpIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        icon.setLayoutParams(lpIcon);
        headerLayout.addView(title);
        headerLayout.addView(icon);
        layout.addView(headerLayout);
        TextView tv2 = new TextView(this);
        tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv2.setPadding(40, 10, 40, 10);
        tv2.setGravity(Gravity.CENTER);
        tv2.setText(outString);
        layout.addView(tv2);
        builder.setView(layout);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                            Intent intent = new Intent(FlightListActivity.this, Riya_Flight_Search.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                            // This dismisses the shared class-level dialog, not the AlertDialog;
                            // the AlertDialog closes itself through its button.
                            FlightListActivity.this.dialog.dismiss();

                    }
                });

        builder.create().show();
    }


    protected void showLogoutDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout headerLayout = new RelativeLayout(this);
        headerLayout.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,80);
        title.setLayoutParams(lparam);
        title.setGravity(Gravity.CENTER_VERTICAL);
        lparam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        TextView icon = new TextView(this);

        if(sessionStore.getString("APP-Name").equals("Skylark")){
            title.setText("Logout");
            title.setTextColor(getResources().getColor(R.color.popup_title_Rcolor));
            icon.setBackgroundResource(R.drawable.ic_riya_logo);

        }else if(sessionStore.getString("APP-Name").equals("Wayfarer")){
            title.setText("Logout");
            title.setTextColor(getResources().getColor(R.color.popup_title_text_color));
            icon.setBackgroundResource(R.drawable.reallogo);
        }

        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        title.setPadding(40, 5, 10, 5);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        RelativeLayout.LayoutParams lpIcon = new RelativeLayout.LayoutParams(80, 80);
        lpIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        icon.setLayoutParams(lpIcon);
        headerLayout.addView(title);
        headerLayout.addView(icon);
        layout.addView(headerLayout);
        TextView tv2 = new TextView(this);
        tv2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv2.setPadding(40, 10, 40, 10);
        tv2.setGravity(Gravity.CENTER);
        tv2.setText("Do you want to Logout");
        layout.addView(tv2);
        builder.setView(layout);
        // The labels are swapped relative to their roles: the positive button reads "No" and only
        // dismisses, and the negative button reads "Yes" and logs out.
        builder.setPositiveButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        Intent friendIntent = new Intent(FlightListActivity.this, Login.class);
                            // setFlags replaces any existing flags; the addFlags calls then
                            // combine CLEAR_TASK with NEW_TASK, so Login starts in a fresh task
                            // and the old back stack is cleared.
                            friendIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // set the new task and clear flags
                            friendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            friendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            friendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(friendIntent);
                    }
                });
        builder.show();
    }

}
