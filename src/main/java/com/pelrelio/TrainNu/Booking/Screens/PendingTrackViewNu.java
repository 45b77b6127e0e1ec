/*
 * Shows one pending train booking track passed in through intent extras, and lets the user send it
 * for a manual update or delete it. onCreate reads the extras and binds views in findViews, then
 * populateTrackDetails parses the track JSON into text views and the passenger list; the track
 * status decides whether the update area or the deleted label shows. The update button opens a
 * bottom sheet that runs UpdateTrackTask, whose result code picks a popup; code "02" opens a
 * countdown popup whose delete button leads to a confirmation popup that runs DeleteTrackTask.
 * Each task writes the response, errorMessage, resultCode and remarks fields on its background
 * thread and reads them back in onPostExecute on the main thread. The three Dialog fields are
 * created once in onCreate and reused, and each popup method replaces their content on every call.
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PendingTracksAdapter;
import adapters.PendingPaxAdapter;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;

import app.train.booking.PassengerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingTrackViewNu extends AppCompatActivity {
    /**
     * JSON text of the track from the "Pendingtrackdetails" extra. If it stays empty, parsing in
     * populateTrackDetails throws at once and no detail view is filled.
     */
    String trackDetailsJson = "";
    /**
     * Last server reply. Whichever task ran most recently overwrites it in doInBackground and
     * reads it in its onPostExecute.
     */
    JSONObject response = new JSONObject();
    /**
     * Outcome of the update call. Both fields are reset to empty before each call, so a failed
     * call reaches onPostExecute with empty values and falls into the generic error branch.
     */
    String errorMessage = "", resultCode = "";
    /**
     * Multiplies the part before the colon by 60, adds the part after it, and treats the sum as
     * seconds. So "12:30" gives (12*60+30)*1000 = 750000 ms, which the countdown shows again as
     * 12:30. A string without a colon, or with non-numeric parts, throws.
     */
    public static long parseTimeToMillis(String time) {
        String[] split = time.split(":");
        int hours = Integer.parseInt(split[0]);
        int minutes = Integer.parseInt(split[1]);
        return ((hours * 60) + minutes) * 1000;
    }

    /**
     * Track and journey views, filled from the JSON by populateTrackDetails.
     */
    TextView
            trackidTxts, statusTxts, bookeddateTxts,
            remarksTxts, totalfareTxts, trainnameTxts, trainriyapnrTxts, trainpnrTxts,
            OriginnameTxts, desTxts, orgTimeTxts, desTimeTxts,
            ticketnoTxts, classTxts, quotaTxts, depTimeTxts, deletedTxts, transTxts;

    /**
     * Agency account views, filled from the first entry of P_FETCH_TRAIN_TRACK_DETAILS_BOA.
     */
    TextView
            cubalanceTxt, cucrbalanceTxt, agencynameTxtss, agencyidTxtss,
            terminalidTxtss, phonenoTxtss, usernameTxtss, emailTxtss, adressTxtss;

    RecyclerView tracklist;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    LinearLayout updLay, backLay;

    /**
     * Values taken from the intent extras. trackId is sent in both requests and shown in the
     * delete popups, and status decides the layout in onCreate.
     */
    String trackId = "", trainName = "", status = "";

    MoneyPrefs prefs;
    /**
     * timeLeft is the remaining-time extra, passed to the countdown popup when the update returns
     * "02". remarks is filled by the confirmation popup and read by DeleteTrackTask.
     * messageToCustomer holds the delete reply's message.
     */
    String timeLeft = "", remarks = "", messageToCustomer = "";

    List<PassengerInfo> passengerInfoList;
    /**
     * alertDialog shows every result popup, irctcDialog shows the countdown and confirmDialog
     * shows the delete confirmation. All three are built without a title in onCreate and reused.
     */
    Dialog alertDialog, irctcDialog, confirmDialog;
    Button btn_update;

    /**
     * Must run before populateTrackDetails, which writes to these views and to the passenger list
     * created here.
     */
    public void findViews() {
        deletedTxts = findViewById(R.id.txtdeleted);
        updLay = findViewById(R.id.lin_update);
        depTimeTxts = findViewById(R.id.txt_depdate);
        backLay = findViewById(R.id.lin_back);
        trackidTxts = findViewById(R.id.txt_trackid);

        statusTxts = findViewById(R.id.txt_status);
        bookeddateTxts = findViewById(R.id.txt_bookeddate);
        remarksTxts = findViewById(R.id.txt_remarks);
        totalfareTxts = findViewById(R.id.txt_totalfare);
        transTxts = findViewById(R.id.txt_transaction);

        cubalanceTxt = findViewById(R.id.txt_cu_balance);
        cucrbalanceTxt = findViewById(R.id.txt_cu_cr_balance);
        agencynameTxtss = findViewById(R.id.txt_agencyname);
        agencyidTxtss = findViewById(R.id.txt_agency_id);
        terminalidTxtss = findViewById(R.id.txt_terminalid);
        phonenoTxtss = findViewById(R.id.txt_phno);
        usernameTxtss = findViewById(R.id.txt_username);
        emailTxtss = findViewById(R.id.txt_email);
        adressTxtss = findViewById(R.id.txt_adress);

        trainnameTxts = findViewById(R.id.txt_trainname);
        trainriyapnrTxts = findViewById(R.id.txt_trainriyapnr);
        trainpnrTxts = findViewById(R.id.txt_trainpnr);
        OriginnameTxts = findViewById(R.id.txt_origin);
        desTxts = findViewById(R.id.txt_dest);
        orgTimeTxts = findViewById(R.id.txt_org_time);
        desTimeTxts = findViewById(R.id.txt_des_time);
        ticketnoTxts = findViewById(R.id.txt_ticketno);
        classTxts = findViewById(R.id.txt_class);
        quotaTxts = findViewById(R.id.txt_Quota);
        btn_update = findViewById(R.id.but_update);

        tracklist = findViewById(R.id.tprecycle);
        tracklist.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        tracklist.setLayoutManager(layoutManager);
        // Created once here. populatePassengers clears and refills it.
        passengerInfoList = new ArrayList<>();

    }

    /**
     * Maps a class code to a display label after trimming and upper-casing it. For example, " sl "
     * becomes "SLEEPER CLASS(SL)". An unknown code is returned unchanged, with its original
     * spacing and case.
     */
    public String fetchClass(String temp) {
        String result = "--";
        if (temp.toUpperCase().trim().equals("1A")) {
            result = "FIRST AC(1A)";
        } else if (temp.toUpperCase().trim().equals("EC")) {
            result = "EXECUTIVE CLASS(EC)";
        } else if (temp.toUpperCase().trim().equals("2A")) {
            result = "SECOND AC(2A)";
        } else if (temp.toUpperCase().trim().equals("FC")) {
            result = "FIRST CLASS(FC)";
        } else if (temp.toUpperCase().trim().equals("3A")) {
            result = "THIRD AC(3A)";
        } else if (temp.toUpperCase().trim().equals("3E")) {
            result = "THIRD AC ECONOMY(3E)";
        } else if (temp.toUpperCase().trim().equals("CC")) {
            result = "CHAIR CAR(CC)";
        } else if (temp.toUpperCase().trim().equals("SL")) {
            result = "SLEEPER CLASS(SL)";
        } else if (temp.toUpperCase().trim().equals("2S")) {
            result = "SECOND SITTING(2S)";
        } else {
            result = temp;
        }
        return result;
    }

    /**
     * Warning popup with both buttons visible, and both only dismiss it. Any exception, such as a
     * missing view in the layout, means the popup is simply not shown.
     */
    public void showAlertPopup(String msg, String subMsg, Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView msg_txt = dialog.findViewById(R.id.txt_header);
            TextView submsg_txt = dialog.findViewById(R.id.sub_header);
            Button ok_btn = (Button) dialog.findViewById(R.id.but_ok);
            Button cancel_btn = (Button) dialog.findViewById(R.id.but_cancel);
            msg_txt.setText(msg);
            submsg_txt.setText(subMsg);
            // The same layout and Dialog are reused by the success popups, which hide this button,
            // so its visibility has to be set on every call.
            cancel_btn.setVisibility(View.VISIBLE);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // A transparent window background leaves only the layout's own background visible
            // around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            // the popup is simply not shown
        }
    }

    /**
     * Popup with only an OK button. OK dismisses it, sets the static FlightUtils.debugLogging
     * flag, and leaves this screen through onBackPressed.
     */
    public void showSuccessPopup(String msg, String subMsg, Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView msg_txt = dialog.findViewById(R.id.txt_header);
            TextView submsg_txt = dialog.findViewById(R.id.sub_header);
            Button ok_btn = (Button) dialog.findViewById(R.id.but_ok);
            Button cancel_btn = (Button) dialog.findViewById(R.id.but_cancel);
            msg_txt.setText(msg);
            submsg_txt.setText(subMsg);
            cancel_btn.setVisibility(View.GONE);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    FlightUtils.debugLogging = true;
                    onBackPressed();

                }
            });
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            // the popup is simply not shown
        }
    }

    /**
     * Behaves the same as showSuccessPopup and is shown when the update call returns code "01".
     */
    public void showUpdateSuccessPopup(String msg, String subMsg, Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView msg_txt = dialog.findViewById(R.id.txt_header);
            TextView submsg_txt = dialog.findViewById(R.id.sub_header);
            Button ok_btn = (Button) dialog.findViewById(R.id.but_ok);
            Button cancel_btn = (Button) dialog.findViewById(R.id.but_cancel);
            msg_txt.setText(msg);
            submsg_txt.setText(subMsg);
            cancel_btn.setVisibility(View.GONE);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    FlightUtils.debugLogging = true;
                    onBackPressed();

                }
            });
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            // the popup is simply not shown
        }
    }

    /**
     * Shows the message and a mm:ss countdown that starts from time, which is read by
     * parseTimeToMillis. The delete button stays hidden until the stored update time is reached or
     * the countdown ends.
     */
    public void showIrctcTimerPopup(String msg, String time, Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_irctc);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView mere_txt = dialog.findViewById(R.id.txt_head);
            TextView rrt_txt = dialog.findViewById(R.id.txt_sub);
            TextView retrey_txt = dialog.findViewById(R.id.txt_sub_);
            TextView time_txt = dialog.findViewById(R.id.txt_time);
            Button goBack_btn = (Button) dialog.findViewById(R.id.but_goback);
            Button delete_btn = (Button) dialog.findViewById(R.id.but_deleteeee);

            mere_txt.setText(msg);
            // Starts hidden on every call because irctcDialog is reused. Only the checks below
            // reveal it again.
            delete_btn.setVisibility(View.GONE);

            // A time already at or below the stored update time shows delete at once, without
            // waiting for a tick.
            if (PendingTracksAdapter.reachedUpdateTime(time, prefs)) {
                delete_btn.setVisibility(View.VISIBLE);
            }

            // A zero time needs no countdown, so the timer line is hidden and delete is offered
            // immediately.
            if (time.equals("00:00")) {
                time_txt.setVisibility(View.GONE);
                delete_btn.setVisibility(View.VISIBLE);
            } else {
                // A malformed time throws here. The catch below then skips the whole popup.
                long millis = parseTimeToMillis(time);

                CountDownTimer timer = new CountDownTimer(millis, 1000) {
                    @Override
                    public void onTick(long millisuntilfin) {
                        // The remaining milliseconds become minutes and seconds. For example,
                        // 125000 ms is 125 s, which shows as "02:05".
                        long totalSeconds = millisuntilfin / 1000;
                        long minutes = totalSeconds / 60;
                        long seconds = totalSeconds % 60;
                        String timeLeft = String.format("%02d:%02d", minutes, seconds);
                        time_txt.setText("Time Left(Mins): " + timeLeft);
                        // The delete button appears once the countdown is at or below the
                        // stored IRCTC_UpdateTime value, so a skipped tick still reveals it.
                        if (PendingTracksAdapter.reachedUpdateTime(timeLeft, prefs)) {
                            delete_btn.setVisibility(View.VISIBLE);
                        }
                    }

                    // Runs when the countdown reaches zero. It covers the case where no tick
                    // satisfied reachedUpdateTime.
                    @Override
                    public void onFinish() {
                        time_txt.setText("Time Left(Mins): " + "00:00");
                        delete_btn.setVisibility(View.VISIBLE);
                    }
                }.start();
                // Stops the ticks once the dialog closes, whether through delete or go back, so
                // they no longer write to the dismissed views.
                dialog.setOnDismissListener(d -> timer.cancel());
            }

            // Dismissing first also cancels the timer through the dismiss listener. Then the
            // confirmation opens in the separate confirmDialog.
            delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showDeleteConfirmPopup(confirmDialog);
                }
            });

            // Leaves the screen without deleting.
            goBack_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    onBackPressed();
                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            // the popup is simply not shown
        }
    }

    /**
     * Confirmation step before deletion. Submit requires both checkboxes and a remark before it
     * starts DeleteTrackTask, and Cancel leaves the screen entirely.
     */
    public void showDeleteConfirmPopup(Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_irctc_confirm);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            CheckBox chk_first = dialog.findViewById(R.id.chk_first);
            CheckBox chk_second = dialog.findViewById(R.id.chk_second);
            EditText mere_txt = dialog.findViewById(R.id.editremark);
            Button cancel = (Button) dialog.findViewById(R.id.but_Cancel);
            Button submit = (Button) dialog.findViewById(R.id.but_Submit);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the exact empty string is rejected, so a remark made only of spaces
                    // passes.
                    if (chk_first.isChecked() && chk_second.isChecked()) {
                        if (mere_txt.getText().toString().equals(""))
                            FlightUtils.showCustomToast("Please Enter Remarks", PendingTrackViewNu.this);
                        else {
                            // Stored in the field before the task starts, because DeleteTrackTask
                            // reads remarks on its background thread.
                            remarks = mere_txt.getText().toString();
                            dialog.dismiss();
                            new DeleteTrackTask().execute();
                        }
                    } else {
                        FlightUtils.showCustomToast("Please accept terms and conditions and go ahead for track delete.", PendingTrackViewNu.this);
                    }
                }
            });
            // Cancel does not return to the countdown popup. It dismisses, sets the debug flag and
            // leaves the screen.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    FlightUtils.debugLogging = true;
                    onBackPressed();
                }
            });

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            // the popup is simply not shown
        }
    }

    /**
     * The secure flag is set whenever the screen is paused and cleared again when it resumes.
     */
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
     * Maps a quota code to a label the same way fetchClass does. For example, "tq" becomes
     * "TATKAL(TQ)". Unknown codes are returned as given.
     */
    public String fetchQuota(String Str) {
        String quota = "";
        if (Str.toUpperCase().trim().equals("GN")) {
            quota = "GENERAL(GN)";
        } else if (Str.toUpperCase().trim().equals("PT")) {
            quota = "PREMIUM TATKAL(PT)";
        } else if (Str.toUpperCase().trim().equals("LD")) {
            quota = "LADIES(LD)";
        } else if (Str.toUpperCase().trim().equals("CK")) {
            // CK and TQ both read as TATKAL and differ only by the code in brackets.
            quota = "TATKAL(CK)";
        } else if (Str.toUpperCase().trim().equals("TQ")) {
            quota = "TATKAL(TQ)";
        } else if (Str.toUpperCase().trim().equals("HP")) {
            quota = "PHYSICALLY HANDICAP(HP)";
        } else {
            quota = Str;
        }
        return quota;
    }

    /**
     * Binds the back and update buttons, then fills every detail view from trackDetailsJson and
     * hands the passenger array to populatePassengers.
     */
    public void populateTrackDetails() {
        // The listeners are attached before parsing, so back and update still work if the JSON
        // fails to parse.
        backLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateSheet();
            }
        });

        try {
            // A missing key or array throws at that line. Views set before it keep their values,
            // while later views and the passenger list are left as they were.
            JSONObject jsonObject = new JSONObject(trackDetailsJson);
            JSONArray agencyArray = jsonObject.getJSONArray("P_FETCH_TRAIN_TRACK_DETAILS_BOA");
            // Only the first element of each array is read, here and for the header, booking
            // history, ticket and passenger arrays.
            JSONObject agencyJson = agencyArray.getJSONObject(0);

            // Formats with two decimals, so 1234.5 becomes "1234.50".
            String balanceStr = String.format("%.2f", agencyJson.getDouble("CURRENT_BALANCE_AMT"));
            String creditbalanceStr = String.format("%.2f", agencyJson.getDouble("AGN_CURRENT_CREDIT_BALANCE"));

            cubalanceTxt.setText(balanceStr);
            cucrbalanceTxt.setText(creditbalanceStr);
            agencynameTxtss.setText(agencyJson.getString("CLT_CLIENT_NAME"));
            agencyidTxtss.setText(agencyJson.getString("AGENT_ID"));
            terminalidTxtss.setText(agencyJson.getString("TERMINAL_ID"));
            phonenoTxtss.setText(agencyJson.getString("CLT_PHONE_NO"));
            usernameTxtss.setText(agencyJson.getString("TRAIN_USER_NAME"));
            emailTxtss.setText(agencyJson.getString("CLT_EMAIL_ID"));
            adressTxtss.setText(agencyJson.getString("CLT_ADDRESS1"));

            JSONArray headerArray = jsonObject.getJSONArray("HEADER");
            JSONObject headerJson = headerArray.getJSONObject(0);

            // The track id and train name come from the extras, not from the JSON.
            trackidTxts.setText(trackId);
            statusTxts.setText(headerJson.getString("STATUS"));

            JSONArray trainBookedHistoryArray = jsonObject.getJSONArray("T_T_TRAIN_BOOKED_HISTORY");
            JSONObject bookedHistoryJson = trainBookedHistoryArray.getJSONObject(0);

            totalfareTxts.setText(bookedHistoryJson.getString("TBH_TOTAL_FARE"));
            bookeddateTxts.setText(bookedHistoryJson.getString("TBH_BOOKED_DATE"));

            // JSONREQUEST holds JSON as text inside a string field, so it is parsed a second time.
            JSONObject jsonRequestJson = new JSONObject(headerJson.getString("JSONREQUEST"));

            // A JSON null comes back from getString as the text "null", and both that and the
            // value itself are shown as "-".
            if (jsonRequestJson.getString("Remarks") != null && !jsonRequestJson.getString("Remarks").equals("null")) {
                remarksTxts.setText(jsonRequestJson.getString("Remarks"));
            } else {
                remarksTxts.setText("-");
            }

            JSONArray trainTicketInfoArray = jsonObject.getJSONArray("T_T_TRAIN_TICKET_INFO");
            JSONObject ticketInfoJson = trainTicketInfoArray.getJSONObject(0);

            trainnameTxts.setText(trainName);

            // An empty PNR is shown as "-". The same rule applies to the train PNR, transaction id
            // and ticket number below.
            if (!ticketInfoJson.getString("TCK_S_PNR").equals("") && ticketInfoJson.getString("TCK_S_PNR") != null) {
                trainriyapnrTxts.setText(ticketInfoJson.getString("TCK_S_PNR"));
            } else {
                trainriyapnrTxts.setText("-");
            }

            if (!ticketInfoJson.getString("TCK_TRAIN_PNR").equals("") && ticketInfoJson.getString("TCK_TRAIN_PNR") != null) {
                trainpnrTxts.setText(ticketInfoJson.getString("TCK_TRAIN_PNR"));
            } else {
                trainpnrTxts.setText("-");
            }

            if (!ticketInfoJson.getString("TCK_TRANSACTION_ID").equals("") && ticketInfoJson.getString("TCK_TRANSACTION_ID") != null) {
                transTxts.setText(ticketInfoJson.getString("TCK_TRANSACTION_ID"));
            } else {
                transTxts.setText("-");
            }

            OriginnameTxts.setText(ticketInfoJson.getString("TCK_ORIGIN"));
            desTxts.setText(ticketInfoJson.getString("TCK_DESTINATION"));

            String otime = "(" + ticketInfoJson.getString("TCK_DEPARTURE_TIME") + ")";
            String dtime = "(" + ticketInfoJson.getString("TCK_ARRIVAL_TIME") + ")";
            orgTimeTxts.setText(otime);
            desTimeTxts.setText(dtime);

            quotaTxts.setText(fetchQuota(ticketInfoJson.getString("TCK_QUOTA")));
            classTxts.setText(fetchClass(ticketInfoJson.getString("TCK_CLASS")));

            // Hyphens are removed and the result is read as MMddyyyy, so the journey date must
            // arrive month first. It is shown as dd/MM/yyyy.
            String rawDate = ticketInfoJson.getString("TCK_JOURNEY_DATE")
                    .replace("-", "")
                    .trim();
            String formattedDate = FlightUtils.reformatDate(rawDate, "MMddyyyy", "dd/MM/yyyy");
            depTimeTxts.setText(formattedDate);


            // Passenger details
            JSONArray trainPaxInfoArray = jsonObject.getJSONArray("T_T_TRAIN_PAX_INFO");
            // The ticket number comes from the first passenger only, while the whole array goes to
            // the list below.
            JSONObject paxInfoJson = trainPaxInfoArray.getJSONObject(0);

            if (!paxInfoJson.getString("PCI_TICKET_NO").equals("") && paxInfoJson.getString("PCI_TICKET_NO") != null) {
                ticketnoTxts.setText(paxInfoJson.getString("PCI_TICKET_NO"));
            } else {
                ticketnoTxts.setText("-");
            }

            populatePassengers(trainPaxInfoArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a PassengerInfo for each array entry and shows the list through a new
     * PendingPaxAdapter.
     */
    public void populatePassengers(JSONArray passengerArray) {
        try {
            // Clearing first keeps a repeated call from appending duplicate passengers.
            passengerInfoList.clear();

            for (int i = 0; i < passengerArray.length(); i++) {

                PassengerInfo passengerInfo = new PassengerInfo();
                JSONObject jsonObject = passengerArray.getJSONObject(i);

                passengerInfo.setName(jsonObject.getString("PCI_NAME"));
                passengerInfo.setGender(jsonObject.getString("PCI_GENDER"));
                passengerInfo.setGrossFare(jsonObject.getString("PCI_GROSS_FARE"));
                passengerInfo.setAge(jsonObject.getString("PCI_AGE"));
                passengerInfo.setSeniorCitizen(jsonObject.getString("PCI_SENIOR_CITIZEN"));
                passengerInfo.setCoachId(jsonObject.getString("PCI_COACH_ID"));
                passengerInfo.setBerthCode(jsonObject.getString("PCI_BERTH_CODE"));
                passengerInfo.setPaxType(jsonObject.getString("PCI_PAX_TYPE"));
                // Serial numbers are 1-based positions in the array, so the first entry is "1".
                passengerInfo.setSerialNo(String.valueOf(i + 1));
                passengerInfoList.add(passengerInfo);
            }

            // Create the adapter
            adapter = new PendingPaxAdapter(passengerInfoList, this, this);
            tracklist.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("MissingInflatedId")
    public void showUpdateSheet() {
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(PendingTrackViewNu.this, R.style.BottomSheetDialogStyle);
            View bottomSheetView = LayoutInflater.from(getApplicationContext())
                    .inflate(
                            R.layout.fragment_bottom_updatetrack,
                            bottomSheetDialog.findViewById(R.id.bottomSheetContainer)
                    );

            Button okbtn = bottomSheetView.findViewById(R.id.but_ok);
            Button camcelbtn = bottomSheetView.findViewById(R.id.but_cancel);

            camcelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });

            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the session check, so a false result leaves the user
                    // back on the details with nothing started.
                    bottomSheetDialog.dismiss();
                    if (FlightUtils.ensureSessionLoaded(PendingTrackViewNu.this)) {
                        new UpdateTrackTask().execute();
                    }
                }
            });


            // Opening expanded shows the whole sheet at once instead of a collapsed peek.
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetDialog.setDismissWithAnimation(true);
            bottomSheetDialog.show();

        } catch (Exception e) {
            // the sheet is simply not shown
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupLightWindow(this);
        FlightUtils.addActivity(this);
        setContentView(R.layout.activity_pending_track_view_nu);
        prefs = MoneyPrefs.getInstance(PendingTrackViewNu.this);
        alertDialog = new Dialog(PendingTrackViewNu.this);
        // requestFeature has to run before any content is set on a dialog. The popup methods set
        // their content later.
        alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        irctcDialog = new Dialog(PendingTrackViewNu.this);
        irctcDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        confirmDialog = new Dialog(PendingTrackViewNu.this);
        confirmDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Without extras, every field keeps its empty default, so status matches neither case
        // below and the update area is hidden.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            trackDetailsJson = extras.getString("Pendingtrackdetails");
            trackId = extras.getString("trackid");
            trainName = extras.getString("TRAIN_NAME");
            status = extras.getString("status");
            timeLeft = extras.getString("TIMELEFT");
        }
        // findViews must come first, because populateTrackDetails writes to the views it binds.
        findViews();
        populateTrackDetails();

        // The comparison trims and upper-cases the status, so " pending " also shows the update
        // area.
        if (status.toUpperCase(Locale.ROOT).trim().equals("PENDING")) {
            updLay.setVisibility(View.VISIBLE);
        } else if (status.toUpperCase(Locale.ROOT).trim().equals("DELETED")) {
            updLay.setVisibility(View.GONE);
            deletedTxts.setVisibility(View.VISIBLE);
            // Returning here skips the line below, which would hide the deleted label again.
            return;
        } else {
            updLay.setVisibility(View.GONE);
        }
        deletedTxts.setVisibility(View.GONE);

    }

    /**
     * Sends the manual-update request off the main thread. onPostExecute then picks a popup from
     * the result code: "01" success, "000" blocked time window, "02" countdown, and anything else
     * an error.
     */
    public class UpdateTrackTask extends AsyncTask<String, Integer, String> {
        /**
         * Created up front so that cancel in onPostExecute always has a dialog to act on, even
         * when onPreExecute returns before the loading dialog is made.
         */
        ProgressDialog progressDialog = new ProgressDialog(PendingTrackViewNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... aString) {
            try {
                JSONObject inputParameters = new JSONObject();
                inputParameters.put("strTrackID", trackId);
                inputParameters.put("strAgentID", FlightUtils.agencyId);
                inputParameters.put("strUserName", FlightUtils.username);
                // The result and error fields are sent empty. The reply fills them.
                inputParameters.put("strResultCode", "");
                inputParameters.put("strTerminalType", FlightUtils.terminalType);
                inputParameters.put("strSequenceId", PendingTracks.currentTimestamp());
                inputParameters.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                inputParameters.put("strTerminalID", FlightUtils.terminalId);
                inputParameters.put("strResult", "");
                inputParameters.put("strErrorMsg", "");

                // Reset before the call, so values from an earlier run cannot carry into this
                // result.
                response = new JSONObject();
                errorMessage = "";
                resultCode = "";
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                response = client.fetchTrainUpdateManualPending(inputParameters);

                // These fields are read later on the main thread in onPostExecute. If the call
                // fails, they stay empty.
                errorMessage = response.getString("strErrorMsg");
                resultCode = response.getString("strResultCode");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
            // The return value is not used. onPostExecute reads the fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.cancel();
            try {
                if (resultCode.equals("01")) {
                    // strResult carries the server's success text.
                    String msg = response.getString("strResult");
                    showUpdateSuccessPopup("Success", msg, alertDialog);
                } else if (resultCode.equals("000")) {
                    showAlertPopup("Warning", "System doesn't allow you to update track between 10.58 AM To 11.15 AM. Please update after 11.15 AM.", alertDialog);
                } else if (resultCode.equals("02")) {
                    if (errorMessage.equals("") || errorMessage == null) {
                        errorMessage = "Unable to process your request.Please contact support team.";
                    }
                    // The countdown starts from the timeLeft extra, trimmed, and the popup then
                    // offers deletion once time allows.
                    showIrctcTimerPopup(errorMessage, timeLeft.trim(), irctcDialog);
                } else {
                    if (errorMessage.equals("") || errorMessage == null) {
                        errorMessage = "Unable to process your request.Please contact support team.";
                    }
                    showAlertPopup("Oops", errorMessage, alertDialog);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here only skips the loading dialog. The AsyncTask still runs
            // doInBackground and onPostExecute afterwards.
            if (!FlightUtils.isNetworkAvailable(PendingTrackViewNu.this)) {
                FlightUtils.showCustomToast("Internet connection has been disconnected.", PendingTrackViewNu.this);
                return;
            }
            progressDialog = LoadingDialog.create(PendingTrackViewNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Sends the delete request with the stored remarks. It reads a nested reply whose Result field
     * is JSON text containing a DELETESTATUS array.
     */
    public class DeleteTrackTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PendingTrackViewNu.this, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... aString) {
            try {
                JSONObject inputParameters = new JSONObject();
                inputParameters.put("strAgentID", FlightUtils.agencyId);
                inputParameters.put("strTerminalID", FlightUtils.terminalId);
                inputParameters.put("strTerminalType", FlightUtils.terminalType);
                inputParameters.put("strUserName", FlightUtils.username);
                inputParameters.put("strSequenceId", PendingTracks.currentTimestamp());
                inputParameters.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                // The key is spelled strTrackId here, while the update request uses strTrackID.
                inputParameters.put("strTrackId", trackId);
                // Remarks come from the confirmation popup, which sets them just before execute.
                inputParameters.put("strRemarks", remarks);
                inputParameters.put("strActionType", "DELETE");


                // A null reply leaves response null. getJSONObject then throws in onPostExecute,
                // and the catch shows "Unable to delete track".
                response = new JSONObject();
                TravelApiClient client = new TravelApiClient(getApplicationContext());
                response = client.fetchTrainDeleteTrackDetails(inputParameters);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            progressDialog.cancel();
            try {
                // Every field is read from this wrapper object. A missing key jumps to the catch
                // below.
                JSONObject resultJson = response.getJSONObject("FETCH_DELETE_TRAIN_TRACK_DETAILS_MBLResult");
                String result = resultJson.getString("Result");
                // This local variable shadows the resultCode field, so the update task's stored
                // code is left untouched.
                String resultCode = resultJson.getString("ResultCode");
                messageToCustomer = resultJson.getString("MessageToCustomer");
                if (resultCode.equals("01")) {
                    // Result is JSON text, so it is parsed again. STATUS "01" in the first
                    // DELETESTATUS entry means the track was deleted.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray statusArray = jsonObject.getJSONArray("DELETESTATUS");
                    JSONObject statusJson = statusArray.getJSONObject(0);
                    // This local variable shadows the activity's status field, so the status from
                    // the intent is not changed.
                    String status = statusJson.getString("STATUS");
                    // The success popup leaves the screen once OK is pressed, while the failure
                    // popup only dismisses.
                    if (status.equals("01"))
                        showSuccessPopup("Success", "Train track [" + trackId + "] deleted successfully", alertDialog);
                    else
                        showAlertPopup("Oops", "Train track [" + trackId + "] deleted failed", alertDialog);
                } else {
                    // An empty server message is replaced, so the popup never shows a blank
                    // sub-heading.
                    if (messageToCustomer.equals("")) {
                        messageToCustomer = "Unable to delete track";
                    }
                    showAlertPopup("Oops", messageToCustomer, alertDialog);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or lookup failure ends in the same generic popup. The user always gets
                // a result.
                showAlertPopup("Oops", "Unable to delete track", alertDialog);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same network check as in UpdateTrackTask. The task still runs after the toast.
            if (!FlightUtils.isNetworkAvailable(PendingTrackViewNu.this)) {
                FlightUtils.showCustomToast("Internet connection has been disconnected.", PendingTrackViewNu.this);
                return;
            }
            progressDialog = LoadingDialog.create(PendingTrackViewNu.this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
