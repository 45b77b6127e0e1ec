/*
 * Lists pending train tracks for a chosen date range and opens a detail screen for a tapped track.
 * onCreate sets up the views in initViews, which sets both dates to today, and then setListeners
 * hooks up the buttons, date pickers, drawer and list scrolling. Submit runs FetchTracksTask; its
 * background request fills trackDetails, and onPostExecute passes the track array to showTracks.
 * showTracks fills two RecyclerViews that share one list of rows and four parallel lists of
 * strings. A tap copies that row's values into the selected fields and runs DeleteTrackTask, which
 * posts the track id and starts PendingTrackViewNu on result code "01".
 */
package com.pelrelio.TrainNu.Booking.Screens;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.PendingTracksAdapter;

import app.net2.TravelApiClient;
import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.util.FlightUtils;

import app.train.booking.PassengerInfo;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.pelrelio.Train.PendingTracks;
import com.pelrelio.android.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingTracksNu extends AppCompatActivity {
    /**
     * Static so the static nested date picker fragments can write to them without a reference to
     * the activity; initViews reassigns them each time the screen is created.
     */
    static TextView fromDateView;
    static TextView toDateView;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    RecyclerView secondRecyclerView;
    LinearLayoutManager secondLayoutManager;
    RecyclerView.Adapter secondAdapter;
    /**
     * Holds the latest raw reply from the API. Each task resets it on the background thread before
     * its request, and onPostExecute reads it afterwards on the UI thread.
     */
    JSONObject response = new JSONObject();
    /**
     * The result object taken from the fetch reply; FetchTracksTask.onPostExecute reads
     * ResultCode, Result and MessageToCustomer from it.
     */
    JSONObject trackDetails = new JSONObject();
    String message = "";
    HorizontalScrollView horizontalScroll2;
    Button submitButton;
    Button clearButton;
    LinearLayout menuLayout;
    DrawerLayout drawerLayout;
    CardView listCard;
    TextView loadingText;
    /**
     * Request dates in yyyyMMdd form, kept beside the dd/MM/yyyy text in the date views. Every
     * path here that changes a date view also rewrites the matching parameter, so the two stay in
     * step.
     */
    static String fromDateParam = "";
    static String toDateParam = "";
    /**
     * Written only by FromDatePickerFragment.onDateSet: fromDate receives today and toDate
     * receives the date picked as the from date. They are compared there to decide whether to
     * suggest a to date.
     */
    static Date fromDate = null;
    static Date toDate = null;
    LinearLayout backLayout;
    /**
     * Adapter position of the last tapped row, used as the index into the four parallel lists
     * below.
     */
    int touchedPosition;
    NavigationView navigationView;
    /**
     * Rows shared by both adapters; showTracks replaces it with a new list on each call.
     */
    List<PassengerInfo> bookings;
    MoneyPrefs sessionManager;
    LinearLayout videoLayout;
    View touchedView;
    HorizontalScrollView horizontalScroll1;
    Dialog videoDialog;
    /**
     * Parallel to the adapter rows: index i in each list holds a value of row i, so one tap
     * position reads all four. showTracks clears and refills them on each fetch that returns
     * tracks.
     */
    ArrayList<String> trackIds = new ArrayList<>();
    ArrayList<String> trainNames = new ArrayList<>();
    ArrayList<String> statuses = new ArrayList<>();
    ArrayList<String> timeLeftValues = new ArrayList<>();
    /**
     * One dialog reused for every alert; showAlert sets its content again each time it is shown.
     */
    Dialog alertDialog;
    /**
     * Copied from the parallel lists at tap time, so DeleteTrackTask can send the id and pass all
     * four values to the detail screen after the reply arrives.
     */
    String selectedTrackId = "";
    String selectedTrainName = "";
    String selectedStatus = "";
    String selectedTimeLeft = "";

    /**
     * Hides the soft keyboard for the view that has focus. With no focused view there is no window
     * token, so the method does nothing.
     */
    private void hideKeyboard() {
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    /**
     * Shows a short toast with a custom layout, anchored to the bottom and raised 180 pixels from
     * the edge.
     */
    private void showToast(String text) {
        View toastView = this.getLayoutInflater().inflate(R.layout.activity_toast_custom_views, null);
        Toast toast = new Toast(getApplicationContext());
        TextView textView = (TextView) toastView.findViewById(R.id.customToastText);
        textView.setText(text);
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();
    }

    /**
     * Must run after setContentView, because every findViewById here depends on the inflated
     * layout. It must also run before setListeners, which attaches listeners to these fields.
     */
    public void initViews() {
        this.sessionManager = MoneyPrefs.getInstance(this);
        this.alertDialog = new Dialog(this);
        this.videoLayout = (LinearLayout) findViewById(R.id.lin_viewvideo);
        this.menuLayout = (LinearLayout) findViewById(R.id.linmenu);
        this.backLayout = (LinearLayout) findViewById(R.id.linback);
        this.submitButton = (Button) findViewById(R.id.but_submit);
        this.clearButton = (Button) findViewById(R.id.but_clear);
        PendingTracksNu.fromDateView = (TextView) findViewById(R.id.txt_fromdat);
        PendingTracksNu.toDateView = (TextView) findViewById(R.id.txt_todat);
        this.horizontalScroll1 = (HorizontalScrollView) findViewById(R.id.ho_1);
        this.horizontalScroll2 = (HorizontalScrollView) findViewById(R.id.ho_2);
        this.listCard = (CardView) findViewById(R.id.crd_list);
        this.loadingText = (TextView) findViewById(R.id.txt_loading);
        // The list card stays hidden until a fetch returns at least one track.
        this.listCard.setVisibility(View.GONE);
        // Cleared here so that onResume, which checks this flag right after onCreate, does not
        // fetch before the user submits.
        FlightUtils.debugLogging = false;
        FlightUtils.setCurrentDateText(PendingTracksNu.fromDateView, PendingTracksNu.toDateView, "dd/MM/yyyy");
        Date now = Calendar.getInstance().getTime();
        // Locale.US keeps the digits ASCII whatever the device locale; with this pattern, day 7 of
        // the third month ends in 0307 after the year.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        PendingTracksNu.fromDateParam = format.format(now);
        PendingTracksNu.toDateParam = format.format(now);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // The second list shows the same rows as the first; the scroll listeners in setListeners
        // keep the two aligned.
        this.secondRecyclerView = (RecyclerView) findViewById(R.id.recycler1);
        this.secondRecyclerView.setHasFixedSize(true);
        this.secondLayoutManager = new LinearLayoutManager(this);
        this.secondRecyclerView.setLayoutManager(this.secondLayoutManager);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Marks the first drawer item as checked when the screen opens.
        this.navigationView.getMenu().getItem(0).setChecked(true);
    }

    /**
     * Fills the given dialog with the alert layout and shows it. OK and cancel both only dismiss
     * it, so an alert carries no follow-up action. An exception while building it is caught, and
     * the alert is then not shown.
     */
    public void showAlert(String message, String subMessage, Dialog dialog) {
        try {
            dialog.setContentView(R.layout.popup_alert_);
            dialog.setCancelable(true);
            // Called after setContentView so the window spans the full width and wraps its content
            // height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView message2 = (TextView) dialog.findViewById(R.id.txt_header);
            TextView subMessage2 = (TextView) dialog.findViewById(R.id.sub_header);
            Button ok = (Button) dialog.findViewById(R.id.but_ok);
            Button cancel = (Button) dialog.findViewById(R.id.but_cancel);
            message2.setText(message);
            subMessage2.setText(subMessage);
            cancel.setVisibility(View.VISIBLE);
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The transparent background lets only the layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append("--");
            builder.append(e);
        }
    }

    /**
     * Builds a new full-screen dialog on each call and loads the URL stored under
     * PendingTrackVideoURL in MoneyPrefs into a WebView. setCancelable(false) means back presses
     * and outside taps do not close it, so the linclose view is the only way out.
     */
    public void showVideoPopup() {
        try {
            this.videoDialog = new Dialog(this);
            // FEATURE_NO_TITLE must be requested before setContentView or
            // the window throws.
            this.videoDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            this.videoDialog.setContentView(R.layout.activity_popup_appvideo);
            this.videoDialog.setCancelable(false);
            ((LinearLayout) this.videoDialog.findViewById(R.id.linclose)).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    PendingTracksNu.this.videoDialog.dismiss();
                }
            });
            // The URL comes from MoneyPrefs as stored; this screen does not check it before
            // loading.
            String videoUrl = this.sessionManager.getString("PendingTrackVideoURL");
            WebView webView = (WebView) this.videoDialog.findViewById(R.id.videoview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.loadUrl(videoUrl);
            webView.setWebChromeClient(new WebChromeClient());
            this.videoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.videoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.videoDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires every control on the screen. Call it after initViews, because each listener is
     * attached to a field that initViews sets.
     */
    public void setListeners() {
        this.videoLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PendingTracksNu.this.showVideoPopup();
            }
        });
        this.menuLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The drawer opens from the end edge; closeDrawer below uses the same edge.
                PendingTracksNu.this.drawerLayout.openDrawer(Gravity.END);
            }
        });
        // Sets both dates back to today, as initViews does, and leaves the rows already shown in
        // place.
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FlightUtils.setCurrentDateText(PendingTracksNu.fromDateView, PendingTracksNu.toDateView, "dd/MM/yyyy");
                Date now = Calendar.getInstance().getTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
                PendingTracksNu.fromDateParam = format.format(now);
                PendingTracksNu.toDateParam = format.format(now);
                PendingTracksNu.this.hideKeyboard();
            }
        });
        // A fetch runs only when FlightUtils.ensureSessionLoaded returns true; otherwise the tap
        // does nothing. A new task is built on each tap, because an AsyncTask instance can execute
        // only once.
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (FlightUtils.ensureSessionLoaded(PendingTracksNu.this)) {
                    new PendingTracksNu.FetchTracksTask().execute(new String[0]);
                }
            }
        });
        // The back row behaves like the system back button.
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PendingTracksNu.this.onBackPressed();
            }
        });
        // The from picker opens on today. The to picker reads the from date text, so it depends on
        // the from view holding dd/MM/yyyy.
        PendingTracksNu.fromDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PendingTracksNu.this.showTruitonDatePickerDialog(view);
                PendingTracksNu.this.hideKeyboard();
            }
        });
        PendingTracksNu.toDateView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                PendingTracksNu.this.showToDatePickerDialog(view);
                PendingTracksNu.this.hideKeyboard();
            }
        });
        // Keep the two lists vertically in step
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition returns -1 when the list has no rows, and
                // findViewByPosition can return null, so both are checked before the offset is
                // read.
                int position = PendingTracksNu.this.layoutManager.findFirstVisibleItemPosition();
                if (position == -1) {
                    return;
                }
                View itemView = PendingTracksNu.this.layoutManager.findViewByPosition(position);
                if (itemView == null) {
                    return;
                }
                // Copies the first visible row and its top offset. For example, row 4 with a top
                // of -30 px in the first list puts row 4 at -30 px in the second, so rows with the
                // same index line up.
                PendingTracksNu.this.secondLayoutManager.scrollToPositionWithOffset(position, itemView.getTop());
            }
        });
        // Mirrors the listener above in the other direction, so scrolling either list moves both.
        this.secondRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = PendingTracksNu.this.secondLayoutManager.findFirstVisibleItemPosition();
                if (position == -1) {
                    return;
                }
                View itemView = PendingTracksNu.this.secondLayoutManager.findViewByPosition(position);
                if (itemView == null) {
                    return;
                }
                PendingTracksNu.this.layoutManager.scrollToPositionWithOffset(position, itemView.getTop());
            }
        });
        // Mirrors the horizontal scroll position between the two scroll views in the same way,
        // which keeps the columns aligned.
        this.horizontalScroll1.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                PendingTracksNu.this.horizontalScroll2.scrollTo(scrollX, scrollY);
            }
        });
        this.horizontalScroll2.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                PendingTracksNu.this.horizontalScroll1.scrollTo(scrollX, scrollY);
            }
        });
        this.recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // The detector reports true only on the up event of a single tap, so long presses and
            // flings pass through without selecting a row.
            GestureDetector gestureDetector = new GestureDetector(PendingTracksNu.this,
                    new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                // Finds the child under the touch point first; a touch that falls between rows
                // finds none and is ignored.
                PendingTracksNu.this.touchedView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (PendingTracksNu.this.touchedView != null && this.gestureDetector.onTouchEvent(motionEvent)) {
                    // The adapter position indexes the four parallel lists filled by showTracks,
                    // so the selected fields get the values of the tapped row.
                    PendingTracksNu.this.touchedPosition = recyclerView.getChildAdapterPosition(PendingTracksNu.this.touchedView);
                    PendingTracksNu.this.selectedTrackId = PendingTracksNu.this.trackIds.get(PendingTracksNu.this.touchedPosition);
                    PendingTracksNu.this.selectedTrainName = PendingTracksNu.this.trainNames.get(PendingTracksNu.this.touchedPosition);
                    PendingTracksNu.this.selectedStatus = PendingTracksNu.this.statuses.get(PendingTracksNu.this.touchedPosition);
                    PendingTracksNu.this.selectedTimeLeft = PendingTracksNu.this.timeLeftValues.get(PendingTracksNu.this.touchedPosition);
                    if (FlightUtils.ensureSessionLoaded(PendingTracksNu.this)) {
                        new PendingTracksNu.DeleteTrackTask().execute(new String[0]);
                    }
                }
                // Returning false leaves the event with the RecyclerView, so scrolling and child
                // clicks keep working after a tap selects a row.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // Rounds the drawer's top-left corner with a 100-pixel radius. The cast expects the
        // NavigationView background to be a MaterialShapeDrawable.
        MaterialShapeDrawable background = (MaterialShapeDrawable) this.navigationView.getBackground();
        background.setShapeAppearanceModel(background.getShapeAppearanceModel().toBuilder().setTopLeftCorner(0, 100f).build());
        this.navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Each menu item maps to another screen. updatepending matches this screen, so it
                // only closes the drawer. An id not listed leaves intent null, and the method
                // returns without navigating.
                int itemId = item.getItemId();
                Intent intent = null;
                switch (itemId) {
                    case R.id.cancel: {
                        intent = new Intent(PendingTracksNu.this, CancellationListNu.class);
                        break;
                    }
                    case R.id.managebooking: {
                        intent = new Intent(PendingTracksNu.this, BookedHistoryTrainNu.class);
                        break;
                    }
                    case R.id.otppending: {
                        intent = new Intent(PendingTracksNu.this, OTPpendingListNu.class);
                        break;
                    }
                    case R.id.pnrStatus: {
                        intent = new Intent(PendingTracksNu.this, CheckPNRstatusNu.class);
                        break;
                    }
                    case R.id.renewelotp: {
                        intent = new Intent(PendingTracksNu.this, TrainRenewalOTP.class);
                        break;
                    }
                    case R.id.tdrrequest: {
                        intent = new Intent(PendingTracksNu.this, TDRListNu.class);
                        break;
                    }
                    case R.id.updatepending: {
                        PendingTracksNu.this.drawerLayout.closeDrawer(8388613);
                        return false;
                    }
                }
                if (intent == null) {
                    return false;
                }
                // This screen finishes after starting the next one. The transition is set after
                // both calls so that it applies to this switch.
                PendingTracksNu.this.startActivity(intent);
                PendingTracksNu.this.finish();
                PendingTracksNu.this.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                // Returning false means the drawer does not mark the tapped item as selected.
                return false;
            }
        });
    }

    /**
     * Rebuilds the rows from the track array. Each element becomes one PassengerInfo and adds a
     * value at the same index to each of the four parallel lists. FetchTracksTask.onPostExecute
     * calls this only for a non-empty array.
     */
    public void showTracks(JSONArray bookedTrainHistory) {
        try {
            JSONObject pusher;
            bookings = new ArrayList<>();
            bookings.clear();
            this.trackIds.clear();
            this.trainNames.clear();
            this.statuses.clear();
            this.timeLeftValues.clear();
            // A missing key throws mid-loop and lands in the catch: the lists keep the rows added
            // so far, so the old adapters are dropped, the list card is hidden and an alert shown.
            for (int i = 0; i < bookedTrainHistory.length(); ++i) {
                PassengerInfo SPDetails = new PassengerInfo();
                pusher = bookedTrainHistory.getJSONObject(i);
                SPDetails.setTrackId(pusher.getString("TRACKID"));
                SPDetails.setStatus(pusher.getString("STATUS"));
                SPDetails.setTimeLeft(pusher.getString("TIMELEFT"));
                // The train number is the text before the first "/" in TRT_TRAIN_NAME; for
                // example, "12345/EXPRESS" gives "12345". With no "/", it is the whole name.
                SPDetails.setTrainNumber(pusher.getString("TRT_TRAIN_NAME").split("/")[0]);
                SPDetails.setTrainName(pusher.getString("TRT_TRAIN_NAME"));
                SPDetails.setOrigin(pusher.getString("TRT_ORIGIN"));
                SPDetails.setDestination(pusher.getString("TRT_DESTINATION"));
                SPDetails.setDepartureDate(pusher.getString("TRT_DEPT_DATE"));
                SPDetails.setArrivalDate(pusher.getString("TRT_ARRIVAL_DATE"));
                SPDetails.setClassCode(pusher.getString("TRT_CLASS_CODE"));
                SPDetails.setUpdatedBy(pusher.getString("TRT_UPDATED_BY"));
                SPDetails.setUpdatedDate(pusher.getString("UPDATEDDATE"));
                SPDetails.setHltUpdatedBy(pusher.getString("HLT_UPDATED_BY"));
                this.trainNames.add(pusher.getString("TRT_TRAIN_NAME"));
                this.statuses.add(pusher.getString("STATUS"));
                this.trackIds.add(pusher.getString("TRACKID"));
                this.timeLeftValues.add(pusher.getString("TIMELEFT"));
                bookings.add(SPDetails);
            }
            // Both adapters get the same list and the activity twice; they differ only in the last
            // argument, "Y" for the first list and "N" for the second.
            this.adapter = new PendingTracksAdapter(bookings, this, this, "Y");
            this.recyclerView.setAdapter(this.adapter);
            this.secondAdapter = new PendingTracksAdapter(bookings, this, this, "N");
            this.secondRecyclerView.setAdapter(this.secondAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            this.recyclerView.setAdapter(null);
            this.secondRecyclerView.setAdapter(null);
            this.listCard.setVisibility(View.GONE);
            showAlert("Oops", "Unable to fetch track details", this.alertDialog);
        }
    }

    /**
     * Same session check and task start as the submit button; onResume calls it.
     */
    public void fetchTracks() {
        if (FlightUtils.ensureSessionLoaded(this)) {
            new FetchTracksTask().execute(new String[0]);
        }
    }

    /**
     * Order matters: the layout must be set before initViews finds its views, and initViews must
     * run before setListeners uses them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightUtils.setupLightWindow(this);
        FlightUtils.addActivity(this);
        this.setContentView(R.layout.activity_pending_tracks_nu);
        initViews();
        setListeners();
    }

    /**
     * FlightUtils.setSecureFlag is applied on pause and cleared again in onResume.
     */
    public void onPause() {
        super.onPause();
        FlightUtils.setSecureFlag(this);
    }

    /**
     * Refetches on return only when FlightUtils.debugLogging is true. This class sets it false in
     * initViews and before opening the detail screen, and never sets it true.
     */
    public void onResume() {
        super.onResume();
        FlightUtils.clearSecureFlag(this);
        if (FlightUtils.debugLogging) {
            fetchTracks();
        }
    }

    /**
     * Both pickers use the tag "datePicker", and each call shows a new fragment instance.
     */
    public void showToDatePickerDialog(View view) {
        new ToDatePickerFragment().show(getSupportFragmentManager(), "datePicker");
    }

    public void showTruitonDatePickerDialog(View view) {
        new FromDatePickerFragment().show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * Posts the tapped track's id with the agent, terminal and user values from FlightUtils. On
     * result code "01" it opens PendingTrackViewNu with the reply's Result text and the four
     * selected values. Any other code shows MessageToCustomer, or a default text when that message
     * is empty.
     */
    public class DeleteTrackTask extends AsyncTask<String, Integer, String> {
        /**
         * When offline, onPreExecute returns before replacing this dialog, so this instance is
         * never shown and the later cancel closes nothing visible.
         */
        ProgressDialog progressDialog = new ProgressDialog(PendingTracksNu.this, R.style.Theme_MyDialog);

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            this.progressDialog.cancel();
            try {
                // Reads the shared response field; if the request threw, this is the empty object
                // set before the call, getJSONObject throws and a default alert is shown.
                JSONObject BookingTicket = PendingTracksNu.this.response.getJSONObject(
                        "FETCH_DELETE_TRAIN_TRACK_DETAILS_MBLResult");
                String Result = BookingTicket.getString("Result");
                String ResultCode = BookingTicket.getString("ResultCode");
                PendingTracksNu.this.message = BookingTicket.getString("MessageToCustomer");
                if (ResultCode.equals("01")) {
                    // Clearing the flag keeps onResume from refetching when the user comes back
                    // from the detail screen.
                    FlightUtils.debugLogging = false;
                    Intent intent = new Intent(PendingTracksNu.this, PendingTrackViewNu.class);
                    intent.putExtra("Pendingtrackdetails", Result);
                    intent.putExtra("trackid", PendingTracksNu.this.selectedTrackId);
                    intent.putExtra("TRAIN_NAME", PendingTracksNu.this.selectedTrainName);
                    // Only the status is trimmed before it is passed on; the other three values go
                    // as stored.
                    intent.putExtra("status", PendingTracksNu.this.selectedStatus.trim());
                    intent.putExtra("TIMELEFT", PendingTracksNu.this.selectedTimeLeft);
                    PendingTracksNu.this.startActivity(intent);
                    return;
                }
                if (PendingTracksNu.this.message.equals("")) {
                    PendingTracksNu.this.message = "Unable to fetch track details";
                }
                PendingTracksNu.this.showAlert("Oops", PendingTracksNu.this.message, PendingTracksNu.this.alertDialog);
            } catch (Exception e) {
                e.printStackTrace();
                PendingTracksNu.this.showAlert("Oops", "Unable to fetch track details", PendingTracksNu.this.alertDialog);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here only skips the progress dialog; doInBackground and onPostExecute
            // still run afterwards.
            if (!FlightUtils.isNetworkAvailable(PendingTracksNu.this)) {
                PendingTracksNu.this.showToast("Internet connection has been disconnected.");
                return;
            }
            this.progressDialog = LoadingDialog.create(PendingTracksNu.this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss the spinner before the reply arrives.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject TRANSACTION_ID;
            try {
                JSONObject BookingTicketPost = new JSONObject();
                BookingTicketPost.put("strAgentID", FlightUtils.agencyId);
                BookingTicketPost.put("strTerminalID", FlightUtils.terminalId);
                BookingTicketPost.put("strTerminalType", FlightUtils.terminalType);
                BookingTicketPost.put("strUserName", FlightUtils.username);
                // PendingTracks.currentTimestamp supplies a sequence id for each request.
                BookingTicketPost.put("strSequenceId", PendingTracks.currentTimestamp());
                BookingTicketPost.put("strIpAddress", TravelApiClient.getLocalIpv4Address());
                BookingTicketPost.put("strTrackId", PendingTracksNu.this.selectedTrackId);
                BookingTicketPost.put("strRemarks", "");
                BookingTicketPost.put("strActionType", "");

                TRANSACTION_ID = BookingTicketPost;
                new StringBuilder().append("").append(TRANSACTION_ID);
                PendingTracksNu.this.response = new JSONObject();
                TravelApiClient client = new TravelApiClient(PendingTracksNu.this.getApplicationContext());
                PendingTracksNu.this.response = client.fetchTrainDeleteTrackDetails(TRANSACTION_ID);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException ignored) {
            }
            // The result travels through the shared response field rather than through the task's
            // return value, so null is returned.
            return null;
        }
    }

    /**
     * Requests tracks between fromDateParam and toDateParam with ticket status PENDING, DELETED
     * and IN PROCESS and product type TRA. Result code "1" with a non-empty
     * P_FETCH_AIRLINE_TRACK_ID_BOA array shows the list card and calls showTracks. An empty array
     * shows "No record found", and any other code hides the card and shows the server message.
     */
    public class FetchTracksTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog = new ProgressDialog(PendingTracksNu.this, R.style.Theme_MyDialog);

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            this.progressDialog.cancel();
            try {
                // trackDetails is reset before each request; after a failed one it is empty,
                // getString throws and a default alert is shown.
                String resultCode = PendingTracksNu.this.trackDetails.getString("ResultCode");
                String result = PendingTracksNu.this.trackDetails.getString("Result");
                PendingTracksNu.this.message = PendingTracksNu.this.trackDetails.getString("MessageToCustomer");
                if (resultCode.equals("1")) {
                    // Result arrives as JSON text inside the reply, so it is parsed again before
                    // the track array is read.
                    JSONObject resultObject = new JSONObject(result);
                    new JSONArray();
                    JSONArray tracks = resultObject.getJSONArray("P_FETCH_AIRLINE_TRACK_ID_BOA");
                    if (tracks.length() == 0) {
                        PendingTracksNu.this.showAlert("Oops", "No record found", PendingTracksNu.this.alertDialog);
                        PendingTracksNu.this.hideKeyboard();
                        PendingTracksNu.this.listCard.setVisibility(View.GONE);
                    } else {
                        PendingTracksNu.this.hideKeyboard();
                        PendingTracksNu.this.listCard.setVisibility(View.VISIBLE);
                        PendingTracksNu.this.showTracks(tracks);
                    }
                } else {
                    if (PendingTracksNu.this.message.equals("")) {
                        PendingTracksNu.this.message = "Unable to fetch track details";
                    }
                    PendingTracksNu.this.listCard.setVisibility(View.GONE);
                    PendingTracksNu.this.showAlert("Oops", PendingTracksNu.this.message, PendingTracksNu.this.alertDialog);
                }
                // The loading text is hidden only when the reply was read without an exception;
                // the catch branch leaves it as it is.
                PendingTracksNu.this.loadingText.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                PendingTracksNu.this.listCard.setVisibility(View.GONE);
                PendingTracksNu.this.showAlert("Oops", "Unable to fetch track details", PendingTracksNu.this.alertDialog);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!FlightUtils.isNetworkAvailable(PendingTracksNu.this)) {
                PendingTracksNu.this.showToast("Internet connection has been disconnected.");
                return;
            }
            this.progressDialog = LoadingDialog.create(PendingTracksNu.this);
            this.progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            // onPreExecute already runs on the UI thread, so runOnUiThread runs this Runnable at
            // once.
            PendingTracksNu.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PendingTracksNu.this.loadingText.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject TRANSACTION_ID;
            try {
                JSONObject BookingTicketPost = new JSONObject();
                BookingTicketPost.put("strBoaagentID", FlightUtils.agencyId);
                BookingTicketPost.put("strBookingType", "");
                BookingTicketPost.put("strCRSPNR", "");
                BookingTicketPost.put("strAirlinename", "");
                BookingTicketPost.put("Totime", "");
                BookingTicketPost.put("strModuleType", "");
                // Dates are sent in yyyyMMdd form, as written by initViews, the clear button and
                // the date pickers.
                BookingTicketPost.put("strToDate", PendingTracksNu.toDateParam);
                BookingTicketPost.put("strAriportid", "");
                BookingTicketPost.put("strcorptype", "");
                BookingTicketPost.put("strIPAddress", TravelApiClient.getLocalIpv4Address());
                BookingTicketPost.put("strBoaterminalID", FlightUtils.terminalId);
                // JSONObject.put replaces an existing key, so the later put of strAgentID leaves
                // it as FlightUtils.agencyId.
                BookingTicketPost.put("strAgentID", "");
                BookingTicketPost.put("strSequenceID", PendingTracks.currentTimestamp());
                BookingTicketPost.put("strAgentID", FlightUtils.agencyId);
                BookingTicketPost.put("strSPNR", "");
                BookingTicketPost.put("struttdata", "");
                BookingTicketPost.put("strAgencyName", "");
                BookingTicketPost.put("errorMsg", "");
                BookingTicketPost.put("strFromDate", PendingTracksNu.fromDateParam);
                BookingTicketPost.put("strProductType", "TRA");
                BookingTicketPost.put("strBranchName", "");
                BookingTicketPost.put("strTerminalID", FlightUtils.terminalId);
                BookingTicketPost.put("strTicketStatus", "PENDING,DELETED,IN PROCESS");
                BookingTicketPost.put("strPaymentmode", "");
                BookingTicketPost.put("strTerminalType", "W");
                BookingTicketPost.put("Fromtime", "");
                BookingTicketPost.put("strUserName", FlightUtils.username);

                TRANSACTION_ID = BookingTicketPost;
                new StringBuilder().append("").append(TRANSACTION_ID);
                PendingTracksNu.this.response = new JSONObject();
                PendingTracksNu.this.trackDetails = new JSONObject();
                TravelApiClient client = new TravelApiClient(PendingTracksNu.this.getApplicationContext());
                PendingTracksNu.this.response = client.fetchTrainBookingTrackDetails(TRANSACTION_ID);
                // If this key is missing, getJSONObject throws and trackDetails stays the empty
                // object set just above.
                PendingTracksNu.this.trackDetails = PendingTracksNu.this.response.getJSONObject("FETCH_TRAIN_BOOKING_TRACK_DETAILS_MOBILEResult");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException ignored) {
            }
            return null;
        }
    }

    /**
     * Picks the to date. The from date text sets its lower bound, and the picker opens on today
     * when today is later than the from date.
     */
    public static class ToDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Expects the dd/MM/yyyy text written elsewhere and splits it on "/"; for example,
            // "05/03/..." gives day 5 and month 3 before the index shift.
            String fromText = PendingTracksNu.fromDateView.getText().toString().trim();
            String[] parts = fromText.split("/");
            int fromYear = Integer.parseInt(parts[2]);
            // Calendar months start at 0, so month text 03 becomes 2.
            int fromMonth = Integer.parseInt(String.valueOf(Integer.parseInt(parts[1]))) - 1;
            int fromDay = Integer.parseInt(parts[0]);
            Calendar minDate = Calendar.getInstance();
            minDate.set(fromYear, fromMonth, fromDay);
            Calendar today = Calendar.getInstance(TimeZone.getDefault());
            int todayYear = today.get(Calendar.YEAR);
            int todayMonth = today.get(Calendar.MONTH);
            int todayDay = today.get(Calendar.DAY_OF_MONTH);
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Date fromDateValue = null;
            try {
                StringBuilder builder = new StringBuilder();
                builder.append(fromDay);
                builder.append("/");
                builder.append(fromMonth + 1);
                builder.append("/");
                builder.append(fromYear);
                // Rebuilds the from date from its parts and parses it as midnight, so the
                // comparison below is made against the start of that day.
                fromDateValue = format.parse(builder.toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If now is past midnight of the from day, the picker opens on today; otherwise it
            // opens on the from date. When the from date is today, now is past its midnight, so
            // the picker opens on today.
            DatePickerDialog dialog = System.currentTimeMillis() > fromDateValue.getTime() ? new DatePickerDialog(this
                    .getActivity(), R.style.datepicker, this, todayYear, todayMonth, todayDay) : new DatePickerDialog(this.getActivity(), R.style
                    .datepicker, this, fromYear,
                    fromMonth, fromDay);
            // The minimum date stops the user from picking a to date earlier than the from date.
            dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
            return dialog;
        }

        /**
         * month is zero-based, so month 2 with day 7 becomes "07/03/" plus the year in the view,
         * and a value ending in 0307 in toDateParam. Prefixing "0" before parsing does not change
         * the value; for example, "011" parses to 11. Both branches build the same text.
         */
        public void onDateSet ( DatePicker view, int year, int month, int dayOfMonth){
            try {
                if (month < 10 && dayOfMonth < 10) {
                    int monthValue = Integer.parseInt("0" + month) + 1;
                    int dayValue = Integer.parseInt("0" + dayOfMonth);
                    String monthText = String.format("%02d", monthValue);
                    String dayText = String.format("%02d", dayValue);
                    PendingTracksNu.toDateView.setText(dayText + "/" + monthText + "/" + year);
                    StringBuilder builder = new StringBuilder();
                    builder.append(dayText);
                    builder.append("/");
                    builder.append(monthText);
                    builder.append("/");
                    builder.append(year);
                    PendingTracksNu.toDateParam = FlightUtils.reformatDate(builder.toString(), "dd/MM/yyyy",
                            "yyyyMMdd");
                    return;
                }
                int monthValue = Integer.parseInt("0" + month) + 1;
                int dayValue = Integer.parseInt("0" + dayOfMonth);
                String monthText = String.format("%02d", monthValue);
                String dayText = String.format("%02d", dayValue);
                PendingTracksNu.toDateView.setText(dayText + "/" + monthText + "/" + year);
                StringBuilder builder = new StringBuilder();
                builder.append(dayText);
                builder.append("/");
                builder.append(monthText);
                builder.append("/");
                builder.append(year);
                PendingTracksNu.toDateParam = FlightUtils.reformatDate(builder.toString(), "dd/MM/yyyy", "yyyyMMdd");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks the from date, opening on today with no lower bound. When the picked day is today or
     * later, it also moves the to date to the following day.
     */
    public static class FromDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            return new DatePickerDialog(this.getActivity(), R.style.datepicker, this, year, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, day);
            // c keeps the current time of day with the picked year, month and day; formatting
            // keeps only the date.
            String selectedDate = new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
            PendingTracksNu.fromDateView.setText(selectedDate);
            // The parameter is built from unpadded parts such as "7/3/" plus the year, and
            // reformatDate converts it using the dd/MM/yyyy pattern.
            PendingTracksNu.fromDateParam = FlightUtils.reformatDate(day + "/" + (month + 1) + "/" + year, "dd/MM/yyyy",
                    "yyyyMMdd");
            Date date = Calendar.getInstance().getTime();
            String formattedDate = new SimpleDateFormat("dd/MM/yyyy").format(date);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                // Both values go through format and parse, which drops the time of day, so only
                // calendar days are compared below.
                Date ssdate = sdf.parse(formattedDate);
                Date strydate = sdf.parse(selectedDate);
                PendingTracksNu.fromDate = ssdate;
                PendingTracksNu.toDate = strydate;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Selected date is today or later: suggest the following day as the to date
            if (PendingTracksNu.toDate.compareTo(PendingTracksNu.fromDate) > 0 || PendingTracksNu.toDate.compareTo
                    (PendingTracksNu.fromDate) == 0) {
                int currentmonth = c.getActualMaximum(Calendar.MONTH) + 1;
                new StringBuilder().append("==").append(currentmonth);
                try {
                    // month is never above 11, so this block runs for days 1 to 30 and suggests
                    // the next day; for example, day 14 of month index 5 gives "15/06/" plus the
                    // year. The month-end checks below overwrite this result when the day is the
                    // last of its month.
                    if (day <= 30 && month <= 11) {
                        int monthValue = Integer.parseInt("0" + month) + 1;
                        int dayValue = Integer.parseInt("0" + day) + 1;
                        String one = String.format("%02d", monthValue);
                        String two = String.format("%02d", dayValue);
                        PendingTracksNu.toDateView.setText(two + "/" + one + "/" + year);
                        StringBuilder sb = new StringBuilder();
                        sb.append(two);
                        sb.append("/");
                        sb.append(one);
                        sb.append("/");
                        sb.append(year);
                        PendingTracksNu.toDateParam = FlightUtils.reformatDate(sb.toString(), "dd/MM/yyyy",
                                "yyyyMMdd");
                    }
                    // Calendar field 5 is DAY_OF_MONTH, so this matches the last day of a 28-day
                    // month. Day 28 of month index 1 first became 29/02 above and is replaced here
                    // by 01/03; adding 2 to the index gives the next month in one-based form.
                    if (28 == c.getActualMaximum(5) && day == 28) {
                        int monthValue = Integer.parseInt("0" + month) + 2;
                        int dayValue = Integer.parseInt("01");
                        String monthText = String.format("%02d", monthValue);
                        String dayText = String.format("%02d", dayValue);
                        PendingTracksNu.toDateView.setText(dayText + "/" + monthText + "/" + year);
                        StringBuilder builder = new StringBuilder();
                        builder.append(dayText);
                        builder.append("/");
                        builder.append(monthText);
                        builder.append("/");
                        builder.append(year);
                        PendingTracksNu.toDateParam = FlightUtils.reformatDate(builder.toString(), "dd/MM/yyyy",
                                "yyyyMMdd");
                    }
                    // Same roll-over for the last day of a 30-day month; for example, day 30 of
                    // month index 3 gives 01/05.
                    if (30 == c.getActualMaximum(5) && day == 30) {
                        int monthValue = Integer.parseInt("0" + month) + 2;
                        int dayValue = Integer.parseInt("01");
                        String monthText = String.format("%02d", monthValue);
                        String dayText = String.format("%02d", dayValue);
                        PendingTracksNu.toDateView.setText(dayText + "/" + monthText + "/" + year);
                        StringBuilder builder = new StringBuilder();
                        builder.append(dayText);
                        builder.append("/");
                        builder.append(monthText);
                        builder.append("/");
                        builder.append(year);
                        PendingTracksNu.toDateParam = FlightUtils.reformatDate(builder.toString(), "dd/MM/yyyy",
                                "yyyyMMdd");
                    }
                    // Same roll-over for the 29th when the month has 29 days; day 29 of month
                    // index 1 gives 01/03.
                    if (29 == c.getActualMaximum(5) && day == 29) {
                        int monthValue = Integer.parseInt("0" + month) + 2;
                        int dayValue = Integer.parseInt("01");
                        String monthText = String.format("%02d", monthValue);
                        String dayText = String.format("%02d", dayValue);
                        PendingTracksNu.toDateView.setText(dayText + "/" + monthText + "/" + year);
                        StringBuilder builder = new StringBuilder();
                        builder.append(dayText);
                        builder.append("/");
                        builder.append(monthText);
                        builder.append("/");
                        builder.append(year);
                        PendingTracksNu.toDateParam = FlightUtils.reformatDate(builder.toString(), "dd/MM/yyyy",
                                "yyyyMMdd");
                    }
                    // Day 31 of any month before December moves to the first of the next month;
                    // for example, day 31 of index 0 gives 01/02. The day-30 block above did not
                    // run for this day.
                    if (day == 31 && month < 11) {
                        int monthValue = Integer.parseInt("0" + month) + 2;
                        int dayValue = Integer.parseInt("01");
                        String monthText = String.format("%02d", monthValue);
                        String dayText = String.format("%02d", dayValue);
                        PendingTracksNu.toDateView.setText(dayText + "/" + monthText + "/" + year);
                        StringBuilder builder = new StringBuilder();
                        builder.append(dayText);
                        builder.append("/");
                        builder.append(monthText);
                        builder.append("/");
                        builder.append(year);
                        PendingTracksNu.toDateParam = FlightUtils.reformatDate(builder.toString(), "dd/MM/yyyy",
                                "yyyyMMdd");
                    }
                    // The 31st of December moves to 1 January of the next year, and return ends
                    // the method. "%02d" leaves a four-digit year unchanged.
                    if (day == 31 && month == 11) {
                        int nextYear = Integer.parseInt("0" + year) + 1;
                        int monthValue = Integer.parseInt("01");
                        int dayValue = Integer.parseInt("01");
                        String monthText = String.format("%02d", monthValue);
                        String dayText = String.format("%02d", dayValue);
                        String yearText = String.format("%02d", nextYear);
                        PendingTracksNu.toDateView.setText(dayText + "/" + monthText + "/" + yearText);
                        StringBuilder builder = new StringBuilder();
                        builder.append(dayText);
                        builder.append("/");
                        builder.append(monthText);
                        builder.append("/");
                        builder.append(yearText);
                        PendingTracksNu.toDateParam = FlightUtils.reformatDate(builder.toString(), "dd/MM/yyyy",
                                "yyyyMMdd");
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
