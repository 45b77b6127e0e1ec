package app.train.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelrelio.TrainNu.Screens.FareBreakupNu;
import com.pelrelio.TrainNu.Screens.TrainAvailabiltyNu;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import models.Train;
import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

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
 * One adapter instance serves every row, so fields such as trainNo, fromCode, className and
 * trainClassCode describe whichever row the user touched last; each click handler must set them
 * before it starts a task. The shared loading flag is what stops two availability fetches from
 * overwriting these fields at the same time.
 */
@SuppressLint("MissingInflatedId")
public class TrainAvailabilityAdapter extends RecyclerView.Adapter<TrainAvailabilityAdapter.TrainViewHolder> {
    /**
     * Used to inflate views, build dialogs and start activities. ScheduleCheckTask casts it to
     * TrainAvailabiltyNu, so the schedule button only works when the adapter is built with that
     * activity as its context.
     */
    Context context;

    /**
     * Used only as the target for FlightUtils.showCustomToast messages that tell the user to wait
     * or to pick a train.
     */
    Activity activity;
    /**
     * Its size is read once, in the constructor, to allocate classAvailCounts, so row positions
     * index both arrays and the list is expected to keep the same length for as long as this
     * adapter is used.
     */
    List<Train> trains;

    /**
     * Assigned by every TrainViewHolder constructor rather than by the adapter constructor, so it
     * is null until the first holder has been created. Every handler and task reads and writes
     * shared keys through it, such as PT_Allow, TRAIN_Date, TRAIN_From_CODE, TrainQuota and
     * TrainRefNumber.
     */
    MoneyPrefs preferences;

    Dialog dialog;

    /**
     * Inner (non-static) holder, so its constructor writes the adapter's preferences and dialog
     * fields and reads the adapter's context. Each row has two collapsible sections:
     * expandableLayout holds the class recycler and the day recycler, and expandableConfirmLayout
     * holds the cards that buildFilteredCards makes.
     */
    class TrainViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout expandableLayout,expandableConfirmLayout;
        public LinearLayout mainLayout,mainLayoutConfirm;
        public HorizontalScrollView scrollHo1,scrollHo2,recentScroll,recentConfirmScroll;

        public TextView nearbyText, trainNameText, trainNoText, srtTimeText, destTimeText, durationText, arrivalDateText,depDateText,depNameText,arrNameText;
        TextView monText, tueText, wedText, thuText, friText, satText, sunText;
        TextView dayText1, dayText2, dayText3, dayText4, dayText5, dayText6,selectedDateText,selectedTypeText,selectedFareText,confirmedText;
        Button okButton;
        public RecyclerView classRecycler,availRecycler;
        public LinearLayoutManager classLayoutManager,availLayoutManager;
        public RecyclerView.Adapter classAdapter,availabilityAdapter;

        LinearLayout stationLayout,refreshLayout;
        ImageView refreshImage,refreshLoader;
        public CheckBox selectCheckBox;

        public TrainViewHolder(View view) {
            super(view);
            // Every new holder reassigns the shared preferences field. This is what makes it
            // non-null before onBindViewHolder and the click handlers read it.
            preferences = MoneyPrefs.getInstance(view.getContext());
            dialog = new Dialog(view.getContext());
            // Removing the window title has to be requested before any content is set on the
            // dialog's window, which is why it is done right after construction.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            expandableLayout = view.findViewById(R.id.expandableLayout);
            expandableConfirmLayout = view.findViewById(R.id.expandableLayoutconfirmedoptions);
            mainLayout = view.findViewById(R.id.lin_main_lay);
            nearbyText = view.findViewById(R.id.txt_nearby);

            scrollHo1 = view.findViewById(R.id.ho_1);
            scrollHo2 = view.findViewById(R.id.ho_2);
            recentScroll = view.findViewById(R.id.ho_recent);
            recentConfirmScroll = view.findViewById(R.id.ho_recentConfirmoptions);
            mainLayoutConfirm = view.findViewById(R.id.lin_main_layConfirmoptions);

            trainNameText = view.findViewById(R.id.txt_trainname);
            trainNoText = view.findViewById(R.id.txt_trainno);
            srtTimeText = view.findViewById(R.id.txt_srt_time);
            destTimeText = view.findViewById(R.id.txt_dest_time);
            durationText = view.findViewById(R.id.txt_duration);
            arrivalDateText = view.findViewById(R.id.txt_arrivaldate);
            depDateText = view.findViewById(R.id.txt_depdate);
            depNameText = view.findViewById(R.id.txt_depname);
            arrNameText = view.findViewById(R.id.txt_arrname);

            monText = view.findViewById(R.id.txt_mon);
            tueText = view.findViewById(R.id.txt_tue);
            wedText = view.findViewById(R.id.txt_wed);
            thuText = view.findViewById(R.id.txt_thu);
            friText = view.findViewById(R.id.txt_fri);
            satText = view.findViewById(R.id.txt_sat);
            sunText = view.findViewById(R.id.txt_sun);

            dayText1 = view.findViewById(R.id.txt_day1);
            dayText2 = view.findViewById(R.id.txt_day2);
            dayText3 = view.findViewById(R.id.txt_day3);
            dayText4 = view.findViewById(R.id.txt_day4);
            dayText5 = view.findViewById(R.id.txt_day5);
            dayText6 = view.findViewById(R.id.txt_day6);

            selectedDateText = view.findViewById(R.id.txt_selecteddate);
            selectedTypeText = view.findViewById(R.id.txt_selectedtype);
            selectedFareText = view.findViewById(R.id.txt_selectedfare);
            confirmedText = view.findViewById(R.id.txt_confirmed);
            okButton = view.findViewById(R.id.but_ok);

            stationLayout = view.findViewById(R.id.img_station);
            refreshLayout = view.findViewById(R.id.lin_refresh);
            refreshImage = view.findViewById(R.id.img_refresh);
            refreshLoader = view.findViewById(R.id.img_refreshloaderfinal);

            /* setting up recycler view of class */
            classRecycler = view.findViewById(R.id.recycler);
            classRecycler.setHasFixedSize(true);
            // Uses the adapter's context field, which the adapter constructor has already set,
            // because RecyclerView creates holders only after the adapter exists.
            classLayoutManager = new LinearLayoutManager(context);
            classRecycler.setLayoutManager(classLayoutManager);

            availRecycler = view.findViewById(R.id.recycler1);
            // Fixed size lets RecyclerView skip re-measuring this recycler when the
            // TrainDayAdapter's items change. The class recycler above is set up the same way.
            availRecycler.setHasFixedSize(true);
            availLayoutManager = new LinearLayoutManager(context);
            availRecycler.setLayoutManager(availLayoutManager);

            // The animated refresh drawable is loaded into the loader image once per holder.
            // RefreshAvailabilityTask only switches between this image and refreshImage through
            // their visibility.
            Glide.with(context.getApplicationContext()).load(R.drawable.refreshcircle).into(refreshLoader);

            // onBindViewHolder hides this box first, and buildClassCards shows it again only when
            // at least one listed class already has AvailabilityDetails, so a train can be saved
            // only after some availability is known.
            selectCheckBox = view.findViewById(R.id.chkbx);
        }
    }


    /**
     * Rebuilt with 20 slots on every buildClassCards call and indexed by the class's position in
     * the JSON array, not by the number of cards shown. Skipped classes leave null slots, and an
     * array longer than 20 ends the build in the outer catch.
     */
    CardView[] classCards;
    /**
     * Allocated in the same 20-slot, position-indexed way by buildFilteredCards. Only entries
     * whose status reduces to AVAILABLE are ever attached to the layout.
     */
    CardView[] availCards;
    /**
     * One counter per row, holding the number of AVAILABLE cards that buildFilteredCards last
     * attached for that row. All start at zero. The confirmed-options click only reopens the
     * section when the count is above zero; otherwise it fetches everything again.
     */
    int[] classAvailCounts;

    /**
     * Holds either one class code, set by a class-card tap, or the bracketed list form of
     * getClassNames(), set by the refresh, station and confirmed clicks. RefreshAvailabilityTask
     * splits the list form, while FareBreakupTask and the schedule tasks send it unchanged as the
     * Class value.
     */
    String trainClassCode = "";
    List<Train> classItems;
    SharedPreferences sharedPrefs;
    /**
     * Written by every task's doInBackground. response is reset to an empty object before each
     * call, and stuResponse is the STU block of the last response read.
     */
    JSONObject response, stuResponse;
    JSONArray trainDetails;

    /**
     * Both come from the STU block, as RSC and ERR. Every onPostExecute treats an RSC of "1" as
     * success and otherwise passes errorMessage to showAlert. Every task clears responseCode
     * before its request, so a call that returns no STU is not taken for success; errorMessage is
     * not cleared and keeps the previous task's value.
     */
    String responseCode;
    String errorMessage;
    /**
     * Filled by selectTrainFromList from the matched train's CLS value. Its toString form becomes
     * classesText, and FareTask splits that back into one request per class.
     */
    ArrayList<String> classCodes = new ArrayList<>();
    String trainName, trainNo, fromCode, toCode, duration, departureTime, arrivalTime;
    /**
     * Filled by selectTrainFromList, processSchedule and the confirmed-options click, and read by
     * AvailabilityTask, FareTask and showConfirmDialog. journeyDate holds a dd/MM/yyyy string.
     * arrivalDate holds the "EEE, dd MMM " form with a trailing space so that a time can be
     * appended directly.
     */
    String arrivalDate = "", departStationCode = "", arriveStationCode = "", departureDateTime = "", arrivalTimeText = "", classesText = "", trainNameFull = "", trainNumber = "", travelTime = "", departStation = "", arrivalStation = "", journeyDate = "", arrivalDateTime = "";
    String className = "";
    /**
     * Static, and rebuilt on every checkbox tick. It holds the summary of the train most recently
     * ticked before it is appended to savedTrainsArray.
     */
    static JSONObject savedTrainJson;
    /**
     * Static and public. The constructor points it at the array the caller passes in, so ticks and
     * unticks change that same array, and any other holder of the reference sees the changes.
     */
    public static JSONArray savedTrainsArray;
    /**
     * Set by processSchedule from the last stop in the schedule. buildFilteredCards passes these
     * values to showConfirmDialog as the destination code, name and arrival time.
     */
    String boardingStopCode = "", boardingStopName = "", boardingTime = "";
    /**
     * Set by processSchedule from the searched departure station when it appears in the schedule,
     * and from the first stop otherwise. Despite the name, showConfirmDialog receives these as the
     * origin code, name and departure time.
     */
    String alightStopCode = "", alightStopName = "", alightTime = "";
    /**
     * The ClassWithFare array of the train that selectTrainFromList matched. FareTask merges its
     * fare results into this array position by position.
     */
    JSONArray fareClasses = new JSONArray();

    public TrainAvailabilityAdapter(List<Train> trains, Context context, Activity activity, JSONArray jsonArray) {
        this.trains = trains;
        this.context = context;
        this.activity = activity;
        // The passed array becomes the static saved-trains list, so a later adapter instance
        // replaces the reference that every checkbox in earlier instances writes to.
        savedTrainsArray = jsonArray;
        // Sized once from the train list; every entry starts at zero, meaning no confirmed options
        // have been found for that row yet.
        classAvailCounts = new int[trains.size()];
    }

    /**
     * Drops everything from the first " (" onward, so "Town (TWN)" becomes "Town". A value without
     * " (" comes back unchanged. Used to show the searched destination's name without its trailing
     * detail.
     */
    private String stripDetail(String value) {
        int index = value.indexOf(" (");
        return index != -1 ? value.substring(0, index) : value;
    }

    /**
     * Rebuilds the row's main class strip from scratch, with one card per class that appears both
     * in the classes array and in train.getClassCodes(). A class without AvailabilityDetails gets
     * a plain card that starts ClassFareTask when tapped. A class with details gets a card showing
     * fare, status and a status colour; tapping it sets the shared selection and either starts
     * FareBreakupTask or, when the train's stations differ from the searched ones, shows the
     * station-change sheet. Listeners capture the parameters, not the adapter fields, so every
     * card keeps its own train's values. holder and holder1 are passed the same holder.
     */
    public void buildClassCards(final JSONArray classes, final TrainViewHolder holder, final Context context, final String trainNo, final String trainName, final String departureTime, final String arrivalTime, final String fromCode, final String toCode, final String departTime, final String duration, final String arrivalDateTime, final TrainViewHolder holder1, final Train train) {
        if (classes != null) {
            try {
                // Needed because the method runs again after ClassFareTask and
                // RefreshAvailabilityTask finish; without clearing, those rebuilds would add a
                // second set of cards beneath the first.
                holder.mainLayout.removeAllViews();
                classCards = new CardView[20];
                for (int i = 0; i < classes.length(); i++) {
                    // Classes missing from the train's own class-code list are skipped, which
                    // leaves their classCards slot null. The lookup here is outside the inner try,
                    // so a malformed entry jumps to the outer catch and ends the whole build.
                    if (train.getClassCodes().contains(classes.getJSONObject(i).getString("Class"))) {
                        try {
                            JSONObject jsonObject = classes.getJSONObject(i);
                            final String className = jsonObject.getString("Class");
                            // isNull is true both when the key is missing and when it holds JSON
                            // null, so either case gives the fetch-on-tap card.
                            if (jsonObject.isNull("AvailabilityDetails")) {
                                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                classCards[i] = new CardView(context);
                                classCards[i].setCardElevation(10.0f);
                                float cornerRadius = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
                                classCards[i].setRadius(cornerRadius);
                                cardParams.setMargins(15, 15, 15, 15);
                                classCards[i].setLayoutParams(cardParams);
                                LayoutInflater layoutInflater = LayoutInflater.from(context);
                                View view = layoutInflater.inflate(R.layout.cardview_trainclassempty, holder.mainLayout, false);
                                // Each inflated copy of the same layout gets a fresh id, so
                                // several cards in one parent do not share an id.
                                view.setId(View.generateViewId());
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                layoutParams.setMargins(0, 0, 0, 0);
                                view.setLayoutParams(layoutParams);
                                TextView textView = view.findViewById(R.id.txt_class);
                                // All lookups by layout id in this view have to come before this,
                                // because the view stops answering to R.id.txt_class once its id
                                // is replaced with the loop index.
                                textView.setId(i);
                                textView.setText(className);
                                ImageView imageView = view.findViewById(R.id.img_refreshloaderfinalsingle);
                                Glide.with(context.getApplicationContext()).load(R.drawable.refreshcircle).into(imageView);
                                // Stays hidden until ClassFareTask.onPreExecute shows it. The same
                                // view is handed to the task, which hides it again when the task
                                // finishes.
                                imageView.setVisibility(View.GONE);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // loading is shared by every row, so a refresh running in
                                        // any row blocks single-class fetches in all rows until
                                        // that refresh's onPostExecute clears it.
                                        if (loading) {
                                            FlightUtils.showCustomToast("Please wait until the refresh is complete.", activity);
                                        } else {
                                            // ClassFareTask builds its request from the adapter
                                            // fields, not from the Train it receives, so these
                                            // copies are what decide which train is queried.
                                            trainClassCode = train.getClassNames().toString();
                                            TrainAvailabilityAdapter.this.trainName = train.getTrainName().toString();
                                            TrainAvailabilityAdapter.this.trainNo = train.getTrainNo().toString();
                                            TrainAvailabilityAdapter.this.duration = train.getDuration().toString();
                                            TrainAvailabilityAdapter.this.fromCode = train.getFromCode().toString();
                                            TrainAvailabilityAdapter.this.toCode = train.getToCode().toString();
                                            TrainAvailabilityAdapter.this.departureTime = train.getDepartureTime();
                                            TrainAvailabilityAdapter.this.arrivalTime = train.getArrivalTime();
                                            preferences.putString("TRAIN_Duration", TrainAvailabilityAdapter.this.duration);
                                            // The task sends TRAIN_Date as JouneryDate, so the
                                            // tapped train's own journey date must replace
                                            // whatever an earlier tap or card left there.
                                            preferences.putString("TRAIN_Date", train.getJourneyDate());
                                            // ClassFareTask sends this class, and
                                            // mergeFareForClass uses it to decide which class
                                            // entry receives the single response.
                                            TrainAvailabilityAdapter.this.className = className;
                                            new ClassFareTask(imageView, holder, train).execute();
                                        }
                                    }
                                });
                                classCards[i].addView(view);
                                holder.mainLayout.addView(classCards[i]);
                            } else {
                                // onBindViewHolder hides the checkbox before calling this method,
                                // so it is visible only when at least one listed class has
                                // details.
                                holder.selectCheckBox.setVisibility(View.VISIBLE);
                                final JSONArray availabilityDetails = jsonObject.getJSONArray("AvailabilityDetails");
                                final String fareDisplay = jsonObject.getJSONObject("FareDetails").getString("DTF");
                                // Only the first availability entry is used for the card's status
                                // and date; the later entries feed the day grid that
                                // bindDayHeaders builds.
                                final JSONObject availabilityJson = availabilityDetails.getJSONObject(0);
                                final String availabilityStatus = availabilityJson.getString("AVS");
                                final String dateStr = availabilityJson.getString("DTE");
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                classCards[i] = new CardView(context);
                                classCards[i].setCardElevation(10.0f);
                                float radius = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
                                classCards[i].setRadius(radius);
                                params.setMargins(15, 15, 15, 15);
                                classCards[i].setLayoutParams(params);
                                LayoutInflater inflater = LayoutInflater.from(context);
                                View inflatedView = inflater.inflate(R.layout.cardview_trainclass, holder.mainLayout, false);
                                inflatedView.setId(View.generateViewId());
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                lp.setMargins(0, 0, 0, 0);
                                inflatedView.setLayoutParams(lp);
                                TextView classTextView = inflatedView.findViewById(R.id.txt_class);
                                classTextView.setId(i);
                                classTextView.setText(className);
                                TextView amountTextView = inflatedView.findViewById(R.id.txt_amount);
                                amountTextView.setId(i);
                                amountTextView.setText(FlightUtils.formatCurrency(fareDisplay));
                                TextView typeTextView = inflatedView.findViewById(R.id.txt_type);
                                typeTextView.setId(i);
                                typeTextView.setText(availabilityStatus);
                                View statusView = inflatedView.findViewById(R.id.view);
                                statusView.setId(i);
                                // grey when not bookable, orange for RAC and waiting lists, green when available, red otherwise
                                final String availabilityLetters = FlightUtils.extractLetters(availabilityStatus.toUpperCase(Locale.ROOT).replace(" ", ""));
                                // The status is uppercased and has its spaces removed before
                                // extraction, so "Not Available" reaches extractLetters as
                                // "NOTAVAILABLE". The four statuses tested here are treated as not
                                // bookable, and the click handler below rejects the same four, so
                                // a grey card does nothing when tapped.
                                if (availabilityLetters.equals("NOTAVAILABLE") || availabilityLetters.equals("TRAINDEPARTED") || availabilityLetters.equals("TRAINCANCELLED") || availabilityLetters.equals("CLASSNOTEXIST")) {
                                    typeTextView.setTextColor(Color.parseColor("#B3B3B3"));
                                    statusView.setBackgroundColor(Color.parseColor("#B3B3B3"));
                                } else {
                                    int color;
                                    // contains is used so that a status carrying a number together
                                    // with one of these list prefixes still matches. This branch
                                    // is checked before the exact AVAILABLE test, so any other
                                    // status falls through to the last colour.
                                    if (availabilityLetters.contains("RAC") || availabilityLetters.contains("RLWL") || availabilityLetters.contains("RSWL") || availabilityLetters.contains("GNWL") || availabilityLetters.contains("TQWL") || availabilityLetters.contains("PQWL")) {
                                        color = Color.parseColor("#FF7A00");
                                        typeTextView.setTextColor(color);
                                    } else if (availabilityLetters.equals("AVAILABLE")) {
                                        color = Color.parseColor("#0BBB32");
                                        typeTextView.setTextColor(color);
                                    } else {
                                        color = Color.parseColor("#FF0000");
                                        typeTextView.setTextColor(color);
                                    }
                                    statusView.setBackgroundColor(color);
                                }
                                inflatedView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (loading) {
                                            FlightUtils.showCustomToast("Please wait until the refresh is complete.", activity);
                                            return;
                                        }
                                        // Taps do nothing unless PT_Allow is "T". The same flag
                                        // decides whether onBindViewHolder shows the OK button.
                                        if (preferences.getString("PT_Allow").equals("T")) {
                                            if (!availabilityLetters.equals("NOTAVAILABLE") &&
                                                    !availabilityLetters.equals("TRAINDEPARTED") &&
                                                    !availabilityLetters.equals("TRAINCANCELLED") &&
                                                    !availabilityLetters.equals("CLASSNOTEXIST")) {
                                                // Turns a duration "HH:MM" into display text:
                                                // "05:30" gives "05 hr : 30 m". A duration without a
                                                // colon keeps both defaults and shows "00 hr : 00
                                                // m".
                                                String durationHours = "00";
                                                String durationMinutes = "00";
                                                if (duration.contains(":")) {
                                                    durationHours = duration.split(":")[0];
                                                    durationMinutes = duration.split(":")[1];
                                                }
                                                String baggage = durationHours + " hr : " + durationMinutes + " m";

                                            /* baggageAllowance -> Journey Duration
                                                airlineName -> Departure Date
                                                airlineCode -> Arrival Date
                                                mealCode -> Arrival time
                                                seatNumber -> Departure Time
                                                bookingStatus -> Train Status from each class (if clicked on Avaialble train) */
                                                FlightUtils.baggageAllowance = baggage;
                                                // DTE arrives in d-M-yyyy form and the arrival time
                                                // in MM/dd/yyyy HH:mm:ss a form; both are
                                                // reformatted to the same weekday-day-month-year
                                                // display form.
                                                FlightUtils.airlineName = FlightUtils.reformatDate(dateStr, "d-M-yyyy", "EEE, dd MMM yyyy");
                                                FlightUtils.airlineCode = FlightUtils.reformatDate(arrivalDateTime, "MM/dd/yyyy HH:mm:ss a", "EEE, dd MMM yyyy");
                                                FlightUtils.seatNumber = departureTime;
                                                FlightUtils.mealCode = arrivalTime;
                                                FlightUtils.bookingStatus = availabilityStatus;

                                                // Rebuilds the class's date in the slash form kept
                                                // in TRAIN_Date: a one-digit part is zero-padded, so
                                                // parts "5" and "12" become "05" and "12", joined in
                                                // the same order with the year as given. Later fare
                                                // and schedule requests send this value as the
                                                // journey date.
                                                String[] dateParts = dateStr.split("-");
                                                int firstDigit = Integer.parseInt(dateParts[0]);
                                                int secondDigit = Integer.parseInt(dateParts[1]);
                                                String year = dateParts[2];
                                                String formattedFirst = String.format("%02d", firstDigit);
                                                String formattedSecond = String.format("%02d", secondDigit);
                                                String formattedDate = formattedFirst + "/" + formattedSecond + "/" + year;
                                                preferences.putString("TRAIN_Date", formattedDate);

                                                // A single class code, which FareBreakupTask sends
                                                // as Class and stores as TrainClass.
                                                trainClassCode = className;
                                                TrainAvailabilityAdapter.this.trainNo = trainNo;
                                                TrainAvailabilityAdapter.this.trainName = trainName;
                                                TrainAvailabilityAdapter.this.departureTime = departureTime;
                                                TrainAvailabilityAdapter.this.arrivalTime = arrivalTime;
                                                TrainAvailabilityAdapter.this.fromCode = fromCode;
                                                TrainAvailabilityAdapter.this.toCode = toCode;
                                                String fromStation = TrainAvailabilityAdapter.this.fromCode;
                                                String toStation = TrainAvailabilityAdapter.this.toCode;
                                                // TRAIN_F_CODE and TRAIN_T_CODE hold this train's
                                                // own end stations. TRAIN_From_CODE and
                                                // TRAIN_To_CODE, read just below, hold the stations
                                                // that were searched.
                                                preferences.putString("TRAIN_F_CODE", fromStation);
                                                preferences.putString("TRAIN_T_CODE", toStation);
                                                preferences.putString("TRAIN_DepatureTime", departTime);
                                                preferences.putString("TRAIN_Duration", duration);

                                                String FromStn = preferences.getString("TRAIN_From_CODE").trim();
                                                String ToStn = preferences.getString("TRAIN_To_CODE").trim();
                                                // When the train runs exactly between the searched
                                                // stations, the fare breakup is fetched straight
                                                // away. Otherwise the sheet shows the searched and
                                                // the train's codes side by side, and its OK button
                                                // starts the same task.
                                                if (FromStn.equals(TrainAvailabilityAdapter.this.fromCode) & ToStn.equals(TrainAvailabilityAdapter.this.toCode)) {
                                                    new FareBreakupTask().execute();
                                                } else {
                                                    showStationChangeDialog(FromStn.trim(), ToStn.trim(), TrainAvailabilityAdapter.this.fromCode.trim(), TrainAvailabilityAdapter.this.toCode.trim());
                                                }
                                            }
                                        }
                                    }
                                });
                                classCards[i].addView(inflatedView);
                                holder.mainLayout.addView(classCards[i]);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Position of the row whose confirmed-options text was tapped last. buildFilteredCards writes
     * its card count to this index, so the click must record the position before the chained tasks
     * run. It starts at -1, before any tap.
     */
    int selectedIndex = -1;

    /**
     * Fills the confirmed-options strip with a green card for each class whose status reduces
     * exactly to AVAILABLE, counting them into classAvailCounts for the selected row. It takes the
     * merged array from FareTask and, unlike buildClassCards, does not filter by the train's class
     * codes. Tapping a card sets the shared selection and preferences as buildClassCards does,
     * then always opens showConfirmDialog, which explains that the longer route will be charged,
     * instead of comparing stations.
     */
    public void buildFilteredCards(JSONArray classes, final TrainViewHolder holder, final Context context, final String trainNo, final String trainName, final String departureTime, final String arrivalTime, final String fromCode, final String toCode, final String departTime, String duration, final String arrivalDateTime) {
        int count = 0;
        if (classes != null) {
            try {
                // Cleared first, so reopening after a new fetch replaces the old cards instead of
                // adding to them.
                holder.mainLayoutConfirm.removeAllViews();
                availCards = new CardView[20];
                for (int i = 0; i < classes.length(); i++) {
                    try {
                        JSONObject jsonObject = classes.getJSONObject(i);

                        if (!jsonObject.isNull("AvailabilityDetails")) {
                            final JSONArray availabilityDetails = jsonObject.getJSONArray("AvailabilityDetails");
                            final String fareDisplay = jsonObject.getJSONObject("FareDetails").getString("DTF");
                            final String className = jsonObject.getString("Class");
                            final JSONObject availabilityJson = availabilityDetails.getJSONObject(0);
                            final String availabilityStatus = availabilityJson.getString("AVS");
                            final String dateStr = availabilityJson.getString("DTE");
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            availCards[i] = new CardView(context);
                            availCards[i].setCardElevation(10.0f);
                            float radius = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()
                            );
                            availCards[i].setRadius(radius);
                            params.setMargins(15, 15, 15, 15);
                            availCards[i].setLayoutParams(params);
                            LayoutInflater inflater = LayoutInflater.from(context);
                            View inflatedView = inflater.inflate(R.layout.cardview_trainclass, holder.mainLayoutConfirm, false);
                            inflatedView.setId(View.generateViewId());
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT
                            );
                            lp.setMargins(0, 0, 0, 0);
                            inflatedView.setLayoutParams(lp);
                            TextView classTextView = inflatedView.findViewById(R.id.txt_class);
                            classTextView.setId(i);
                            classTextView.setText(className);
                            TextView amountTextView = inflatedView.findViewById(R.id.txt_amount);
                            amountTextView.setId(i);
                            // Kept in a local so the click handler can show the same formatted
                            // fare in the confirmation sheet.
                            String formattedFare = FlightUtils.formatCurrency(fareDisplay);
                            amountTextView.setText(formattedFare);
                            TextView typeTextView = inflatedView.findViewById(R.id.txt_type);
                            typeTextView.setId(i);
                            typeTextView.setText(availabilityStatus);
                            View statusView = inflatedView.findViewById(R.id.view);
                            statusView.setId(i);
                            final int color1;
                            String availabilityLetters = FlightUtils.extractLetters(availabilityStatus.toUpperCase(Locale.ROOT).replace(" ", ""));
                            // Green is applied without any status test because only AVAILABLE
                            // cards are attached below; the others are built but never added to
                            // the layout.
                            color1 = Color.parseColor("#0BBB32");
                            typeTextView.setTextColor(color1);
                            statusView.setBackgroundColor(Color.parseColor("#0BBB32"));
                            inflatedView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (loading) {
                                        FlightUtils.showCustomToast("Please wait until the refresh is complete.", activity);
                                        return;
                                    }
                                    if (preferences.getString("PT_Allow").equals("T")) {
                                        String durationHours = "00";
                                        String durationMinutes = "00";
                                        if (duration.contains(":")) {
                                            durationHours = duration.split(":")[0];
                                            durationMinutes = duration.split(":")[1];
                                        }
                                        String baggage = durationHours + " hr : " + durationMinutes + " m";
                                        /* baggageAllowance -> Journey Duration
                                           airlineName -> Departure Date
                                           airlineCode -> Arrival Date
                                           mealCode -> Arrival time
                                           seatNumber -> Departure Time
                                           bookingStatus -> Train Status from each class (if clicked on Avaialble train)*/
                                        FlightUtils.baggageAllowance = baggage;
                                        FlightUtils.airlineName = FlightUtils.reformatDate(dateStr, "d-M-yyyy", "EEE, dd MMM yyyy");
                                        FlightUtils.airlineCode = FlightUtils.reformatDate(arrivalDateTime, "MM/dd/yyyy HH:mm:ss a", "EEE, dd MMM yyyy");
                                        FlightUtils.seatNumber = departureTime;
                                        FlightUtils.mealCode = arrivalTime;
                                        FlightUtils.bookingStatus = availabilityStatus;

                                        String[] dateParts = dateStr.split("-");
                                        int firstDigit = Integer.parseInt(dateParts[0]);
                                        int secondDigit = Integer.parseInt(dateParts[1]);
                                        String year = dateParts[2];
                                        String formattedFirst = String.format("%02d", firstDigit);
                                        String formattedSecond = String.format("%02d", secondDigit);
                                        String formattedDate = formattedFirst + "/" + formattedSecond + "/" + year;
                                        preferences.putString("TRAIN_Date", formattedDate);

                                        trainClassCode = className;
                                        TrainAvailabilityAdapter.this.trainNo = trainNo;
                                        TrainAvailabilityAdapter.this.trainName = trainName;
                                        TrainAvailabilityAdapter.this.departureTime = departureTime;
                                        TrainAvailabilityAdapter.this.arrivalTime = arrivalTime;
                                        TrainAvailabilityAdapter.this.fromCode = fromCode;
                                        TrainAvailabilityAdapter.this.toCode = toCode;
                                        String fromStation = TrainAvailabilityAdapter.this.fromCode;
                                        String toStation = TrainAvailabilityAdapter.this.toCode;
                                        preferences.putString("TRAIN_F_CODE", fromStation);
                                        preferences.putString("TRAIN_T_CODE", toStation);
                                        preferences.putString("TRAIN_DepatureTime", departTime);
                                        preferences.putString("TRAIN_Duration", duration);

                                        preferences.getString("TRAIN_From_CODE").trim();
                                        preferences.getString("TRAIN_To_CODE").trim();
                                        // The alight fields are passed as the origin and the
                                        // boarding fields as the destination, matching how
                                        // processSchedule fills them. TRAIN_ToName and
                                        // TRAIN_To_CODE describe the searched destination, shown
                                        // as the intermediate stop.
                                        showConfirmDialog(alightTime, boardingTime, alightStopName, boardingStopName, preferences.getString("TRAIN_ToName"), alightStopCode, boardingStopCode, preferences.getString("TRAIN_To_CODE"), className, formattedFare, availabilityStatus);
                                    }
                                }
                            });
                            // count goes up for each attached card and is written on every pass,
                            // so the row's entry ends up as the total. For three classes of which
                            // two are AVAILABLE it ends at 2, and the next confirmed-options tap
                            // then only reopens the section.
                            if (availabilityLetters.equals("AVAILABLE")) {
                                availCards[i].addView(inflatedView);
                                holder.mainLayoutConfirm.addView(availCards[i]);
                                count++;
                                classAvailCounts[selectedIndex] = count;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds one Train item for each class that has AvailabilityDetails, holding that class's
     * availability array, fare object and name, and hands the list to a ClassAdapter and a
     * TrainDayAdapter in the expanded section. The six day headers are written for every class
     * with details, so the last such class decides what they show. It also links the two recyclers
     * and the two horizontal scroll views so that they move together. Classes without details are
     * left out of the grid entirely.
     */
    public void bindDayHeaders(JSONArray classes, final TrainViewHolder holder) {
        if (classes != null) {
            try {
                classItems = new ArrayList<>();
                Train trainClass;
                for (int classIndex = 0; classIndex < classes.length(); classIndex++) {
                    trainClass = new Train();
                    JSONObject classObj = classes.getJSONObject(classIndex);
                    if (!classObj.isNull("AvailabilityDetails")) {
                        JSONArray availDetails = classObj.getJSONArray("AvailabilityDetails");
                        JSONObject fareObj = classObj.getJSONObject("FareDetails");
                        String className = classObj.getString("Class");
                        // The six header views are filled by index. Day i of the class's
                        // availability list goes into header i, and headers past the list's end
                        // get "---".
                        TextView[] dayTextViews = new TextView[]{holder.dayText1, holder.dayText2, holder.dayText3, holder.dayText4, holder.dayText5, holder.dayText6};
                        for (int i = 0; i < 6; i++) {
                            // A class with four availability entries fills headers one to four
                            // with "EEE, dd MMM yyyy" dates and sets the last two to "---".
                            if (i < availDetails.length()) {
                                JSONObject dayObj = availDetails.getJSONObject(i);
                                String dateStr = dayObj.getString("DTE");
                                String formatted = FlightUtils.reformatDate(dateStr, "d-M-yyyy", "EEE, dd MMM yyyy");
                                dayTextViews[i].setText(formatted);
                            } else {
                                dayTextViews[i].setText("---");
                            }
                        }
                        trainClass.setClassArray(availDetails);
                        trainClass.setFareDetails(fareObj);
                        trainClass.setClassName(className);
                        classItems.add(trainClass);
                    }
                }
                // classItems is replaced on every call, and both adapters get the same list, so
                // the class column and the day grid always list the classes in the same order.
                ClassAdapter classAdapter = new ClassAdapter(classItems, context);
                holder.classAdapter = classAdapter;
                holder.classRecycler.setAdapter(classAdapter);
                // The selected date, type and fare views and the OK button are passed in so the
                // grid can act on them. The OK handler in onBindViewHolder treats an empty
                // selectedFareText as no train having been chosen.
                TrainDayAdapter availabilityAdapter = new TrainDayAdapter(classItems, holder.selectedDateText, holder.selectedTypeText, holder.selectedFareText, holder.okButton, context);
                holder.availabilityAdapter = availabilityAdapter;
                holder.availRecycler.setAdapter(availabilityAdapter);
                holder.classRecycler.clearOnScrollListeners();
                holder.availRecycler.clearOnScrollListeners();
                // This listener and the next are mirror images: each reads a position and the top
                // of the view returned for it from its own layout manager, then passes both to the
                // other list's layout manager so the class column and the day grid stay level.
                holder.classRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int pos = holder.classLayoutManager.findFirstVisibleItemPosition();
                        View firstVisibleItem = holder.classLayoutManager.findViewByPosition(pos);
                        int top = firstVisibleItem.getTop();
                        holder.availLayoutManager.scrollToPositionWithOffset(pos, top);
                    }
                });

                holder.availRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int pos = holder.availLayoutManager.findFirstVisibleItemPosition();
                        View firstVisibleItem = holder.availLayoutManager.findViewByPosition(pos);
                        int top = firstVisibleItem.getTop();
                        holder.classLayoutManager.scrollToPositionWithOffset(pos, top);
                    }
                });
                // The two horizontal scroll views copy each other's offsets. scrollTo the offset
                // the other view already has causes no further change, so the two listeners settle
                // after one exchange.
                holder.scrollHo1.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        holder.scrollHo2.scrollTo(scrollX, scrollY);
                    }
                });
                holder.scrollHo2.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        holder.scrollHo1.scrollTo(scrollX, scrollY);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public TrainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout. getItemViewType returning the position only separates
        // the recycling pools.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_train_availabiliitynu, parent, false);
        return new TrainViewHolder(view);
    }

    @SuppressLint("MissingInflatedId")
    public void showStationChangeDialog(String old1, String old2, String new1, String new2) {
        try {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);
            View bottomSheetView = LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.fragment_bottom_stationchange,
                            (ViewGroup) bottomSheetDialog.findViewById(R.id.bottomSheetContainer));

            Button okBtn = bottomSheetView.findViewById(R.id.but_ok);
            Button cancelBtn = bottomSheetView.findViewById(R.id.but_cancel);

            TextView oldTxt1 = bottomSheetView.findViewById(R.id.txt_old1);
            TextView oldTxt2 = bottomSheetView.findViewById(R.id.txt_old2);
            TextView newTxt1 = bottomSheetView.findViewById(R.id.txt_new1);
            TextView newTxt2 = bottomSheetView.findViewById(R.id.txt_new2);
            TextView oldTxt1_ = bottomSheetView.findViewById(R.id.txt_old1_);
            TextView oldTxt2_ = bottomSheetView.findViewById(R.id.txt_old2_);
            TextView newTxt1_ = bottomSheetView.findViewById(R.id.txt_new1_);
            TextView newTxt2_ = bottomSheetView.findViewById(R.id.txt_new2_);

            LinearLayout layout1 = bottomSheetView.findViewById(R.id.lin1_new);
            LinearLayout layout2 = bottomSheetView.findViewById(R.id.lin2_new);

            ImageView arrowIcon1 = bottomSheetView.findViewById(R.id.img1_new);
            ImageView arrowIcon2 = bottomSheetView.findViewById(R.id.img2_new);

            oldTxt1.setText(old1);
            oldTxt2.setText(old2);
            newTxt1.setText(new1);
            newTxt2.setText(new2);
            oldTxt1_.setText(old1);
            oldTxt2_.setText(old2);
            newTxt1_.setText(new1);
            newTxt2_.setText(new2);

            // INVISIBLE rather than GONE keeps the unchanged row's space, so the layout stays in
            // the same place whether one end or both changed.
            if (old1.equals(new1)) {
                layout1.setVisibility(View.INVISIBLE);
                arrowIcon1.setVisibility(View.INVISIBLE);
            } else {
                layout1.setVisibility(View.VISIBLE);
                arrowIcon1.setVisibility(View.VISIBLE);
            }
            if (old2.equals(new2)) {
                layout2.setVisibility(View.INVISIBLE);
                arrowIcon2.setVisibility(View.INVISIBLE);
            } else {
                layout2.setVisibility(View.VISIBLE);
                arrowIcon2.setVisibility(View.VISIBLE);
            }

            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                    // The sheet is closed before the task starts, so the task's loading dialog is
                    // the only thing covering the screen.
                    new FareBreakupTask().execute();
                }
            });

            BottomSheetDialog dialog = bottomSheetDialog;
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            dialog.setContentView(bottomSheetView);
            dialog.setDismissWithAnimation(true);
            dialog.show();
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Shows a bottom sheet for a confirmed option whose train runs from originName past the
     * searched destination to destName. It lists the origin, the searched stop and the train's
     * end, the class, the fare and the status, and says the longer route will be charged. OK
     * closes the sheet and starts FareBreakupTask using the shared fields that buildFilteredCards
     * set just before. Exceptions are swallowed, as in showStationChangeDialog.
     */
    @SuppressLint("MissingInflatedId")
    public void showConfirmDialog(String departTime, String arriveTime, String originName,
                                  String destName, String searchToName, String originCode,
                                  String destCode, String searchToCode,
                                  String selectedClass, String selectedFare, String availabilityStatus) {
        try {
            // The searched destination's name is shortened by stripDetail everywhere it appears in
            // this sheet.
            String searchToShortName = stripDetail(searchToName);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogStyle);
            View bottomSheetView = LayoutInflater.from(context.getApplicationContext())
                    .inflate(R.layout.fragment_bottom_confirmedoption,
                            (ViewGroup) bottomSheetDialog.findViewById(R.id.bottomSheetContainer));

            Button okBtn = bottomSheetView.findViewById(R.id.but_ok);
            LinearLayout closeLayout = bottomSheetView.findViewById(R.id.linclose);

            TextView txtOrigin = bottomSheetView.findViewById(R.id.txt_origin);
            TextView txtDest = bottomSheetView.findViewById(R.id.txt_dest);
            TextView txtDown = bottomSheetView.findViewById(R.id.txt_down);

            TextView txtTrainOrigin = bottomSheetView.findViewById(R.id.txt_train_origin);
            TextView txtSearchTo = bottomSheetView.findViewById(R.id.txt_search_to);
            TextView txtTrainDest = bottomSheetView.findViewById(R.id.txt_train_dest);
            TextView txtFareText = bottomSheetView.findViewById(R.id.txt_faretext);

            TextView txtClassCon = bottomSheetView.findViewById(R.id.txt_class_con);
            TextView txtAmountCon = bottomSheetView.findViewById(R.id.txt_amount_con);
            TextView txtTypeCon = bottomSheetView.findViewById(R.id.txt_type_con);
            TextView trainOriginDateTxt = bottomSheetView.findViewById(R.id.txt_train_origin_date);
            TextView searchToDateTxt = bottomSheetView.findViewById(R.id.txt_search_to_date);

            // journeyDate is in dd/MM/yyyy form, as set by processSchedule, and becomes "EEE, dd
            // MMM " followed directly by the departure time. arrivalDate already ends with a
            // space, so the arrival time is appended the same way.
            trainOriginDateTxt.setText(FlightUtils.reformatDate(journeyDate, "dd/MM/yyyy", "EEE, dd MMM ") + departTime);
            searchToDateTxt.setText(arrivalDate + arriveTime);

            txtClassCon.setText(selectedClass);
            txtAmountCon.setText(selectedFare);
            txtTypeCon.setText(availabilityStatus);

            txtOrigin.setText("(" + originCode + ") " + originName);
            txtDest.setText("(" + destCode + ") " + destName);
            txtDown.setText("(" + searchToCode + ") " + searchToShortName);

            txtTrainOrigin.setText(originName);
            txtSearchTo.setText(searchToShortName);
            txtTrainDest.setText(destName);

            // States that the fare is charged for the whole route from the train's origin to its
            // end, not only to the searched station.
            txtFareText.setText("Fare will be charged for the longer route. " + originName + " to " + destName);

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                    new FareBreakupTask().execute();
                }
            });
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetDialog.dismiss();
                }
            });

            BottomSheetDialog dialog = bottomSheetDialog;
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            dialog.setContentView(bottomSheetView);
            dialog.setDismissWithAnimation(true);
            dialog.show();
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public int getItemCount() {
        // One row per train in the list given to the constructor.
        return trains.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id describes a place in the list rather than a particular
        // train.
        return position;
    }

    /**
     * Fills a row from trains[position]: numbers, names, times, stations, a duration text, arrival
     * and departure dates, the class cards, the day grid and running-day markers. It then installs
     * the handlers for the nearby toggle, confirmed options, OK, station schedule, refresh and the
     * save checkbox. Each handler captures this row's train and holder, so its task applies to
     * this row even though the shared adapter fields are overwritten by later taps.
     */
    @Override
    public void onBindViewHolder(final TrainViewHolder holder, final int position) {
        final Train train = trains.get(position);
        // Hidden before buildClassCards runs so that a reused holder does not keep showing the
        // checkbox from an earlier bind; buildClassCards shows it again when a class has details.
        holder.selectCheckBox.setVisibility(View.GONE);

        holder.trainNoText.setText(train.getTrainNo());
        holder.trainNameText.setText(train.getTrainName());
        holder.srtTimeText.setText(train.getDepartureTime());
        holder.destTimeText.setText(train.getArrivalTime());
        holder.depNameText.setText(train.getFromCode());
        holder.arrNameText.setText(train.getToCode());
        String durationHours = "00";
        String durationMinutes = "00";
        // Same split as in the card handlers: "12:05" shows as "12 hr : 05 m", and a value without
        // a colon shows zeros.
        if (train.getDuration().contains(":")) {
            durationHours = train.getDuration().split(":")[0];
            durationMinutes = train.getDuration().split(":")[1];
        }
        String baggage = durationHours + " hr : " + durationMinutes + " m";
        holder.durationText.setText(baggage);
        String arrivalDateTxt = FlightUtils.reformatDate(train.getArrivalDateTime(), "MM/dd/yyyy HH:mm:ss a", "EEE, dd MMM yyyy");
        // The departure date comes from the shared TRAIN_Date preference, not from the train, so
        // it reflects whatever date the search or the last card tap stored there.
        String depDateTxt = FlightUtils.reformatDate(preferences.getString("TRAIN_Date"), "dd/MM/yyyy", "EEE, dd MMM yyyy");
        holder.arrivalDateText.setText(arrivalDateTxt);
        holder.depDateText.setText(depDateTxt);
        JSONArray classes = train.getClassArray();
        buildClassCards(classes, holder, context, train.getTrainNo(), train.getTrainName(), train.getDepartureTime(), train.getArrivalTime(), train.getFromCode(), train.getToCode(), train.getDepartureTime(), train.getDuration(), train.getArrivalDateTime(), holder, train);
        bindDayHeaders(classes, holder);
        JSONObject daysObj = train.getRunningDays();
        try {
            // A day marked "N" gets dim text and a dull circle. Any other value leaves the view's
            // current look in place.
            if (daysObj.getString("MON").equals("N")) {
                holder.monText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.monText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (daysObj.getString("TUE").equals("N")) {
                holder.tueText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.tueText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (daysObj.getString("WED").equals("N")) {
                holder.wedText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.wedText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (daysObj.getString("THU").equals("N")) {
                holder.thuText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.thuText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (daysObj.getString("FRI").equals("N")) {
                holder.friText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.friText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (daysObj.getString("SAT").equals("N")) {
                holder.satText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.satText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
            if (daysObj.getString("SUN").equals("N")) {
                holder.sunText.setTextColor(context.getResources().getColor(R.color.ash_lite));
                holder.sunText.setBackground(ContextCompat.getDrawable(context, R.drawable.circle_train_dull));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.nearbyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the full class grid and always closes the confirmed-options section, so
                // the two sections are never open together from this tap.
                if (holder.expandableLayout.getVisibility() == View.VISIBLE) {
                    holder.expandableLayout.setVisibility(View.GONE);
                } else {
                    holder.expandableLayout.setVisibility(View.VISIBLE);
                }
                holder.expandableConfirmLayout.setVisibility(View.GONE);
            }
        });

        holder.confirmedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loading) {
                    FlightUtils.showCustomToast("Please wait until the refresh is complete.", activity);
                    return;
                }
                // Recorded first because buildFilteredCards, reached at the end of the task chain,
                // writes the card count for the row at selectedIndex.
                selectedIndex = position;
                if (holder.expandableConfirmLayout.getVisibility() == View.VISIBLE) {
                    holder.expandableConfirmLayout.setVisibility(View.GONE);
                } else {
                    // A row whose earlier fetch found AVAILABLE classes just reopens its cards.
                    // Otherwise the shared fields are loaded and the chain starts:
                    // TrainScheduleTask, processSchedule, AvailabilityTask, selectTrainFromList,
                    // FareTask, and finally buildFilteredCards, which opens the section.
                    if (classAvailCounts[position] > 0) {
                        holder.expandableConfirmLayout.setVisibility(View.VISIBLE);
                    } else {
                        trainClassCode = train.getClassNames().toString();
                        trainName = train.getTrainName().toString();
                        trainNo = train.getTrainNo().toString();
                        duration = train.getDuration().toString();
                        fromCode = train.getFromCode().toString();
                        toCode = train.getToCode().toString();
                        // The form with a trailing space is what showConfirmDialog appends the
                        // arrival time to.
                        arrivalDate = FlightUtils.reformatDate(train.getArrivalDateTime(), "MM/dd/yyyy HH:mm:ss a", "EEE, dd MMM ");
                        preferences.putString("TRAIN_Duration", duration);

                        if (FlightUtils.isNetworkAvailable(context)) {
                            new TrainScheduleTask(holder).execute();
                        }
                    }
                }
                holder.expandableLayout.setVisibility(View.GONE);
            }

        });
        // The OK button exists only for users whose PT_Allow flag is "T", the same flag the
        // class-card taps check.
        if (preferences.getString("PT_Allow").equals("T")) {
            holder.okButton.setVisibility(View.VISIBLE);
        } else {
            holder.okButton.setVisibility(View.GONE);
        }

        holder.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loading) {
                    FlightUtils.showCustomToast("Please wait until the refresh is complete.", activity);
                    return;
                }
                // An empty selectedFareText means nothing has been picked in the day grid, so no
                // request is made.
                if (holder.selectedFareText.getText().toString().isEmpty()) {
                    FlightUtils.showCustomToast("Please select train", activity);
                } else {
                    FlightUtils.airlineCode = FlightUtils.reformatDate(train.getArrivalDateTime(), "MM/dd/yyyy HH:mm:ss a", "EEE, dd MMM yyyy");
                    // The class comes from FlightUtils.pnrCode, which nothing in this adapter
                    // sets, instead of from a card tap.
                    trainClassCode = FlightUtils.pnrCode;
                    trainNo = train.getTrainNo();
                    trainName = train.getTrainName();
                    departureTime = train.getDepartureTime();
                    arrivalTime = train.getArrivalTime();
                    fromCode = train.getFromCode();
                    toCode = train.getToCode();
                    String durationHours = "00";
                    String durationMinutes = "00";
                    if (train.getDuration().contains(":")) {
                        durationHours = train.getDuration().split(":")[0];
                        durationMinutes = train.getDuration().split(":")[1];
                    }
                    String baggage = durationHours + " hr : " + durationMinutes + " m";
                    FlightUtils.baggageAllowance = baggage;
                    FlightUtils.seatNumber = departureTime;
                    FlightUtils.mealCode = arrivalTime;
                    preferences.putString("TRAIN_F_CODE", fromCode);
                    preferences.putString("TRAIN_T_CODE", toCode);
                    preferences.putString("TRAIN_DepatureTime", train.getDepartureTime());
                    preferences.putString("TRAIN_Duration", train.getDuration());

                    String FromStn = preferences.getString("TRAIN_From_CODE").trim();
                    String ToStn = preferences.getString("TRAIN_To_CODE").trim();
                    // Same rule as for a card tap: a direct fare fetch when the train's stations
                    // match the searched ones, and the station-change sheet when they do not.
                    if (FromStn.equals(fromCode) & ToStn.equals(toCode)) {
                        new FareBreakupTask().execute();
                    } else {
                        showStationChangeDialog(FromStn.trim(), ToStn.trim(), fromCode.trim(), toCode.trim());
                    }
                }
            }
        });
        holder.stationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loading) {
                    FlightUtils.showCustomToast("Please wait until the refresh is complete.", activity);
                    return;
                }
                // ScheduleCheckTask reads these shared fields and the TRAIN_Date preference, so
                // they must describe this train before the task starts.
                trainClassCode = train.getClassNames().toString();
                trainName = train.getTrainName().toString();
                trainNo = train.getTrainNo().toString();
                duration = train.getDuration().toString();
                fromCode = train.getFromCode().toString();
                toCode = train.getToCode().toString();
                preferences.putString("TRAIN_Duration", duration);
                // Nothing happens while offline. Every task also checks the network in
                // onPreExecute.
                if (FlightUtils.isNetworkAvailable(context)) {
                    new ScheduleCheckTask().execute();
                }
            }
        });
        holder.refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared loading flag is on while any refresh or single-class fetch is
                // running, and a second refresh is refused until it clears.
                if (loading) {
                    FlightUtils.showCustomToast("Please wait until the refresh is complete.", activity);
                } else {
                    trainClassCode = train.getClassNames().toString();
                    trainName = train.getTrainName().toString();
                    trainNo = train.getTrainNo().toString();
                    duration = train.getDuration().toString();
                    fromCode = train.getFromCode().toString();
                    toCode = train.getToCode().toString();
                    departureTime = train.getDepartureTime();
                    arrivalTime = train.getArrivalTime();
                    preferences.putString("TRAIN_Duration", duration);
                    // RefreshAvailabilityTask sends TRAIN_Date as the journey date, so it is reset
                    // to this train's own date first.
                    preferences.putString("TRAIN_Date", train.getJourneyDate());
                    new RefreshAvailabilityTask(holder, train).execute();
                }
            }
        });
        // Ticking builds a JSON summary of the train (details, departure time, stations with
        // dates, duration and a text list of its classes) and appends it to the shared static
        // array. Unticking removes the entries whose TrainDetails equals this train's "name
        // (number)" string, the same key used when adding.
        holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.selectCheckBox.isChecked()) {
                    try {
                        String depDate = FlightUtils.reformatDate(preferences.getString("TRAIN_Date"), "dd/MM/yyyy", "EEE, dd MMM yyyy");
                        String arrDate = FlightUtils.reformatDate(train.getArrivalDateTime(), "MM/dd/yyyy HH:mm:ss a", "EEE, dd MMM yyyy");
                        String durationHours = "00";
                        String durationMinutes = "00";
                        if (train.getDuration().contains(":")) {
                            durationHours = train.getDuration().split(":")[0];
                            durationMinutes = train.getDuration().split(":")[1];
                        }
                        String baggage = durationHours + " hr : " + durationMinutes + " m";
                        JSONObject jsonObject;
                        ArrayList<String> classList = new ArrayList<String>();
                        // Only classes in the train's own code list that already have availability
                        // details are listed. Each line holds the class, its first status and its
                        // formatted fare, separated by two spaces and ending in a newline.
                        for (int i = 0; i < train.getClassArray().length(); i++) {
                            if (train.getClassCodes().contains(train.getClassArray().getJSONObject(i).getString("Class"))) {
                                try {
                                    jsonObject = train.getClassArray().getJSONObject(i);
                                    if (!jsonObject.isNull("AvailabilityDetails")) {
                                        final JSONArray availabilityDetails = jsonObject.getJSONArray("AvailabilityDetails");
                                        final String fareDisplay = jsonObject.getJSONObject("FareDetails").getString("DTF");
                                        final JSONObject availabilityJson = availabilityDetails.getJSONObject(0);
                                        classList.add(jsonObject.getString("Class") + "  " + availabilityJson.getString("AVS") + "  " + FlightUtils.formatCurrency(fareDisplay) + "  \n");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        savedTrainJson = new JSONObject();
                        savedTrainJson.put("TrainDetails", train.getTrainName() + " (" + train.getTrainNo() + ")");
                        savedTrainJson.put("Departure time", train.getDepartureTime());
                        savedTrainJson.put("Departure", train.getFromCode() + " " + depDate);
                        savedTrainJson.put("Arrival", train.getToCode() + " " + arrDate);
                        savedTrainJson.put("Duration", baggage);
                        // classList.toString() wraps the lines in brackets and joins them with ",
                        // ", and the result is stored as a single string, not as a JSON array.
                        savedTrainJson.put("classes", classList.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    savedTrainsArray.put(savedTrainJson);
                } else {
                    try {
                        if (savedTrainsArray != null) {
                            for (int i = 0; i < savedTrainsArray.length(); i++) {
                                String trainDetail = train.getTrainName() + " (" + train.getTrainNo() + ")";
                                if (trainDetail.equals(savedTrainsArray.getJSONObject(i).getString("TrainDetails")))
                                    savedTrainsArray.remove(i);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Finds the entry in the availability list whose TNO and TNA equal the shared trainNo and
     * trainName, which the confirmed-options click set. From it, it copies times, stations, the
     * arrival date and ClassWithFare into adapter fields, then starts FareTask. CLS is read as a
     * string and parsed by hand: ["SL","3A"] loses its brackets, is split on commas, and each part
     * is trimmed and unquoted, so classCodes becomes SL, 3A and classesText becomes "[SL, 3A]".
     * When no entry matches, FareTask still starts, using whatever those fields last held.
     */
    public void selectTrainFromList(JSONArray arrayTrainList, final TrainViewHolder holder) {
        JSONObject trainDetailsJson = new JSONObject();
        try {
            // Reset before the search, so a train without a match is merged against an empty array
            // rather than an earlier train's classes.
            fareClasses = new JSONArray();
            for (int s = 0; s < arrayTrainList.length(); s++) {
                trainDetailsJson = arrayTrainList.getJSONObject(s);
                if (trainNo.equals(trainDetailsJson.getString("TNO")) && trainName.equals(trainDetailsJson.getString("TNA"))) {
                    String classes = trainDetailsJson.getString("CLS").replace("[", "").replace("]", "");
                    classCodes = new ArrayList<String>();
                    for (String numStr : classes.split(",")) {
                        classCodes.add(numStr.trim().replace("\"", ""));
                    }
                    departureDateTime = trainDetailsJson.getString("DTM").toString();
                    arrivalTimeText = trainDetailsJson.getString("ATM").toString();
                    classesText = classCodes.toString();
                    trainNameFull = trainDetailsJson.getString("TNA").toString();
                    trainNumber = trainDetailsJson.getString("TNO").toString();
                    travelTime = trainDetailsJson.getString("TTM").toString();
                    departStation = trainDetailsJson.getString("FRS").toString();
                    arrivalStation = trainDetailsJson.getString("TOS").toString();
                    arrivalDateTime = trainDetailsJson.getString("ADT").toString();
                    fareClasses = trainDetailsJson.getJSONArray("ClassWithFare");
                }
            }
            new FareTask(holder).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs classes and fare responses by position: the m-th class gets the m-th response's AVD as
     * AvailabilityDetails and its FRD as FareDetails. The class objects are changed in place and
     * also collected into the returned array, so callers that keep the input see the new values
     * too. The method relies on the responses having been requested in the same class order. A
     * response without AVD or FRD ends the loop through the catch, and the whole input array is
     * then returned, with the classes merged so far and the rest unchanged.
     */
    public JSONArray mergeFareClasses(JSONArray classesArray, JSONArray fareArray) {
        JSONArray mergedArray = new JSONArray();
        String className = "";
        if (classesArray != null) {
            try {
                JSONObject classesJson, availabiliyDetails, fareDetails;
                JSONArray AvailabilityDetails;
                for (int m = 0; m < classesArray.length(); m++) {
                    classesJson = classesArray.getJSONObject(m);
                    className = classesJson.getString("Class");
                    availabiliyDetails = fareArray.getJSONObject(m);
                    AvailabilityDetails = availabiliyDetails.getJSONArray("AVD");
                    fareDetails = availabiliyDetails.getJSONObject("FRD");

                    classesJson.remove("AvailabilityDetails");
                    classesJson.remove("FareDetails");
                    classesJson.put("AvailabilityDetails", AvailabilityDetails);
                    classesJson.put("FareDetails", fareDetails);
                    mergedArray.put(classesJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return classesArray;
            }
        }
        return mergedArray;
    }

    /**
     * Updates only the class whose trimmed name equals the shared className, using the single
     * response at index 0 of fareArray. Every other class is copied into the result unchanged, so
     * ClassFareTask can fill one class without touching the rest of the train.
     */
    public JSONArray mergeFareForClass(JSONArray classesArray, JSONArray fareArray) {
        JSONArray mergedArray = new JSONArray();
        String className = "";
        if (classesArray != null) {
            try {
                JSONObject classesJson, availabiliyDetails, fareDetails;
                JSONArray AvailabilityDetails;
                for (int m = 0; m < classesArray.length(); m++) {
                    classesJson = classesArray.getJSONObject(m);
                    className = classesJson.getString("Class");
                    if (this.className.trim().equals(className.trim())) {
                        availabiliyDetails = fareArray.getJSONObject(0);
                        AvailabilityDetails = availabiliyDetails.getJSONArray("AVD");
                        fareDetails = availabiliyDetails.getJSONObject("FRD");
                        classesJson.remove("AvailabilityDetails");
                        classesJson.remove("FareDetails");
                        classesJson.put("AvailabilityDetails", AvailabilityDetails);
                        classesJson.put("FareDetails", fareDetails);
                    }
                    mergedArray.put(classesJson);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return classesArray;
            }
        }
        return mergedArray;
    }

    /**
     * Fetches a fare for every class in classesText, one request after another on the background
     * thread, keeping each response in order in results. Only the last response's STU block is
     * read, so success is judged by the last class alone. On success the results are merged into
     * fareClasses and buildFilteredCards fills the confirmed-options strip, which is then shown.
     */
    public class FareTask extends AsyncTask<String, Integer, String> {
        /**
         * This initial dialog is replaced with a LoadingDialog in onPreExecute when online. When
         * offline it is never shown, and onPostExecute cancels it anyway.
         */
        ProgressDialog progress = new ProgressDialog(context, R.style.Theme_MyDialog);
        TrainViewHolder holder;
        JSONArray results = new JSONArray();

        public FareTask(TrainViewHolder holder) {
            this.holder = holder;
        }

        @Override
        protected String doInBackground(String[] param) {

            try {
                responseCode = "";
                results = new JSONArray();
                JSONObject AgentDetail = new JSONObject(), FareRequest;
                sharedPrefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                // classesText such as "[SL, 3A]" loses its brackets and is split on commas into
                // "SL" and " 3A"; the spaces are removed per class below.
                String[] trainClasses = classesText.toString().replace("[", "").replace("]", "").split(",");
                List<String> trainClassList = new ArrayList<String>(Arrays.asList(trainClasses));
                for (int c = 0; c < trainClassList.size(); c++) {
                    String classCode = trainClassList.get(c).replace(" ", "");
                    // The same AgentDetail object is refilled with identical values for every
                    // class, so each request carries the same agent block.
                    AgentDetail.put("AgentID", FlightUtils.agencyId);
                    AgentDetail.put("TerminalID", FlightUtils.terminalId);
                    AgentDetail.put("UserName", FlightUtils.username);
                    AgentDetail.put("AppType", "B2B");
                    AgentDetail.put("Version", SplashscreenActivity.appVersion);
                    AgentDetail.put("BranchId", FlightUtils.branchId);
                    AgentDetail.put("Environment", "M");
                    AgentDetail.put("ClientID", FlightUtils.agencyId);

                    FareRequest = new JSONObject();
                    FareRequest.put("TrainNo", trainNumber);
                    FareRequest.put("Depart", departStation);
                    FareRequest.put("Arrival", arrivalStation);
                    FareRequest.put("JouneryDate", journeyDate.trim());
                    FareRequest.put("Class", classCode);
                    FareRequest.put("Quota", preferences.getString("TrainQuota"));
                    FareRequest.put("SegRef", "1");
                    FareRequest.put("TrainName", trainNameFull);
                    FareRequest.put("ReservationMode", "B2B_WEB_OTP");

                    JSONObject myjson = new JSONObject();
                    myjson.put("AgentDetail", AgentDetail);
                    myjson.put("FareRequest", FareRequest);
                    myjson.put("Platform", "R");
                    myjson.put("Stock", "IRCTC");
                    myjson.put("RefNumber", preferences.getString("TrainRefNumber"));
                    TravelApiClient pushInputStream = new TravelApiClient(context);
                    // Reset for each class. When offline, or when the client throws
                    // NullPointerException, an empty object is appended, which keeps results the
                    // same length and order as the class list so the merge stays aligned.
                    response = new JSONObject();
                    if (FlightUtils.isNetworkAvailable(context)) {
                        try {
                            response = pushInputStream.fetchFare(myjson, "");
                        } catch (NullPointerException e) {
                            // no response from server
                        }
                    }
                    results.put(response);
                }
                // Read after the loop, so only the final class's status sets responseCode and
                // errorMessage.
                stuResponse = response.getJSONObject("STU");
                responseCode = stuResponse.getString("RSC");
                errorMessage = stuResponse.getString("ERR");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progress.cancel();
            try {
                if (responseCode.equals("1")) {
                    JSONArray availabilityArray = mergeFareClasses(fareClasses, results);
                    buildFilteredCards(availabilityArray, holder, context, trainNumber, trainNameFull, departureDateTime, arrivalTimeText, departStation, arrivalStation, departureDateTime, travelTime, arrivalDateTime);
                    // The section opens only on success. On failure the alert appears and the
                    // section keeps its current visibility.
                    holder.expandableConfirmLayout.setVisibility(View.VISIBLE);
                } else {
                    showAlert(errorMessage);
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progress = LoadingDialog.create(context);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
            }
        }
    }

    /**
     * Re-fetches availability and fare for every class in the bracketed trainClassCode list of the
     * tapped train, then merges the results into that train's class array in place and rebuilds
     * its class cards and day grid. While it runs, the row's refresh icon is swapped for the
     * animated loader and the shared loading flag blocks other fetches.
     */
    public class RefreshAvailabilityTask extends AsyncTask<String, Integer, String> {
        JSONArray results = new JSONArray();
        TrainViewHolder holder;
        Train train;

        public RefreshAvailabilityTask(TrainViewHolder holder, Train train) {
            this.holder = holder;
            this.train = train;
        }

        @Override
        protected String doInBackground(String[] param) {

            try {
                results = new JSONArray();
                JSONObject AgentDetail = new JSONObject(), FareRequest;
                sharedPrefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                responseCode = "";
                // getClassNames().toString() gives a form like "[SL, 3A]": brackets removed and
                // split on commas gives "SL" and " 3A", and removing spaces gives the class codes
                // sent one per request.
                String[] trainClasses = trainClassCode.toString().replace("[", "").replace("]", "").split(",");
                List<String> trainClassList = new ArrayList<String>(Arrays.asList(trainClasses));
                for (int c = 0; c < trainClassList.size(); c++) {
                    String classCode = trainClassList.get(c).replace(" ", "");
                    AgentDetail.put("AgentID", FlightUtils.agencyId);
                    AgentDetail.put("TerminalID", FlightUtils.terminalId);
                    AgentDetail.put("UserName", FlightUtils.username);
                    AgentDetail.put("AppType", "B2B");
                    AgentDetail.put("Version", SplashscreenActivity.appVersion);
                    AgentDetail.put("BranchId", FlightUtils.branchId);
                    AgentDetail.put("Environment", "M");
                    AgentDetail.put("ClientID", FlightUtils.agencyId);

                    FareRequest = new JSONObject();
                    FareRequest.put("TrainNo", trainNo);
                    FareRequest.put("Depart", fromCode);
                    FareRequest.put("Arrival", toCode);
                    // The refresh click has just set TRAIN_Date to the train's own journey date.
                    FareRequest.put("JouneryDate", preferences.getString("TRAIN_Date"));
                    FareRequest.put("Class", classCode);
                    FareRequest.put("Quota", preferences.getString("TrainQuota"));
                    FareRequest.put("SegRef", "1");
                    FareRequest.put("TrainName", trainName);
                    FareRequest.put("ReservationMode", "B2B_WEB_OTP");

                    // These preference writes repeat for each class, so TrainClass ends up holding
                    // the last class requested.
                    preferences.putString("TrainName", trainName);
                    preferences.putString("TrainClass", classCode);
                    preferences.putString("TrainNo", trainNo);
                    preferences.putString("TrainDepatureTime", departureTime);
                    preferences.putString("TrainArrivalTime", arrivalTime);

                    JSONObject myjson = new JSONObject();
                    myjson.put("AgentDetail", AgentDetail);
                    myjson.put("FareRequest", FareRequest);
                    myjson.put("Platform", "R");
                    myjson.put("Stock", "IRCTC");
                    myjson.put("RefNumber", preferences.getString("TrainRefNumber"));
                    TravelApiClient pushInputStream = new TravelApiClient(context);
                    response = new JSONObject();
                    if (FlightUtils.isNetworkAvailable(context)) {
                        try {
                            response = pushInputStream.fetchFare(myjson, "");
                        } catch (NullPointerException e) {
                            // no response from server
                        }
                    }
                    results.put(response);
                }
                stuResponse = response.getJSONObject("STU");
                responseCode = stuResponse.getString("RSC");
                errorMessage = stuResponse.getString("ERR");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                if (responseCode.equals("1")) {
                    // Results were requested in getClassNames order and are paired with
                    // getClassArray by position, so both lists must list classes in the same
                    // order.
                    JSONArray availabilityArray = mergeFareClasses(train.getClassArray(), results);
                    // The merged array replaces the train's class array, so a later bind of this
                    // row shows the refreshed availability without fetching again.
                    train.setClassArray(availabilityArray);
                    buildClassCards(availabilityArray, holder, context, train.getTrainNo(), train.getTrainName(), train.getDepartureTime(), train.getArrivalTime(), train.getFromCode(), train.getToCode(), train.getDepartureTime(), train.getDuration(), train.getArrivalDateTime(), holder, train);
                    bindDayHeaders(availabilityArray, holder);
                } else {
                    showAlert(errorMessage);
                }
            } catch (Exception ex) {
            } finally {
                // The loader and flag are reset after the rebuild, even when it throws.
                holder.refreshImage.setVisibility(View.VISIBLE);
                holder.refreshLoader.setVisibility(View.GONE);
                loading = false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                holder.refreshImage.setVisibility(View.GONE);
                holder.refreshLoader.setVisibility(View.VISIBLE);
                // The flag is raised only when online; offline, the task still runs its background
                // step, but no fetch is blocked.
                loading = true;
            }
        }
    }

    /**
     * Shared by RefreshAvailabilityTask and ClassFareTask across every row. It is set in their
     * onPreExecute and cleared in their onPostExecute, and both the class-card tap and the refresh
     * tap refuse to start while it is on.
     */
    boolean loading = false;

    /**
     * Fetches availability and fare for the one class stored in the shared className, for the
     * train in the shared fields. On success mergeFareForClass writes the result into that class
     * only, the train's class array is replaced, and the row's cards and grid are rebuilt. The
     * spinner inside the tapped card is shown for the duration of the call.
     */
    public class ClassFareTask extends AsyncTask<String, Integer, String> {
        ImageView loadingIcon;
        TrainViewHolder holder;
        Train train;
        JSONArray results = new JSONArray();

        public ClassFareTask(ImageView loadingIcon, TrainViewHolder holder, Train train) {
            this.loadingIcon = loadingIcon;
            this.holder = holder;
            this.train = train;
        }

        @Override
        protected String doInBackground(String[] param) {

            try {
                results = new JSONArray();
                JSONObject AgentDetail = new JSONObject(), FareRequest;
                sharedPrefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                responseCode = "";
                AgentDetail.put("AgentID", FlightUtils.agencyId);
                AgentDetail.put("TerminalID", FlightUtils.terminalId);
                AgentDetail.put("UserName", FlightUtils.username);
                AgentDetail.put("AppType", "B2B");
                AgentDetail.put("Version", SplashscreenActivity.appVersion);
                AgentDetail.put("BranchId", FlightUtils.branchId);
                AgentDetail.put("Environment", "M");
                AgentDetail.put("ClientID", FlightUtils.agencyId);

                FareRequest = new JSONObject();
                FareRequest.put("TrainNo", trainNo);
                FareRequest.put("Depart", fromCode);
                FareRequest.put("Arrival", toCode);
                FareRequest.put("JouneryDate", preferences.getString("TRAIN_Date"));
                // The class comes from the shared field that the card tap set just before the task
                // started; the loading guard keeps another tap from changing it while this task
                // runs.
                FareRequest.put("Class", className);
                FareRequest.put("Quota", preferences.getString("TrainQuota"));
                FareRequest.put("SegRef", "1");
                FareRequest.put("TrainName", trainName);
                FareRequest.put("ReservationMode", "B2B_WEB_OTP");

                preferences.putString("TrainName", trainName);
                preferences.putString("TrainClass", className);
                preferences.putString("TrainNo", trainNo);
                preferences.putString("TrainDepatureTime", departureTime);
                preferences.putString("TrainArrivalTime", arrivalTime);

                JSONObject myjson = new JSONObject();
                myjson.put("AgentDetail", AgentDetail);
                myjson.put("FareRequest", FareRequest);
                myjson.put("Platform", "R");
                myjson.put("Stock", "IRCTC");
                myjson.put("RefNumber", preferences.getString("TrainRefNumber"));
                TravelApiClient pushInputStream = new TravelApiClient(context);
                response = new JSONObject();
                if (FlightUtils.isNetworkAvailable(context)) {
                    try {
                        response = pushInputStream.fetchFare(myjson, "");
                    } catch (NullPointerException e) {
                        // no response from server
                    }
                }
                results.put(response);
                stuResponse = response.getJSONObject("STU");
                responseCode = stuResponse.getString("RSC");
                errorMessage = stuResponse.getString("ERR");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            try {
                if (responseCode.equals("1")) {
                    JSONArray fareArray = mergeFareForClass(train.getClassArray(), results);
                    train.setClassArray(fareArray);
                    buildClassCards(fareArray, holder, context, train.getTrainNo(), train.getTrainName(), train.getDepartureTime(), train.getArrivalTime(), train.getFromCode(), train.getToCode(), train.getDepartureTime(), train.getDuration(), train.getArrivalDateTime(), holder, train);
                    bindDayHeaders(fareArray, holder);
                } else {
                    showAlert(errorMessage);
                }
            } catch (Exception ex) {
            } finally {
                // The loader belongs to the card that was tapped; buildClassCards has just
                // replaced that card, so this only hides the old view. Reset even when the
                // rebuild throws.
                loadingIcon.setVisibility(View.GONE);
                loading = false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                loadingIcon.setVisibility(View.VISIBLE);
                loading = true;
            }
        }
    }

    /**
     * Requests the selected train's schedule. On success it stores the raw response in
     * FlightUtils.flightDuration and calls showStationSheet on the hosting
     * TrainAvailabiltyNu activity, which must be the adapter's context.
     */
    public class ScheduleCheckTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progress = new ProgressDialog(context, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String[] param) {

            try {
                responseCode = "";
                JSONObject AgentDetail = new JSONObject(), TrainScheduleRequest;
                sharedPrefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                AgentDetail.put("AgentID", FlightUtils.agencyId);
                AgentDetail.put("TerminalID", FlightUtils.terminalId);
                AgentDetail.put("UserName", FlightUtils.username);
                AgentDetail.put("AppType", "B2B");
                AgentDetail.put("Version", SplashscreenActivity.appVersion);
                AgentDetail.put("BranchID", FlightUtils.branchId);
                AgentDetail.put("Environment", "M");
                AgentDetail.put("ClientID", FlightUtils.agencyId);
                AgentDetail.put("WinyatraId", "");
                AgentDetail.put("AgentType", FlightUtils.agentType);
                AgentDetail.put("IssuingPosId", FlightUtils.agencyId);
                AgentDetail.put("IssuingPosTId", FlightUtils.terminalId);
                AgentDetail.put("IssuingBranchId", FlightUtils.branchId);
                AgentDetail.put("UserTrackId", "");
                // org.json removes a key when put is given a null value, so these fields are left
                // out of the request rather than sent as JSON null.
                AgentDetail.put("ProductType", null);
                AgentDetail.put("EMP_ID", null);
                AgentDetail.put("COST_CENTER", null);
                AgentDetail.put("Ipaddress", null);
                AgentDetail.put("Sequence", null);
                AgentDetail.put("Bargain_Cred", null);
                AgentDetail.put("Personal_Booking", null);
                AgentDetail.put("GST_FLAG", null);
                AgentDetail.put("Platform", null);
                AgentDetail.put("ProjectID", null);

                TrainScheduleRequest = new JSONObject();
                TrainScheduleRequest.put("TrainNo", trainNo);
                TrainScheduleRequest.put("Depart", fromCode);
                TrainScheduleRequest.put("Arrival", toCode);
                TrainScheduleRequest.put("JouneryDate", preferences.getString("TRAIN_Date"));
                // trainClassCode here is the bracketed class list that the station click stored,
                // sent as one string.
                TrainScheduleRequest.put("Class", trainClassCode);
                TrainScheduleRequest.put("Quota", preferences.getString("TrainQuota"));
                TrainScheduleRequest.put("SegRef", "1");
                TrainScheduleRequest.put("TrainID", "");
                TrainScheduleRequest.put("TrainName", trainName);
                TrainScheduleRequest.put("ReservationMode", "B2B_WEB_OTP");

                JSONObject myjson = new JSONObject();
                myjson.put("AgentDetail", AgentDetail);
                myjson.put("TrainScheduleRequest", TrainScheduleRequest);
                myjson.put("Platform", "R");
                myjson.put("Stock", "IRCTC");
                myjson.put("RefNumber", preferences.getString("TrainRefNumber"));
                TravelApiClient pushInputStream = new TravelApiClient(context);
                response = new JSONObject();
                if (FlightUtils.isNetworkAvailable(context)) {
                    try {
                        response = pushInputStream.fetchSchedule(myjson, "");
                    } catch (NullPointerException e) {
                        // no response from server
                    }
                }
                stuResponse = response.getJSONObject("STU");
                responseCode = stuResponse.getString("RSC");
                errorMessage = stuResponse.getString("ERR");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progress.cancel();
            try {
                if (responseCode.equals("1")) {
                    FlightUtils.flightDuration = response.toString();
                    ((TrainAvailabiltyNu) context).showStationSheet();
                } else {
                    showAlert(errorMessage);
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progress = LoadingDialog.create(context);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
            }
        }
    }

    /**
     * Searches availability between departStationCode and arriveStationCode on journeyDate, all
     * three set by processSchedule. On success it stores the response's RFN as TrainRefNumber,
     * which every later fare and schedule request sends, and hands the TRD train list to
     * selectTrainFromList. An empty TRD list or a failed status shows the same generic alert.
     */
    public class AvailabilityTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progress = new ProgressDialog(context, R.style.Theme_MyDialog);
        TrainViewHolder holder;

        public AvailabilityTask(TrainViewHolder holder) {
            this.holder = holder;
        }

        @Override
        protected String doInBackground(String[] param) {

            try {
                responseCode = "";
                JSONObject AgentDetail = new JSONObject(), AvailRequest;
                AgentDetail.put("AgentID", FlightUtils.agencyId);
                AgentDetail.put("TerminalID", FlightUtils.terminalId);
                AgentDetail.put("SupplierName", "");
                AgentDetail.put("CoOrdinatorID", "");
                AgentDetail.put("UserName", FlightUtils.username);
                AgentDetail.put("AppType", "B2B");
                AgentDetail.put("BOAID", FlightUtils.agencyId);
                AgentDetail.put("BOAterminalID", FlightUtils.terminalId);
                AgentDetail.put("Version", SplashscreenActivity.appVersion);
                AgentDetail.put("BranchID", FlightUtils.branchId);
                AgentDetail.put("Environment", "M");
                AgentDetail.put("ClientID", FlightUtils.agencyId);
                AgentDetail.put("WinyatraId", "");
                AgentDetail.put("AgentType", FlightUtils.agentType);
                AgentDetail.put("IssuingPosId", FlightUtils.agencyId);
                AgentDetail.put("IssuingPosTId", FlightUtils.terminalId);
                AgentDetail.put("IssuingBranchId", FlightUtils.branchId);
                AgentDetail.put("UserTrackId", "");
                AgentDetail.put("ProductType", null);
                AgentDetail.put("EMP_ID", null);
                AgentDetail.put("COST_CENTER", null);
                AgentDetail.put("Ipaddress", null);
                AgentDetail.put("Sequence", null);
                AgentDetail.put("Bargain_Cred", null);
                AgentDetail.put("Personal_Booking", null);
                AgentDetail.put("GST_FLAG", null);
                AgentDetail.put("Platform", null);
                AgentDetail.put("ProjectID", null);
                AgentDetail.put("APPCurrency", null);
                AgentDetail.put("BranchClientID", null);
                AgentDetail.put("CopyTrans", null);
                // A false value is kept, unlike the null-valued keys above, which org.json drops.
                AgentDetail.put("IS_BRANCH_TOPUP_TRANS_ONLY", false);
                AgentDetail.put("BILLINGCLIENT", null);

                AvailRequest = new JSONObject();
                AvailRequest.put("Depart", departStationCode);
                AvailRequest.put("Arrival", arriveStationCode);
                AvailRequest.put("JouneryDate", journeyDate.trim());
                AvailRequest.put("Quota", preferences.getString("TrainQuota"));

                JSONObject myjson = new JSONObject();
                myjson.put("AgentDetail", AgentDetail);
                myjson.put("AvailRequest", AvailRequest);
                myjson.put("Platform", "R");
                myjson.put("Stock", "IRCTC");
                TravelApiClient pushInputStream = new TravelApiClient(context.getApplicationContext());
                response = new JSONObject();
                // Unlike the other tasks, this call has no network check and no
                // NullPointerException guard of its own; any exception goes to the outer catch and
                // is printed.
                response = pushInputStream.fetchAvailability(myjson, "");
                if (!response.equals("")) {
                    if (response != null) {
                        stuResponse = response.getJSONObject("STU");
                        responseCode = stuResponse.getString("RSC");
                        errorMessage = stuResponse.getString("ERR");
                    }
                } else {
                    Toast.makeText(context.getApplicationContext(), "No response from server, please try again.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progress.cancel();
            try {
                if (responseCode.equals("1")) {
                    trainDetails = response.getJSONArray("TRD");
                    // Stored before the train list is checked, so even an empty result replaces
                    // the reference number used by later requests.
                    preferences.putString("TrainRefNumber", response.getString("RFN"));
                    if (trainDetails.length() != 0) {
                        selectTrainFromList(trainDetails, holder);
                    } else {
                        showAlert("Unbale to get Availability, Try again later");
                    }
                } else {
                    showAlert("Unbale to get Availability, Try again later");
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(context)) {
                Toast.makeText(context.getApplicationContext(), "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progress = LoadingDialog.create(context);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
            }
        }
    }

    /**
     * Fetches the schedule of the train set by the confirmed-options click and passes its STD stop
     * list to processSchedule, which works out the stations and date and continues the chain with
     * AvailabilityTask.
     */
    public class TrainScheduleTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progress = new ProgressDialog(context, R.style.Theme_MyDialog);
        TrainViewHolder holder;

        public TrainScheduleTask(TrainViewHolder holder) {
            this.holder = holder;
        }

        @Override
        protected String doInBackground(String[] param) {

            try {
                responseCode = "";
                JSONObject AgentDetail = new JSONObject(), TrainScheduleRequest;
                sharedPrefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                AgentDetail.put("AgentID", FlightUtils.agencyId);
                AgentDetail.put("TerminalID", FlightUtils.terminalId);
                AgentDetail.put("UserName", FlightUtils.username);
                AgentDetail.put("AppType", "B2B");
                AgentDetail.put("Version", SplashscreenActivity.appVersion);
                AgentDetail.put("BranchID", FlightUtils.branchId);
                AgentDetail.put("Environment", "M");
                AgentDetail.put("ClientID", FlightUtils.agencyId);
                AgentDetail.put("WinyatraId", "");
                AgentDetail.put("AgentType", FlightUtils.agentType);
                AgentDetail.put("IssuingPosId", FlightUtils.agencyId);
                AgentDetail.put("IssuingPosTId", FlightUtils.terminalId);
                AgentDetail.put("IssuingBranchId", FlightUtils.branchId);
                AgentDetail.put("UserTrackId", "");
                AgentDetail.put("ProductType", null);
                AgentDetail.put("EMP_ID", null);
                AgentDetail.put("COST_CENTER", null);
                AgentDetail.put("Ipaddress", null);
                AgentDetail.put("Sequence", null);
                AgentDetail.put("Bargain_Cred", null);
                AgentDetail.put("Personal_Booking", null);
                AgentDetail.put("GST_FLAG", null);
                AgentDetail.put("Platform", null);
                AgentDetail.put("ProjectID", null);

                TrainScheduleRequest = new JSONObject();
                TrainScheduleRequest.put("TrainNo", trainNo);
                TrainScheduleRequest.put("Depart", fromCode);
                TrainScheduleRequest.put("Arrival", toCode);
                TrainScheduleRequest.put("JouneryDate", preferences.getString("TRAIN_Date"));
                // As in ScheduleCheckTask, the class is the bracketed list string of the tapped
                // train.
                TrainScheduleRequest.put("Class", trainClassCode);
                TrainScheduleRequest.put("Quota", preferences.getString("TrainQuota"));
                TrainScheduleRequest.put("SegRef", "1");
                TrainScheduleRequest.put("TrainID", "");
                TrainScheduleRequest.put("TrainName", trainName);
                TrainScheduleRequest.put("ReservationMode", "B2B_WEB_OTP");

                JSONObject myjson = new JSONObject();
                myjson.put("AgentDetail", AgentDetail);
                myjson.put("TrainScheduleRequest", TrainScheduleRequest);
                myjson.put("Platform", "R");
                myjson.put("Stock", "IRCTC");
                myjson.put("RefNumber", preferences.getString("TrainRefNumber"));
                TravelApiClient pushInputStream = new TravelApiClient(context);
                response = new JSONObject();
                if (FlightUtils.isNetworkAvailable(context)) {
                    try {
                        response = pushInputStream.fetchSchedule(myjson, "");
                    } catch (NullPointerException e) {
                        // no response from server
                    }
                }
                stuResponse = response.getJSONObject("STU");
                responseCode = stuResponse.getString("RSC");
                errorMessage = stuResponse.getString("ERR");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progress.cancel();
            try {
                if (responseCode.equals("1")) {
                    JSONArray STDArray = response.getJSONArray("STD");
                    processSchedule(STDArray, holder);
                } else {
                    showAlert(errorMessage);
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progress = LoadingDialog.create(context);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
            }
        }
    }

    /**
     * Builds a non-cancellable dialog in code: a header row with a bold title on the left and a
     * logo on the right, the message centred below, and one Ok button that only closes it. Every
     * task uses it for failures, passing the ERR text or a fixed message.
     */
    protected void showAlert(String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setCancelable(false);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout header = new RelativeLayout(context);
        header.setGravity(Gravity.CENTER);
        TextView txt_title = new TextView(context);
        // Sizes, padding and text size in this dialog are raw pixels, not density-independent
        // units, so they look different across screen densities.
        RelativeLayout.LayoutParams txt_title_Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 80);
        txt_title.setLayoutParams(txt_title_Params);
        txt_title.setGravity(Gravity.CENTER_VERTICAL);
        txt_title_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        txt_title.setText("Travel Desk");
        txt_title.setTextColor(context.getResources().getColor(R.color.popup_title_Rcolor));
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        txt_title.setPadding(40, 5, 10, 5);
        txt_title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView txt_icon = new TextView(context);
        RelativeLayout.LayoutParams icon_Params = new RelativeLayout.LayoutParams(80, 80);
        icon_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        txt_icon.setBackgroundResource(R.drawable.ic_riya_logo);
        txt_icon.setLayoutParams(icon_Params);
        header.addView(txt_title);
        header.addView(txt_icon);
        contentLayout.addView(header);

        TextView txt_Message = new TextView(context);
        LinearLayout.LayoutParams txt_message_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txt_Message.setGravity(Gravity.CENTER);
        txt_Message.setLayoutParams(txt_message_Params);
        txt_Message.setPadding(40, 10, 40, 10);
        txt_Message.setGravity(Gravity.CENTER);
        txt_Message.setText(message);
        contentLayout.addView(txt_Message);

        alertDialogBuilder.setView(contentLayout);
        alertDialogBuilder = alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Returning the position gives each row its own view type, and RecyclerView reuses a holder
     * only for the same type, so a holder is never moved to a different position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Works out the stations and date for the confirmed-options availability search from the
     * schedule stops. The last stop gives arriveStationCode and the boarding fields. The stop
     * matching the searched from-code, or the first stop when none matches, gives
     * departStationCode and the alight fields. When the searched stop is reached on a later DAY
     * than the first stop, the search date is moved back by that many days; if the moved date is
     * still in the future, the search switches to the train's origin station and that date,
     * otherwise the searched date and station are kept. It ends by starting AvailabilityTask.
     */
    public void processSchedule(JSONArray stdJsonArray, TrainViewHolder holder) {
        try {
            boardingStopCode = stdJsonArray.getJSONObject(stdJsonArray.length() - 1).getString("STC");
            boardingStopName = stdJsonArray.getJSONObject(stdJsonArray.length() - 1).getString("STN");
            boardingTime = stdJsonArray.getJSONObject(stdJsonArray.length() - 1).getString("ATM");
            String FromStn = preferences.getString("TRAIN_From_CODE").trim();
            String day = stdJsonArray.getJSONObject(0).getString("DAY");
            // day1 starts equal to day, so when the searched station is not in the schedule the
            // difference is 0 and the date stays as searched.
            String day1 = stdJsonArray.getJSONObject(0).getString("DAY");
            departStationCode = stdJsonArray.getJSONObject(0).getString("STC");
            alightStopCode = stdJsonArray.getJSONObject(0).getString("STC");
            alightStopName = stdJsonArray.getJSONObject(0).getString("STN");
            alightTime = stdJsonArray.getJSONObject(0).getString("DTM");
            arriveStationCode = stdJsonArray.getJSONObject(stdJsonArray.length() - 1).getString("STC");
            journeyDate = preferences.getString("TRAIN_Date").trim();
            // The loop does not stop early, so if the searched code appeared twice, the later stop
            // would be used.
            for (int t = 0; t < stdJsonArray.length(); t++) {
                JSONObject jsonObject = stdJsonArray.getJSONObject(t);
                if (FromStn.equals(jsonObject.getString("STC"))) {
                    day1 = jsonObject.getString("DAY");
                    departStationCode = jsonObject.getString("STC");
                    alightStopCode = jsonObject.getString("STC");
                    alightStopName = jsonObject.getString("STN");
                    alightTime = jsonObject.getString("DTM");
                }
            }
            // the train reaches the searched station on a later day than it starts, so the start date is shifted back
            int dayDifference = Integer.parseInt(day1) - Integer.parseInt(day);
            // With the first stop on DAY 1 and the searched stop on DAY 2, the difference is 1,
            // and the searched date moves back one day to the day the train leaves its origin.
            if (dayDifference > 0) {
                Date searchDate = FlightUtils.parseDateWithZone(preferences.getString("TRAIN_Date"), "dd/MM/yyyy");
                Date modifiedsearchDate = FlightUtils.subtractDays(searchDate, dayDifference);
                Calendar dateToCheck = Calendar.getInstance();
                Calendar todayDate = Calendar.getInstance();
                dateToCheck.setTime(modifiedsearchDate);
                // Today is cut to midnight so that before() compares whole days against the parsed
                // search date.
                todayDate.set(Calendar.HOUR_OF_DAY, 0);
                todayDate.set(Calendar.MINUTE, 0);
                todayDate.set(Calendar.SECOND, 0);
                todayDate.set(Calendar.MILLISECOND, 0);
                // A moved date that falls today, or earlier, is not used: the searched date and
                // station stay, because the train could not be boarded at its origin on that day.
                if (dateToCheck.get(Calendar.YEAR) == todayDate.get(Calendar.YEAR) && dateToCheck.get(Calendar.DAY_OF_YEAR) == todayDate.get(Calendar.DAY_OF_YEAR)) {
                    journeyDate = preferences.getString("TRAIN_Date").trim();
                } else if (dateToCheck.before(todayDate)) {
                    journeyDate = preferences.getString("TRAIN_Date").trim();
                } else {
                    // Only when the moved date is still ahead does the search switch to the origin
                    // stop and that earlier date, so availability is looked up for the train's
                    // full run from its start.
                    departStationCode = stdJsonArray.getJSONObject(0).getString("STC");
                    alightStopCode = stdJsonArray.getJSONObject(0).getString("STC");
                    alightStopName = stdJsonArray.getJSONObject(0).getString("STN");
                    alightTime = stdJsonArray.getJSONObject(0).getString("DTM");
                    // Formatted as dd/MM/yyyy, the same form as TRAIN_Date, which
                    // showConfirmDialog and AvailabilityTask expect in journeyDate. Locale.US
                    // keeps the digits ASCII.
                    SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                    journeyDate = formatter.format(modifiedsearchDate);
                }
            }
            new AvailabilityTask(holder).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a fare request for the single selected class of the train in the shared fields and
     * stores the selection under the Train* preference keys. On success it saves the whole
     * response as TrainRES_sub and opens FareBreakupNu; on failure it shows the ERR text.
     */
    public class FareBreakupTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progress = new ProgressDialog(context, R.style.Theme_MyDialog);

        @Override
        protected String doInBackground(String[] param) {

            try {
                JSONObject AgentDetail = new JSONObject(), FareRequest;
                sharedPrefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
                responseCode = "";
                AgentDetail.put("AgentID", FlightUtils.agencyId);
                AgentDetail.put("TerminalID", FlightUtils.terminalId);
                AgentDetail.put("UserName", FlightUtils.username);
                AgentDetail.put("AppType", "B2B");
                AgentDetail.put("Version", SplashscreenActivity.appVersion);
                AgentDetail.put("BranchId", FlightUtils.branchId);
                AgentDetail.put("Environment", "M");
                AgentDetail.put("ClientID", FlightUtils.agencyId);

                FareRequest = new JSONObject();
                FareRequest.put("TrainNo", trainNo);
                FareRequest.put("Depart", fromCode);
                FareRequest.put("Arrival", toCode);
                FareRequest.put("JouneryDate", preferences.getString("TRAIN_Date"));
                // Card taps set trainClassCode to a single class code, and the OK button sets it
                // from FlightUtils.pnrCode, before this task starts.
                FareRequest.put("Class", trainClassCode);
                FareRequest.put("Quota", preferences.getString("TrainQuota"));
                FareRequest.put("SegRef", "1");
                FareRequest.put("TrainName", trainName);
                FareRequest.put("ReservationMode", "B2B_WEB_OTP");

                preferences.putString("TrainName", trainName);
                preferences.putString("TrainClass", trainClassCode);
                preferences.putString("TrainNo", trainNo);
                preferences.putString("TrainDepatureTime", departureTime);
                preferences.putString("TrainArrivalTime", arrivalTime);

                JSONObject myjson = new JSONObject();
                myjson.put("AgentDetail", AgentDetail);
                myjson.put("FareRequest", FareRequest);
                myjson.put("Platform", "R");
                myjson.put("Stock", "IRCTC");
                myjson.put("RefNumber", preferences.getString("TrainRefNumber"));
                TravelApiClient pushInputStream = new TravelApiClient(context);
                response = new JSONObject();
                if (FlightUtils.isNetworkAvailable(context)) {
                    try {
                        response = pushInputStream.fetchFare(myjson, "");
                    } catch (NullPointerException e) {
                        // no response from server
                    }
                }
                stuResponse = response.getJSONObject("STU");
                responseCode = stuResponse.getString("RSC");
                errorMessage = stuResponse.getString("ERR");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            progress.cancel();
            try {
                if (responseCode.equals("1")) {
                    // Saved before the activity starts, so the response is already in preferences
                    // when the new screen opens.
                    preferences.putString("TrainRES_sub", response.toString());
                    Intent intent = new Intent(context, FareBreakupNu.class);
                    context.startActivity(intent);
                } else {
                    showAlert(errorMessage);
                }
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
            } else {
                progress = LoadingDialog.create(context);
                progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progress.setIndeterminate(true);
                progress.setCancelable(false);
                progress.show();
            }
        }
    }
}
