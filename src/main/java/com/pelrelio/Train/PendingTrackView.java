/*
 * Shows the details of one train booking track passed in through intent extras and, for a pending
 * track, lets the agent send an update request or delete the track. onCreate reads the extras and
 * looks up the views, then parses the track JSON into text views and a passenger list. The update
 * button opens a dialog whose Send starts UpdateTrackTask, and the result code it returns picks a
 * success, warning, countdown or error dialog. The countdown dialog reveals a delete button, which
 * leads to a confirmation dialog and then to DeleteTrackTask. The background tasks and the UI
 * thread share the activity fields responseJson, errorMessage, resultCode and remarks.
 */
package com.pelrelio.Train;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PendingTracksAdapter;
import com.pelrelio.android.R;

import app.net2.TravelApiClient;
import app.print.PassengerDetails;
import app.print.PendingPassengerAdapter;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

/**
 * Views are looked up once in initViews and filled once in bindTrackDetails; all later work
 * happens through the reusable dialogs and the two AsyncTask subclasses.
 */
public class PendingTrackView extends BaseActivity {
    LinearLayout updateLayout;
    LinearLayout backLayout;
    TextView trackIdText;
    TextView statusText;
    TextView bookedDateText;
    TextView remarksText;
    TextView totalFareText;
    TextView transactionText;
    TextView deletedText;
    TextView cuBalanceText;
    TextView cuCreditBalanceText;
    TextView agencyNameText;
    TextView agencyIdText;
    TextView terminalIdText;
    TextView phoneText;
    TextView userNameText;
    TextView emailText;
    TextView addressText;
    TextView trainNameText, trainRiyaPnrText, trainPnrText;
    TextView originText, destinationText, originTimeText, destinationTimeText, ticketNoText, classText, quotaText;
    TextView depDateText;

    Button updateButton;
    /**
     * Created once in onCreate with no title bar. Every show method calls setContentView again, so
     * one Dialog object serves several layouts in turn; for example, updateDialog holds the update
     * prompt and later the result alerts.
     */
    Dialog updateDialog, irctcDialog, confirmDialog;

    /**
     * Written by the tasks' config methods on the background thread and read in onPostExecute on
     * the UI thread; each config replaces it with an empty object before its request.
     */
    JSONObject responseJson = new JSONObject();
    /**
     * trackDetailsJson, trackId, trainName, trackStatus and timeLeft come from intent extras in
     * onCreate. errorMessage and resultCode are set by UpdateTrackTask, remarks by the delete
     * confirmation, and messageToCustomer by DeleteTrackTask. The empty-string defaults stand when
     * no extras bundle arrives.
     */
    String errorMessage = "", resultCode = "", trackDetailsJson = "", trackId = "", trainName = "", trackStatus = "", timeLeft = "", remarks = "", messageToCustomer = "";


    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter passengerAdapter;
    RecyclerView passengerRecycler;
    /**
     * Filled by bindPassengers from the passenger rows; it is created in initViews, so initViews
     * must run before any binding.
     */
    List<PassengerDetails> passengers;
    /**
     * Obtained in onCreate and passed to PendingTracksAdapter.reachedUpdateTime when deciding
     * whether the delete button should appear.
     */
    MoneyPrefs prefs;


    // Converts "mm:ss" into milliseconds
    public static long parseTimeToMillis(String timeText) {
        // Expects at least two colon-separated integer fields; any further fields are ignored, and
        // a missing or non-numeric part throws, which showCountdownDialog catches. Example:
        // "02:05" gives 2 * 60 + 5 = 125 seconds, returned as 125000.
        String[] parts = timeText.split(":");
        int minutes = Integer.parseInt(parts[0]);
        int seconds = Integer.parseInt(parts[1]);
        return (minutes * 60 + seconds) * 1000;
    }

    /**
     * Inflates a custom toast layout and shows it for the short duration, anchored at the bottom
     * and raised 180 pixels. It is used for validation and connectivity messages.
     */
    private void showToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View toastView = inflater.inflate(R.layout.activity_toast_custom_views, null);

        Toast customToast = new Toast(getApplicationContext());

        TextView text = toastView.findViewById(R.id.customToastText);
        text.setText(message);

        customToast.setView(toastView);
        customToast.setDuration(Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.BOTTOM, 0, 180);
        customToast.show();
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated layout. The
     * passenger list is created empty here for bindPassengers to fill, and the RecyclerView gets a
     * vertical LinearLayoutManager.
     */
    public void initViews() {
        deletedText = findViewById(R.id.txtdeleted);
        updateLayout = findViewById(R.id.lin_update);
        depDateText = findViewById(R.id.txt_depdate);
        backLayout = findViewById(R.id.lin_back);
        trackIdText = findViewById(R.id.txt_trackid);
        statusText = findViewById(R.id.txt_status);
        bookedDateText = findViewById(R.id.txt_bookeddate);
        remarksText = findViewById(R.id.txt_remarks);
        totalFareText = findViewById(R.id.txt_totalfare);
        transactionText = findViewById(R.id.txt_transaction);
        cuBalanceText = findViewById(R.id.txt_cu_balance);
        cuCreditBalanceText = findViewById(R.id.txt_cu_cr_balance);
        agencyNameText = findViewById(R.id.txt_agencyname);
        agencyIdText = findViewById(R.id.txt_agency_id);
        terminalIdText = findViewById(R.id.txt_terminalid);
        phoneText = findViewById(R.id.txt_phno);
        userNameText = findViewById(R.id.txt_username);
        emailText = findViewById(R.id.txt_email);
        addressText = findViewById(R.id.txt_adress);
        trainNameText = findViewById(R.id.txt_trainname);
        trainRiyaPnrText = findViewById(R.id.txt_trainriyapnr);
        trainPnrText = findViewById(R.id.txt_trainpnr);
        originText = findViewById(R.id.txt_origin);
        destinationText = findViewById(R.id.txt_dest);
        originTimeText = findViewById(R.id.txt_org_time);
        destinationTimeText = findViewById(R.id.txt_des_time);
        ticketNoText = findViewById(R.id.txt_ticketno);
        classText = findViewById(R.id.txt_class);
        quotaText = findViewById(R.id.txt_Quota);
        updateButton = findViewById(R.id.but_update);

        passengerRecycler = findViewById(R.id.tprecycle);
        // Tells the RecyclerView that its own size does not change with the adapter contents, so
        // item changes need no relayout of the list itself.
        passengerRecycler.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        passengerRecycler.setLayoutManager(layoutManager);
        passengers = new ArrayList<>();
    }

    /**
     * Shows a two-button alert in the given dialog, replacing whatever layout the dialog held.
     * Both buttons only dismiss it, so the user stays on this screen. An exception while building
     * the dialog is caught, and the dialog is then not shown.
     */
    public void showAlertDialog(String header, String msg, Dialog alertDialog) {
        try {
            alertDialog.setContentView(R.layout.popup_alert_);
            // Not cancelable, so a back press or an outside tap cannot close it; only the buttons
            // dismiss it.
            alertDialog.setCancelable(false);
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView headtext = alertDialog.findViewById(R.id.txt_header);
            TextView subtext = alertDialog.findViewById(R.id.sub_header);
            Button okButton = alertDialog.findViewById(R.id.but_ok);
            Button cancelButton = alertDialog.findViewById(R.id.but_cancel);

            headtext.setText(header);
            subtext.setText(msg);

            cancelButton.setVisibility(View.VISIBLE);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            // The transparent window background lets the layout's own background show in place of
            // the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        } catch (Exception e) {
            new StringBuilder().append("--").append(e);
        }
    }

    /**
     * Uses the same layout as showAlertDialog, but hides the cancel button, and OK both dismisses
     * the dialog and leaves this screen through onBackPressed. DeleteTrackTask uses it after a
     * successful delete.
     */
    public void showAlertAndGoBack(String header, String msg, Dialog alertDialog) {
        try {
            alertDialog.setContentView(R.layout.popup_alert_);
            alertDialog.setCancelable(false);
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView headtext = alertDialog.findViewById(R.id.txt_header);
            TextView subtext = alertDialog.findViewById(R.id.sub_header);
            Button okButton = alertDialog.findViewById(R.id.but_ok);
            Button cancelButton = alertDialog.findViewById(R.id.but_cancel);

            headtext.setText(header);
            subtext.setText(msg);

            // With cancel gone, OK is the only exit, and it always leaves the screen.
            cancelButton.setVisibility(View.GONE);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    PendingTrackView.this.onBackPressed();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        } catch (Exception e) {
            new StringBuilder().append("--").append(e);
        }
    }

    /**
     * Behaves the same as showAlertAndGoBack. UpdateTrackTask calls it when the update returns
     * result code "01", so the server's success text is shown before the screen closes.
     */
    public void showSuccessAndGoBack(String header, String msg, Dialog alertDialog) {
        try {
            alertDialog.setContentView(R.layout.popup_alert_);
            alertDialog.setCancelable(false);
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView headtext = alertDialog.findViewById(R.id.txt_header);
            TextView subtext = alertDialog.findViewById(R.id.sub_header);
            Button okButton = alertDialog.findViewById(R.id.but_ok);
            Button cancelButton = alertDialog.findViewById(R.id.but_cancel);

            headtext.setText(header);
            subtext.setText(msg);

            cancelButton.setVisibility(View.GONE);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    PendingTrackView.this.onBackPressed();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
        } catch (Exception e) {
            new StringBuilder().append("--").append(e);
        }
    }

    /**
     * Shows the status message with a live countdown from timeLeftText, given as mm:ss. The delete
     * button stays hidden until the remaining time reaches the configured point, the text is
     * "00:00", or the timer finishes. If timeLeftText cannot be parsed, the exception is caught
     * before show, so no dialog appears.
     */
    public void showCountdownDialog(String headerText, String timeLeftText, Dialog statusDialog) {
        try {
            statusDialog.setContentView(R.layout.popup_alert_irctc);
            statusDialog.setCancelable(false);
            statusDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView headerView = statusDialog.findViewById(R.id.txt_head);
            TextView subView = statusDialog.findViewById(R.id.txt_sub);
            TextView subSecondView = statusDialog.findViewById(R.id.txt_sub_);
            TextView timerView = statusDialog.findViewById(R.id.txt_time);
            View cancelButton = statusDialog.findViewById(R.id.but_goback);
            Button deleteButton = statusDialog.findViewById(R.id.but_deleteeee);

            headerView.setText(headerText);
            // Hidden first, so each of the later checks can only reveal it.
            deleteButton.setVisibility(View.GONE);

            // If the time the server reports is already at or below the configured
            // "IRCTC_UpdateTime", the delete option is offered at once instead of waiting for a tick.
            if (PendingTracksAdapter.reachedUpdateTime(timeLeftText, prefs)) {
                deleteButton.setVisibility(View.VISIBLE);
            }

            // A server time of exactly "00:00" skips the timer entirely. Any other value, such as
            // "00:30", starts a 30000 ms countdown.
            if (timeLeftText.equals("00:00")) {
                timerView.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                long millis = parseTimeToMillis(timeLeftText);

                new StringBuilder().append("").append(millis);

                // The timer is cancelled when the dialog is dismissed.
                final CountDownTimer timer = new CountDownTimer(millis, 1000) {
                    public void onTick(long timeLeft) {
                        // Milliseconds are turned back into mm:ss so each tick can be compared
                        // with the configured update time. Example: 125000 ms gives 125 s, which
                        // is 02:05.
                        long totalSeconds = timeLeft / 1000;
                        long minutes = totalSeconds / 60;
                        long seconds = totalSeconds % 60;

                        timerView.setText("Time Left(Mins): " + String.format("%02d:%02d", minutes, seconds));
                        // Ticks land slightly under whole seconds, so the formatted value may skip
                        // the exact configured time; the match is by range, so a skipped value
                        // still reveals the button.
                        String timeString = String.format("%02d:%02d", minutes, seconds);

                        // The delete option appears once the configured time is reached
                        if (PendingTracksAdapter.reachedUpdateTime(timeString, prefs)) {
                            deleteButton.setVisibility(View.VISIBLE);
                        }
                    }

                    // Runs when the countdown ends without the dialog being dismissed. It shows
                    // zero and reveals the delete button whatever the last tick showed.
                    public void onFinish() {
                        timerView.setText("Time Left(Mins): 00:00");
                        deleteButton.setVisibility(View.VISIBLE);
                    }
                };
                timer.start();
                // Set only on the timer branch. Dismissing by either button then stops further
                // ticks from touching the dismissed dialog's views.
                statusDialog.setOnDismissListener(d -> timer.cancel());
            }

            // Delete closes the countdown and opens the confirmation in the confirmDialog field,
            // not in a parameter, so the track is deleted only after the checks in that dialog
            // pass.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                    PendingTrackView pendingTrackView = PendingTrackView.this;
                    pendingTrackView.showDeleteConfirmDialog(confirmDialog);
                }
            });
            // Go back closes the dialog and leaves this screen without deleting anything.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusDialog.dismiss();
                    PendingTrackView.this.onBackPressed();
                }
            });

            statusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            statusDialog.show();
        } catch (Exception e) {
            new StringBuilder().append("--").append(e);
        }
    }

    /**
     * Gathers consent and a remark before deleting. Submit needs both checkboxes ticked and a
     * non-empty remark; otherwise a toast says what is missing and the dialog stays open.
     */
    public void showDeleteConfirmDialog(Dialog confirmDialog) {
        try {
            confirmDialog.setContentView(R.layout.popup_alert_irctc_confirm);
            confirmDialog.setCancelable(false);
            confirmDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            CheckBox chkFirst = confirmDialog.findViewById(R.id.chk_first);
            CheckBox chkSecond = confirmDialog.findViewById(R.id.chk_second);
            EditText editRemark = confirmDialog.findViewById(R.id.editremark);
            View cancelButton = confirmDialog.findViewById(R.id.but_Cancel);

            Button submitBtn = confirmDialog.findViewById(R.id.but_Submit);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chkFirst.isChecked() && chkSecond.isChecked()) {
                        if (editRemark.getText().toString().equals("")) {
                            showToast("Please Enter Remarks");
                        } else {
                            // Stored in the field because DeleteTrackTask.config reads remarks on
                            // its background thread when it builds the request, so it must be set
                            // before execute.
                            remarks = editRemark.getText().toString();
                            confirmDialog.dismiss();
                            new PendingTrackView.DeleteTrackTask().execute();
                        }
                    } else {
                        showToast("Please accept terms and conditions and go ahead for track delete.");
                    }
                }
            });
            // Cancel leaves this screen as well as the dialog, so backing out of the confirmation
            // does not return to the countdown.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    PendingTrackView.this.onBackPressed();
                }
            });

            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmDialog.show();
        } catch (Exception e) {
            new StringBuilder().append("--").append(e);
        }
    }

    /**
     * Wires the back and update buttons, then parses trackDetailsJson. It reads the first element
     * of the agency, header, booking history and ticket info arrays, and passes the whole
     * passenger array on. A missing key or section throws JSONException; the catch then ends
     * binding, so fields after the failing one keep their layout text and no passengers are
     * listed.
     */
    public void bindTrackDetails() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PendingTrackView.this.onBackPressed();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PendingTrackView.this.showUpdateDialog();
            }
        });

        try {
            JSONObject detailsJson = new JSONObject(trackDetailsJson);
            JSONArray agencyDetailsArray = detailsJson.getJSONArray("P_FETCH_TRAIN_TRACK_DETAILS_BOA");
            JSONObject agencyDetails = agencyDetailsArray.getJSONObject(0);

            // Balances are formatted to two decimals in the default locale; for example, 1234.5
            // becomes "1234.50".
            String cuBalanceValue = String.format("%.2f", agencyDetails.getDouble("CURRENT_BALANCE_AMT"));
            String cuCrBalanceValue = String.format("%.2f", agencyDetails.getDouble("AGN_CURRENT_CREDIT_BALANCE"));

            cuBalanceText.setText(cuBalanceValue);
            cuCreditBalanceText.setText(cuCrBalanceValue);
            agencyNameText.setText(agencyDetails.getString("CLT_CLIENT_NAME"));
            agencyIdText.setText(agencyDetails.getString("AGENT_ID"));
            terminalIdText.setText(agencyDetails.getString("TERMINAL_ID"));
            phoneText.setText(agencyDetails.getString("PHONE_NO"));
            userNameText.setText(agencyDetails.getString("TRAIN_USER_NAME"));
            emailText.setText(agencyDetails.getString("CLT_EMAIL_ID"));
            addressText.setText(agencyDetails.getString("CLT_ADDRESS1"));

            JSONArray headerArray = detailsJson.getJSONArray("HEADER");
            JSONObject headerDetails = headerArray.getJSONObject(0);
            // The track id and train name shown here come from the intent extras, not from the
            // parsed JSON.
            trackIdText.setText(trackId);
            statusText.setText(headerDetails.getString("STATUS"));

            JSONArray bookedHistoryArray = detailsJson.getJSONArray("T_T_TRAIN_BOOKED_HISTORY");
            JSONObject bookedHistoryDetails = bookedHistoryArray.getJSONObject(0);
            totalFareText.setText(bookedHistoryDetails.getString("TBH_TOTAL_FARE"));
            bookedDateText.setText(bookedHistoryDetails.getString("TBH_BOOKED_DATE"));

            // JSONREQUEST holds a nested JSON object stored as a string, so it is parsed a second
            // time. getString turns a JSON null into the text "null", which is why that text is
            // treated as absent and shown as "-".
            JSONObject remarksJson = new JSONObject(headerDetails.getString("JSONREQUEST"));
            if (remarksJson.getString("Remarks") != null && !remarksJson.getString("Remarks").equals("null")) {
                remarksText.setText(remarksJson.getString("Remarks"));
            } else {
                remarksText.setText("-");
            }

            JSONArray ticketInfoArray = detailsJson.getJSONArray("T_T_TRAIN_TICKET_INFO");
            JSONObject ticketInfoDetails = ticketInfoArray.getJSONObject(0);

            trainNameText.setText(trainName);
            // An empty PNR or transaction id is shown as "-"; the ticket number below follows the
            // same pattern.
            if (!ticketInfoDetails.getString("TCK_S_PNR").equals("") && ticketInfoDetails.getString("TCK_S_PNR") != null) {
                trainRiyaPnrText.setText(ticketInfoDetails.getString("TCK_S_PNR"));
            } else {
                trainRiyaPnrText.setText("-");
            }
            if (!ticketInfoDetails.getString("TCK_TRAIN_PNR").equals("") && ticketInfoDetails.getString("TCK_TRAIN_PNR") != null) {
                trainPnrText.setText(ticketInfoDetails.getString("TCK_TRAIN_PNR"));
            } else {
                trainPnrText.setText("-");
            }
            if (!ticketInfoDetails.getString("TCK_TRANSACTION_ID").equals("") && ticketInfoDetails.getString("TCK_TRANSACTION_ID") != null) {
                transactionText.setText(ticketInfoDetails.getString("TCK_TRANSACTION_ID"));
            } else {
                transactionText.setText("-");
            }
            originText.setText(ticketInfoDetails.getString("TCK_ORIGIN"));
            destinationText.setText(ticketInfoDetails.getString("TCK_DESTINATION"));
            // Times are wrapped in parentheses for display; for example, 10:45 becomes "(10:45)".
            String originTimeValue = "(" + ticketInfoDetails.getString("TCK_DEPARTURE_TIME") + ")";
            String destinationTimeValue = "(" + ticketInfoDetails.getString("TCK_ARRIVAL_TIME") + ")";
            originTimeText.setText(originTimeValue);
            destinationTimeText.setText(destinationTimeValue);
            quotaText.setText(ticketInfoDetails.getString("TCK_QUOTA"));
            classText.setText(ticketInfoDetails.getString("TCK_CLASS"));
            // Dashes are removed before reformatting, so a journey date stored as MM-dd-yyyy is
            // read as MMddyyyy and shown as dd/MM/yyyy.
            String depDateValue = FlightUtils.reformatDate(ticketInfoDetails.getString("TCK_JOURNEY_DATE").replace("-", "").trim(), "MMddyyyy", "dd/MM/yyyy");
            depDateText.setText(depDateValue);

            // The ticket number is taken from the first passenger row only, while bindPassengers
            // uses every row.
            JSONArray journeyInfoArray = detailsJson.getJSONArray("T_T_TRAIN_PAX_INFO");
            JSONObject journeyInfoDetails = journeyInfoArray.getJSONObject(0);
            if (!journeyInfoDetails.getString("PCI_TICKET_NO").equals("") && journeyInfoDetails.getString("PCI_TICKET_NO") != null) {
                ticketNoText.setText(journeyInfoDetails.getString("PCI_TICKET_NO"));
            } else {
                ticketNoText.setText("-");
            }

            bindPassengers(journeyInfoArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the passenger list from scratch on each call and attaches a new
     * PendingPassengerAdapter, so a second call does not duplicate rows. If a row lacks a key, the
     * exception stops the loop before the adapter is set. The list is then left partly filled, and
     * the recycler keeps its previous adapter, if any.
     */
    public void bindPassengers(JSONArray passengerArray) {
        try {
            passengers.clear();
            for (int i = 0; i < passengerArray.length(); i++) {
                PassengerDetails passengerDetails = new PassengerDetails();

                JSONObject passengerJson = passengerArray.getJSONObject(i);
                passengerDetails.setPassengerName(passengerJson.getString("PCI_NAME"));
                passengerDetails.setGender(passengerJson.getString("PCI_GENDER"));
                passengerDetails.setGrossAmount(passengerJson.getString("PCI_GROSS_FARE"));
                passengerDetails.setAge(passengerJson.getString("PCI_AGE"));
                passengerDetails.setSeniorCitizen(passengerJson.getString("PCI_SENIOR_CITIZEN"));
                passengerDetails.setCoachNumber(passengerJson.getString("PCI_COACH_ID"));
                passengerDetails.setBerth(passengerJson.getString("PCI_BERTH_CODE"));
                passengerDetails.setPaxType(passengerJson.getString("PCI_PAX_TYPE"));

                passengers.add(passengerDetails);
            }
            passengerAdapter = new PendingPassengerAdapter(passengers, this, this);
            passengerRecycler.setAdapter(passengerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the update prompt in updateDialog. Send closes it and starts UpdateTrackTask only when
     * FlightUtils.ensureSessionLoaded returns true; Cancel just closes it. The same dialog object
     * is later reused for the result alerts.
     */
    public void showUpdateDialog() {
        updateDialog.setContentView(R.layout.popup_updatetrack);
        updateDialog.setCancelable(false);
        updateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View sendButton = updateDialog.findViewById(R.id.but_Send);
        View cancelButton = updateDialog.findViewById(R.id.but_CANCEL);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PendingTrackView.this.updateDialog.dismiss();
                if (FlightUtils.ensureSessionLoaded(PendingTrackView.this)) {
                    new UpdateTrackTask().execute();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PendingTrackView.this.updateDialog.dismiss();
            }
        });

        updateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        updateDialog.getWindow().getAttributes().windowAnimations = R.style.Theme_AppCompat_Light_NoActionBar;
        updateDialog.show();
    }

    /**
     * Sends the manual pending-update request for trackId. onPreExecute shows a loading dialog and
     * doInBackground calls config. onPostExecute then reads the resultCode, errorMessage and
     * responseJson fields that config stored to choose which dialog to show.
     */
    public class UpdateTrackTask extends AsyncTask<String, Integer, String> {
        /**
         * Gives progressDialog a value from the start. onPreExecute replaces it with the loading
         * dialog when the network is up, and onPostExecute cancels whichever one is held.
         */
        ProgressDialog progressDialog = new ProgressDialog(PendingTrackView.this, R.style.Theme_MyDialog);

        public UpdateTrackTask() {
        }

        protected String doInBackground(String... strings) {
            config();
            // The outcome travels through the shared fields rather than this return value, so
            // onPostExecute ignores its argument.
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading dialog is cancelled first, so the result dialog is not left under it.
            progressDialog.cancel();
            try {
                // Result codes are matched exactly. "01" shows the server's strResult and then
                // leaves the screen, "000" shows a fixed time-window warning, and "02" opens the
                // countdown in irctcDialog using the intent's timeLeft. Any other value, including
                // the empty code left by a failed request, shows the error message or a default.
                if (PendingTrackView.this.resultCode.equals("01")) {
                    String result_succ = PendingTrackView.this.responseJson.getString("strResult");
                    showSuccessAndGoBack("Success", result_succ, updateDialog);
                } else if (PendingTrackView.this.resultCode.equals("000")) {
                    PendingTrackView.this.showAlertDialog("Warning", "System doesn't allow you to update track between 10.58 AM To 11.15 AM. Please update after 11.15 AM.", updateDialog);
                } else if (PendingTrackView.this.resultCode.equals("02")) {
                    // An empty errorMessage is replaced with a generic support message before it
                    // is displayed.
                    if (PendingTrackView.this.errorMessage.equals("") || PendingTrackView.this.errorMessage == null) {
                        PendingTrackView.this.errorMessage = "Unable to process your request.Please contact support team.";
                    }
                    // timeLeft is trimmed because showCountdownDialog compares it with "00:00"
                    // exactly and parses it as mm:ss.
                    showCountdownDialog(PendingTrackView.this.errorMessage, timeLeft.trim(), irctcDialog);
                } else {
                    if (PendingTrackView.this.errorMessage.equals("") || PendingTrackView.this.errorMessage == null) {
                        PendingTrackView.this.errorMessage = "Unable to process your request.Please contact support team.";
                    }
                    showAlertDialog("Oops", PendingTrackView.this.errorMessage, updateDialog);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here only skips the loading dialog and shows a toast. AsyncTask still runs
            // doInBackground, and onPostExecute then reports whatever the request produced.
            if (!FlightUtils.isNetworkAvailable(PendingTrackView.this)) {
                showToast("Internet connection has been disconnected.");
                return;
            }
            progressDialog = LoadingDialog.create(PendingTrackView.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @SuppressLint("WrongThread")
        public void config() {
            try {
                JSONObject postData = new JSONObject();

                postData.put("strTrackID", trackId);
                postData.put("strAgentID", FlightUtils.agencyId);
                postData.put("strUserName", FlightUtils.username);
                postData.put("strResultCode", "");
                postData.put("strTerminalType", FlightUtils.terminalType);
                // The sequence id comes from PendingTracks.currentTimestamp and is taken fresh for
                // each request.
                postData.put("strSequenceId", PendingTracks.currentTimestamp());
                postData.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                postData.put("strTerminalID", FlightUtils.terminalId);
                postData.put("strResult", "");
                postData.put("strErrorMsg", "");

                new StringBuilder().append("").append(postData);

                // Reset before the call so a failed request does not leave an older response in
                // place; if the client returns null, the getString below throws the
                // NullPointerException that is ignored, leaving errorMessage and resultCode empty.
                responseJson = new JSONObject();
                errorMessage = "";
                resultCode = "";
                TravelApiClient serviceManager = new TravelApiClient(getApplicationContext());
                responseJson = serviceManager.fetchTrainUpdateManualPending(postData);

                errorMessage = responseJson.getString("strErrorMsg");
                resultCode = responseJson.getString("strResultCode");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Sends the delete request for trackId with the remark entered in the confirmation dialog. It
     * follows the same pre-execute, background config and post-execute pattern as UpdateTrackTask,
     * but reads its outcome from the nested FETCH_DELETE_TRAIN_TRACK_DETAILS_MBLResult object.
     */
    public class DeleteTrackTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PendingTrackView.this, R.style.Theme_MyDialog);

        public DeleteTrackTask() {
        }

        protected String doInBackground(String... strings) {
            config();
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog.cancel();
            try {
                // A missing key, an empty response or a null response ends in the catch below,
                // which shows a generic failure alert.
                JSONObject deleteJson = responseJson.getJSONObject("FETCH_DELETE_TRAIN_TRACK_DETAILS_MBLResult");
                String resultDesc = deleteJson.getString("Result");
                // This local resultCode shadows the activity field of the same name, so the update
                // task's last code is left unchanged.
                String resultCode = deleteJson.getString("ResultCode");
                messageToCustomer = deleteJson.getString("MessageToCustomer");

                if (resultCode.equals("01")) {
                    // Result is itself a JSON string holding a DELETESTATUS array. Only the first
                    // entry's STATUS decides the outcome, and "01" means deleted.
                    JSONObject desc = new JSONObject(resultDesc);
                    JSONArray ticketInfoArray = desc.getJSONArray("DELETESTATUS");
                    JSONObject ticketInfoDetails = ticketInfoArray.getJSONObject(0);
                    String status = ticketInfoDetails.getString("STATUS");
                    if (status.equals("01")) {
                        // On success, OK leaves the screen; on failure, the plain alert keeps the
                        // user here.
                        showAlertAndGoBack("Success", "Train track [" + trackId + "] deleted successfully", updateDialog);
                    } else {
                        showAlertDialog("Oops", "Train track [" + trackId + "] deleted failed", updateDialog);
                    }
                } else {
                    // An empty MessageToCustomer falls back to a generic text, so this alert is
                    // not blank.
                    if (messageToCustomer.equals("")) {
                        messageToCustomer = "Unable to delete track";
                    }
                    showAlertDialog("Oops", messageToCustomer, updateDialog);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showAlertDialog("Oops", "Unable to delete track", updateDialog);
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(PendingTrackView.this)) {
                showToast("Internet connection has been disconnected.");
                return;
            }
            progressDialog = LoadingDialog.create(PendingTrackView.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @SuppressLint("WrongThread")
        public void config() {
            try {
                JSONObject postData = new JSONObject();

                postData.put("strAgentID", FlightUtils.agencyId);
                postData.put("strTerminalID", FlightUtils.terminalId);
                postData.put("strTerminalType", FlightUtils.terminalType);
                postData.put("strUserName", FlightUtils.username);
                postData.put("strSequenceId", PendingTracks.currentTimestamp());
                postData.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                postData.put("strTrackId", trackId);
                postData.put("strRemarks", remarks);
                // The action type is fixed to DELETE, and remarks carries the text entered in
                // showDeleteConfirmDialog.
                postData.put("strActionType", "DELETE");

                new StringBuilder().append("").append(postData);

                responseJson = new JSONObject();
                TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                responseJson = apiClient.fetchTrainDeleteTrackDetails(postData);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //This is for keeping the screen in potrait mode
        setContentView(R.layout.activity_pending_track_view);

        prefs = MoneyPrefs.getInstance(this);


        // Each dialog requests no title before its first setContentView, because window features
        // cannot be requested once content is set.
        updateDialog = new Dialog(this);
        updateDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        irctcDialog = new Dialog(this);
        irctcDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        confirmDialog = new Dialog(this);
        confirmDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Without extras, the string fields keep their empty defaults, and the status check below
        // then hides the update section.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            trackDetailsJson = extras.getString("Pendingtrackdetails");
            trackId = extras.getString("trackid");
            trainName = extras.getString("TRAIN_NAME");
            trackStatus = extras.getString("status");
            timeLeft = extras.getString("TIMELEFT");

            new StringBuilder().append("").append(trackDetailsJson);
            new StringBuilder().append("").append(trackId);
            new StringBuilder().append("").append(trainName);
            new StringBuilder().append("").append(timeLeft);
            new StringBuilder().append("").append(trackStatus);
        }
        initViews();
        bindTrackDetails();

        // Status is compared case-insensitively after trimming. "pending" shows the update
        // section, "Deleted " hides it and shows the deleted label, and any other status hides
        // both.
        if (trackStatus.toUpperCase(Locale.ROOT).trim().equals("PENDING")) {
            updateLayout.setVisibility(View.VISIBLE);
        } else if (trackStatus.toUpperCase(Locale.ROOT).trim().equals("DELETED")) {
            updateLayout.setVisibility(View.GONE);
            deletedText.setVisibility(View.VISIBLE);
            return;
        } else {
            updateLayout.setVisibility(View.GONE);
        }
        deletedText.setVisibility(View.GONE);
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
}
