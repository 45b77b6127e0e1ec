/*
 * Lists pending train tracks as RecyclerView cards and drives the flow for acting on one of them.
 * Tapping the status area of a PENDING row stores its trackId and timeLeft in adapter fields and
 * opens a bottom sheet; confirming it runs UpdateTrackTask, whose result code picks a success
 * popup, a warning, a plain alert or a countdown dialog. From the countdown, the delete button
 * opens a confirmation form, and a valid submit runs DeleteTrackTask, whose outcome is shown in
 * alertDialog. Both tasks share the response field and read trackId, so the flow assumes one row's
 * action at a time. Success and cancel paths call fetchTracks on the host PendingTracksNu to
 * reload the list.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.Train.PendingTracks;
import com.pelrelio.TrainNu.Booking.Screens.PendingTracksNu;
import com.pelrelio.android.R;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import app.train.booking.PassengerInfo;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingTracksAdapter extends RecyclerView.Adapter<PendingTracksAdapter.TrackViewHolder> {

    List<PassengerInfo> tracks;
    Context context;
    Activity activity;

    /**
     * flag picks which card section is shown: "Y" shows the PNR section and anything else shows
     * the totals section. Field initializers run before this body, so statusFlag's empty default
     * is replaced by flag. A null flag would make equals in onBindViewHolder throw.
     */
    public PendingTracksAdapter(List<PassengerInfo> tracks, Context context, Activity activity, String flag) {

        this.tracks = tracks;
        this.context = context;
        this.activity = activity;
        this.statusFlag = flag;

    }

    String statusFlag = "";

    MoneyPrefs prefs;
    /**
     * Each new TrackViewHolder replaces prefs and these three dialogs with fresh ones built on its
     * own view's context, so they always belong to the most recently created card. alertDialog
     * carries result messages, timerDialog the countdown, and confirmDialog the delete form.
     */
    Dialog alertDialog, timerDialog, confirmDialog;
    CountDownTimer countDownTimer;
    /**
     * Both tasks share this field: each one sets it in doInBackground and reads it in
     * onPostExecute on the main thread.
     */
    JSONObject response = new JSONObject();

    /**
     * trackId and timeLeft are set when a PENDING row is tapped and are read later by the tasks
     * and the timer dialog. errorMessage, resultCode, remarks and messageToCustomer carry values
     * between a task's background step and its main-thread step.
     */
    String errorMessage = "", resultCode = "", trackId = "", timeLeft = "", remarks = "", messageToCustomer = "";

    /**
     * Converts "MM:SS" to milliseconds; for example, "05:30" gives (5*60+30)*1000 = 330000. Only
     * the first two parts are read, so "01:02:03" gives 62000. Input without a colon throws
     * ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
     */
    public static long parseTimeToMillis(String time) {
        String[] parts = time.split(":");
        int minutes = Integer.parseInt(parts[0]);
        int seconds = Integer.parseInt(parts[1]);
        return ((minutes * 60) + seconds) * 1000;
    }

    // Whether "MM:SS" is at or below the stored IRCTC_UpdateTime; false when either does not parse.
    // The pending-track screens ask it too.
    public static boolean reachedUpdateTime(String time, MoneyPrefs prefs) {
        try {
            return parseTimeToMillis(time) <= parseTimeToMillis(prefs.getString("IRCTC_UpdateTime"));
        } catch (Exception e) {
            return false;
        }
    }

    class TrackViewHolder extends RecyclerView.ViewHolder {

        public TextView orgText, destText, statusText, depDateText, depArrTimeText, timeLeftText, trainClassText, updateDateText, updateByText, hltUpdateByText, trainNameText, trainNoText;

        LinearLayout pnrLayout, totalLayout, statusLayout;

        /**
         * Creating a holder also sets the adapter-wide prefs and dialogs, so prefs exists before
         * any row can be tapped. FEATURE_NO_TITLE is requested here because a window feature must
         * be requested before the dialog's content is set.
         */
        public TrackViewHolder(View view) {
            super(view);

            prefs = MoneyPrefs.getInstance(view.getContext());

            alertDialog = new Dialog(view.getContext());
            alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            timerDialog = new Dialog(view.getContext());
            timerDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            confirmDialog = new Dialog(view.getContext());
            confirmDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            orgText = view.findViewById(R.id.txt_org);
            destText = view.findViewById(R.id.txt_dest);
            statusText = view.findViewById(R.id.txt_status);
            depDateText = view.findViewById(R.id.txt_depdate);
            depArrTimeText = view.findViewById(R.id.txt_deparrtime);
            timeLeftText = view.findViewById(R.id.txt_timeleft);
            trainClassText = view.findViewById(R.id.txt_class);
            updateDateText = view.findViewById(R.id.txt_updatedate);
            updateByText = view.findViewById(R.id.txt_updateby);
            hltUpdateByText = view.findViewById(R.id.txt_hltupdateby);
            trainNameText = view.findViewById(R.id.txt_trainname);
            pnrLayout = view.findViewById(R.id.linriyapnr);
            totalLayout = view.findViewById(R.id.lintotal);
            trainNoText = view.findViewById(R.id.txt_trainno);
            statusLayout = view.findViewById(R.id.lin_status);

        }

    }

    @Override
    public void onBindViewHolder(TrackViewHolder holder, int position) {

        final PassengerInfo info = tracks.get(position);

        // Both branches set both sections, so a recycled card never keeps the layout of its
        // previous row.
        if (statusFlag.equals("Y")) {

            holder.pnrLayout.setVisibility(View.VISIBLE);
            holder.totalLayout.setVisibility(View.GONE);

        } else {

            holder.pnrLayout.setVisibility(View.GONE);
            holder.totalLayout.setVisibility(View.VISIBLE);

        }

        holder.orgText.setText(info.getOrigin());
        holder.destText.setText(info.getDestination());

        // The status is upper-cased and trimmed before the comparison, so " deleted" and "Deleted"
        // both get the first colour; every other status gets the second colour.
        if (info.getStatus().toUpperCase(Locale.ROOT).trim().equals("DELETED")) {

            holder.statusText.setTextColor(Color.parseColor("#CC1944"));

        } else {

            holder.statusText.setTextColor(Color.parseColor("#ED8D00"));

        }

        holder.statusText.setText(info.getStatus());
        holder.depDateText.setText(info.getDepDate());
        holder.depArrTimeText.setText(info.getDepArrTime());
        holder.timeLeftText.setText(info.getTimeLeft());
        holder.trainClassText.setText(info.getTrainClass());
        holder.updateDateText.setText(info.getUpdateDate());
        holder.updateByText.setText(info.getUpdateBy());
        holder.hltUpdateByText.setText(info.getHltUpdateBy());
        holder.trainNameText.setText(info.getTrainName());
        holder.trainNoText.setText(info.getTrainNo());

        // A new listener is set on each bind so that it captures this row's info; rows whose
        // status is not PENDING ignore the tap.
        holder.statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (info.getStatus().toUpperCase(Locale.ROOT).trim().equals("PENDING")) {

                    // These fields outlive the click: UpdateTrackTask sends trackId, and its "02"
                    // branch passes timeLeft to the countdown dialog. Tapping another row before
                    // the task finishes overwrites both.
                    trackId = info.getTrackId();
                    timeLeft = info.getTimeLeft();
                    showUpdateTrackSheet();

                }

            }
        });

    }

    @NonNull
    @Override
    public TrackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_pendingtracknu, parent, false));
    }

    @SuppressLint("MissingInflatedId")
    public void showUpdateTrackSheet() {

        try {

            // The sheet is built on the adapter's context, not the holder's view. Any exception
            // while building it is caught, and then nothing is shown.
            final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.fragment_bottom_updatetrack, (ViewGroup) dialog.findViewById(R.id.bottomSheetContainer));

            Button but_ok = view.findViewById(R.id.but_ok);
            Button but_cancel = view.findViewById(R.id.but_cancel);

            but_cancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    dialog.dismiss();

                }

            });

            but_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The sheet closes first, and the update task starts only when
                    // FlightUtils.ensureSessionLoaded returns true.
                    dialog.dismiss();

                    if (FlightUtils.ensureSessionLoaded(context)) {
                        new UpdateTrackTask().execute();
                    }

                }

            });

            // The expanded state is set so the sheet opens at full height instead of a partial
            // peek.
            BottomSheetBehavior<FrameLayout> bottomSheetBehavior = dialog.getBehavior();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            dialog.setContentView(view);
            dialog.setDismissWithAnimation(true);
            dialog.show();

        } catch (Exception e) {
            // ignored
        }

    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    /**
     * Fills the shared popup layout with a header and a message and shows both buttons, each of
     * which only dismisses. Because setCancelable(false) is set, the buttons are the only way to
     * close it. This popup is used for failed or warning results, so the list is not reloaded.
     */
    public void showAlertDialog(String details, String strDetails, Dialog popupRegister) {

        try {

            popupRegister.setContentView(R.layout.popup_alert_);

            popupRegister.setCancelable(false);

            popupRegister.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            TextView txt_header = (TextView) popupRegister.findViewById(R.id.txt_header);

            TextView subHeader = (TextView) popupRegister.findViewById(R.id.sub_header);

            Button but_ok = (Button) popupRegister.findViewById(R.id.but_ok);

            Button but_cancel = (Button) popupRegister.findViewById(R.id.but_cancel);

            txt_header.setText(details);
            subHeader.setText(strDetails);

            but_cancel.setVisibility(View.VISIBLE);

            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupRegister.dismiss();

                }

            });

            but_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupRegister.dismiss();

                }

            });

            popupRegister.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupRegister.show();

        } catch (Exception e) {
            // ignored
        }

    }

    /**
     * Shows a result with only the OK button; OK dismisses and calls fetchTracks on the host,
     * which requires context to be a PendingTracksNu. Used after a successful delete.
     */
    public void showSuccessDialog(String details, String strDetails, Dialog popupRegister) {

        try {

            popupRegister.setContentView(R.layout.popup_alert_);

            popupRegister.setCancelable(false);

            popupRegister.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            TextView txt_header = (TextView) popupRegister.findViewById(R.id.txt_header);

            TextView subHeader = (TextView) popupRegister.findViewById(R.id.sub_header);

            Button but_ok = (Button) popupRegister.findViewById(R.id.but_ok);

            Button but_cancel = (Button) popupRegister.findViewById(R.id.but_cancel);

            txt_header.setText(details);
            subHeader.setText(strDetails);

            but_cancel.setVisibility(View.GONE);

            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupRegister.dismiss();

                    ((PendingTracksNu) context).fetchTracks();

                }

            });

            but_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupRegister.dismiss();

                }

            });

            popupRegister.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupRegister.show();

        } catch (Exception e) {
            // ignored
        }

    }

    /**
     * One-button popup used after a successful update; OK dismisses it and reloads the list
     * through the host PendingTracksNu.
     */
    public void showSuccessAlert(String details, String strDetails, Dialog popupRegister) {

        try {

            popupRegister.setContentView(R.layout.popup_alert_);

            popupRegister.setCancelable(false);

            popupRegister.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            TextView txt_header = (TextView) popupRegister.findViewById(R.id.txt_header);

            TextView subHeader = (TextView) popupRegister.findViewById(R.id.sub_header);

            Button but_ok = (Button) popupRegister.findViewById(R.id.but_ok);

            Button but_cancel = (Button) popupRegister.findViewById(R.id.but_cancel);

            txt_header.setText(details);
            subHeader.setText(strDetails);

            but_cancel.setVisibility(View.GONE);

            but_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupRegister.dismiss();

                    ((PendingTracksNu) context).fetchTracks();

                }

            });

            but_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupRegister.dismiss();

                }

            });

            popupRegister.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupRegister.show();

        } catch (Exception e) {
            // ignored
        }

    }

    /**
     * date is the row's remaining time in "MM:SS". The delete button appears when date is at or
     * below the stored IRCTC_UpdateTime, when date is "00:00", or once the countdown reaches that
     * stored value or ends.
     */
    public void showTimerDialog(String details, String date, Dialog popupRegister) {

        try {

            popupRegister.setContentView(R.layout.popup_alert_irctc);
            // The dismiss listener stops the countdown when either button closes the dialog, so
            // its ticks stop writing to this dialog's views.
            popupRegister.setOnDismissListener(d -> {
                if (countDownTimer != null) countDownTimer.cancel();
            });

            popupRegister.setCancelable(false);

            popupRegister.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            TextView txt_head = popupRegister.findViewById(R.id.txt_head);

            TextView txt_sub = popupRegister.findViewById(R.id.txt_sub);

            TextView txt_sub_ = popupRegister.findViewById(R.id.txt_sub_);

            TextView tim = popupRegister.findViewById(R.id.txt_time);

            Button but_goback = popupRegister.findViewById(R.id.but_goback);

            Button but_delete = popupRegister.findViewById(R.id.but_deleteeee);

            txt_head.setText(details);

            // Hidden first because the dialog object is reused across showings; each rule below
            // only ever turns it on.
            but_delete.setVisibility(View.GONE);

            // For example, with IRCTC_UpdateTime set to "10:00", a date of "08:15" shows delete at
            // once (495000 <= 600000), while "12:00" waits until a tick formats to "10:00".
            if (reachedUpdateTime(date, prefs)) {
                but_delete.setVisibility(View.VISIBLE);
            }

            // At exactly "00:00" no timer starts and the time line is hidden. A date that does not
            // parse makes parseTimeToMillis throw, which the outer catch swallows before show()
            // runs.
            if (date.equals("00:00")) {

                tim.setVisibility(View.GONE);

                but_delete.setVisibility(View.VISIBLE);

            } else {

                // Calculate milliseconds from MM:SS format
                long time = parseTimeToMillis(date);

                // Create a CountDownTimer
                if (countDownTimer != null) countDownTimer.cancel();
                // Ticks every 1000 ms for the whole remaining time. Any older timer was cancelled
                // just above, so two timers never update the same views.
                countDownTimer = new CountDownTimer(time, 1000) {

                    public void onTick(long millisUntilFinished) {

                        // Splits the remaining time back into MM:SS. For example, 125400 ms gives
                        // 125 s, which is 2 minutes and 5 seconds, shown as "02:05".
                        long seconds = millisUntilFinished / 1000;
                        long minutes = seconds / 60;
                        seconds %= 60;

                        tim.setText("Time Left(Mins): " + String.format("%02d:%02d", minutes, seconds));

                        // Checked on every tick so the button appears as soon as the countdown
                        // reaches the stored update time.
                        if (reachedUpdateTime(String.format("%02d:%02d", minutes, seconds), prefs)) {
                            but_delete.setVisibility(View.VISIBLE);
                        }

                    }

                    // The timer is cancelled when the dialog is dismissed.
                    public void onFinish() {

                        tim.setText("Time Left(Mins): " + "00:00");
                        but_delete.setVisibility(View.VISIBLE);

                    }

                }.start();

            }

            // Delete hands off to the confirmation form in confirmDialog; the countdown stops
            // through the dismiss listener.
            but_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupRegister.dismiss();

                    showDeleteConfirmDialog(confirmDialog);

                }

            });

            // Go back closes the countdown and reloads the list through the host PendingTracksNu.
            // The cast runs at click time, outside the surrounding try.
            but_goback.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    popupRegister.dismiss();

                    ((PendingTracksNu) context).fetchTracks();

                }

            });

            popupRegister.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupRegister.show();

        } catch (Exception e) {
            // ignored
        }

    }

    /**
     * The parameter shadows the alertDialog field. Callers pass confirmDialog, so the delete form
     * and the later result popup use different dialogs.
     */
    public void showDeleteConfirmDialog(Dialog alertDialog) {

        try {

            alertDialog.setContentView(R.layout.popup_alert_irctc_confirm);

            alertDialog.setCancelable(false);

            alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            CheckBox chk_first = alertDialog.findViewById(R.id.chk_first);

            CheckBox chk_second = alertDialog.findViewById(R.id.chk_second);

            EditText editremark = alertDialog.findViewById(R.id.editremark);

            Button but_Cancel = alertDialog.findViewById(R.id.but_Cancel);

            Button but_Submit = alertDialog.findViewById(R.id.but_Submit);

            but_Submit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Both checkboxes must be ticked before the remark is checked, and only an
                    // exactly empty remark is rejected.
                    if (!chk_first.isChecked() || !chk_second.isChecked()) {

                        FlightUtils.showCustomToast("Please accept terms and conditions and go ahead for track delete.", activity);

                    } else if (editremark.getText().toString().equals("")) {

                        FlightUtils.showCustomToast("Please Enter Remarks", activity);

                    } else {

                        // Stored in the field because DeleteTrackTask reads remarks from the
                        // adapter when it builds the request.
                        remarks = editremark.getText().toString();

                        alertDialog.dismiss();

                        new DeleteTrackTask().execute();

                    }

                }

            });

            but_Cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Cancel abandons the delete and reloads the list instead of going back to the
                    // countdown.
                    alertDialog.dismiss();

                    ((PendingTracksNu) context).fetchTracks();

                }
            });

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

        } catch (Exception e) {
            // ignored
        }

    }

    public class DeleteTrackTask extends AsyncTask<String, Integer, String> {

        /**
         * Starts as a plain ProgressDialog so onPostExecute has a dialog to cancel even when
         * onPreExecute found no network and did not create the loading dialog.
         */
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("strAgentID", FlightUtils.agencyId);
                jsonObject.put("strTerminalID", FlightUtils.terminalId);
                jsonObject.put("strTerminalType", FlightUtils.terminalType);
                jsonObject.put("strUserName", FlightUtils.username);
                jsonObject.put("strSequenceId", PendingTracks.currentTimestamp());
                jsonObject.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                jsonObject.put("strTrackId", trackId);
                jsonObject.put("strRemarks", remarks);
                jsonObject.put("strActionType", "DELETE");

                // Cleared before the call, so a failure here leaves an empty object instead of an
                // earlier reply. onPostExecute then cannot find the result key and shows the
                // generic alert.
                response = new JSONObject();

                TravelApiClient service = new TravelApiClient(context.getApplicationContext());

                response = service.fetchTrainDeleteTrackDetails(jsonObject);

            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e1) {
                // ignored
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            progressDialog.cancel();

            try {

                // The reply nests its fields under this key. Result is itself a JSON string, and
                // it is parsed again only when ResultCode is "01".
                JSONObject jsonObject = response.getJSONObject("FETCH_DELETE_TRAIN_TRACK_DETAILS_MBLResult");

                String Result = jsonObject.getString("Result");
                String ResultCode = jsonObject.getString("ResultCode");
                messageToCustomer = jsonObject.getString("MessageToCustomer");

                if (ResultCode.equals("01")) {

                    JSONObject resultJson = new JSONObject(Result);
                    JSONArray DELETESTATUS = resultJson.getJSONArray("DELETESTATUS");
                    // Only the first DELETESTATUS entry is read; an empty array throws and ends in
                    // the generic alert below.
                    JSONObject DELETESTATUS_ = DELETESTATUS.getJSONObject(0);

                    String STATUS = DELETESTATUS_.getString("STATUS");

                    if (STATUS.equals("01")) {
                        // A successful delete reloads the list when OK is pressed; the failure
                        // popup does not reload it.
                        showSuccessDialog("Success", "Train track [" + trackId + "] deleted successfully", alertDialog);
                    } else {
                        showAlertDialog("Oops", "Train track [" + trackId + "] deleted failed", alertDialog);
                    }

                } else {

                    // An empty server message is replaced so the popup always has text.
                    if (messageToCustomer.equals("")) {
                        messageToCustomer = "Unable to delete track";
                    }

                    showAlertDialog("Oops", messageToCustomer, alertDialog);

                }

            } catch (Exception ec) {
                // A missing key, bad nested JSON or a null response all end here with the same
                // message.
                ec.printStackTrace();
                showAlertDialog("Oops", "Unable to delete track", alertDialog);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network only a toast is shown, and the loading dialog is not created.
            if (!FlightUtils.isNetworkAvailable(context)) {

                FlightUtils.showCustomToast("Internet connection has been disconnected.", activity);

            } else {

                progressDialog = LoadingDialog.create(context);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
        }

    }

    public class UpdateTrackTask extends AsyncTask<String, Integer, String> {

        ProgressDialog progressDialog = new ProgressDialog(context, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String... params) {

            try {

                JSONObject jsonObject = new JSONObject();
                // Reset on each run so that codes from an earlier update cannot decide this run's
                // outcome.
                errorMessage = "";
                resultCode = "";
                jsonObject.put("strTrackID", trackId);
                jsonObject.put("strAgentID", FlightUtils.agencyId);
                jsonObject.put("strUserName", FlightUtils.username);
                jsonObject.put("strResultCode", "");
                jsonObject.put("strTerminalType", FlightUtils.terminalType);
                jsonObject.put("strSequenceId", PendingTracks.currentTimestamp());
                jsonObject.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                jsonObject.put("strTerminalID", FlightUtils.terminalId);
                jsonObject.put("strResult", "");
                jsonObject.put("strErrorMsg", "");

                response = new JSONObject();

                TravelApiClient service = new TravelApiClient(context.getApplicationContext());

                // If the service returns null, the getString calls below throw
                // NullPointerException, which is caught, so resultCode stays empty.
                response = service.fetchTrainUpdateManualPending(jsonObject);

                // Any missing key throws JSONException here, leaving resultCode empty.
                errorMessage = response.getString("strErrorMsg");

                resultCode = response.getString("strResultCode");

            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (NullPointerException e1) {
                // ignored
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            progressDialog.cancel();

            try {

                // resultCode picks the outcome. "01" shows strResult from the reply, "000" shows a
                // fixed time-window warning, and "02" opens the countdown for this track. Any
                // other code, including the empty one left by a failed call, shows a plain alert
                // with errorMessage or a default text.
                if (resultCode.equals("01")) {

                    // strResult is read here, not in doInBackground, so a reply without it throws
                    // and is only logged by the catch below, and no popup appears.
                    String strResult = response.getString("strResult");
                    showSuccessAlert("Success", strResult, alertDialog);

                } else if (resultCode.equals("000")) {

                    showAlertDialog("Warning", "System doesn't allow you to update track between 10.58 AM To 11.15 AM. Please update after 11.15 AM.", alertDialog);

                } else if (resultCode.equals("02")) {

                    if (errorMessage.equals("") || errorMessage == null) {
                        errorMessage = "Unable to process your request.Please contact support team.";
                    }

                    // timeLeft is trimmed because showTimerDialog compares it to "00:00" and
                    // parses it as MM:SS.
                    showTimerDialog(errorMessage, timeLeft.trim(), timerDialog);

                } else {

                    if (errorMessage.equals("") || errorMessage == null) {
                        errorMessage = "Unable to process your request.Please contact support team.";
                    }

                    showAlertDialog("Oops", errorMessage, alertDialog);

                }

            } catch (Exception ec) {
                ec.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(context)) {

                FlightUtils.showCustomToast("Internet connection has been disconnected.", activity);

            } else {

                progressDialog = LoadingDialog.create(context);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

            }
        }

    }

}
