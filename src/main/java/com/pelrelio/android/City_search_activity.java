/*
 * Lets the user pick a city for a flight, bus or trip search. The user can tap one of ten preset
 * tiles, or type or speak a query that is sent to a remote city lookup. Three intent extras set
 * the mode, which decides the tile labels, the preference key the choice is stored under, the
 * request category and where back navigation leads. Typing three or more characters starts a
 * CitySearchTask: its background step calls TravelApiClient.fetchCity, and its completion step
 * fills parallel lists and a CityAdapter through populateCities. A tap on a result row reads those
 * lists by position, stores the formatted choice in MoneyPrefs and leaves the screen. onCreate
 * must run bindViews before any mode helper, since they all use the views and prefs it assigns.
 */
package com.pelrelio.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.Bus.Bus_Search_Page;

import app.net2.TravelApiClient;

import app.prefs.MoneyPrefs;

import model.CityItem;

import adapters.CityAdapter;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class City_search_activity extends BaseActivity {

    /**
     * Preference store, assigned in bindViews. The chosen city reaches the search screens only
     * through the keys written here: Orgin, Desti, BOrgin, BDesti, TOrgin and TDesti.
     */
    MoneyPrefs prefs;
    /**
     * Request code for the speech recognizer. It is a final field with a constant initializer, so
     * it is a compile-time constant, which lets onActivityResult use it as a switch case label.
     */
    private final int speechRequestCode = 100;
    RecyclerView recyclerView;

    /**
     * Replaced with a fresh CityAdapter on every successful lookup rather than updated in place.
     */
    RecyclerView.Adapter adapter;
    /**
     * Rows shown in the result list. populateCities fills it in the same order as searchNames,
     * cityNames and cityCodes, so index i in each list describes the same row.
     */
    List<CityItem> cityItems;
    /**
     * Holds CitySEARCHNAME for each row in every mode. In flight and trip modes the row tap joins
     * it with cityCodes at the tapped position.
     */
    ArrayList<String> searchNames = new ArrayList<>();
    ArrayList<String> searchNamesCopy = new ArrayList<>();
    /**
     * Holds CityName for each row. Only the bus branches of the row tap read it, and they store it
     * without a code.
     */
    ArrayList<String> cityNames = new ArrayList<>();

    ArrayList<String> cityCodes = new ArrayList<>();

    Typeface typeface;

    RelativeLayout relativeRoot;

    /**
     * Back control; setBackButton attaches a listener to it only in flight and bus modes.
     */
    LinearLayout backLayout;
    LinearLayout popupLayout;
    /**
     * Mode flags taken from the extras key, Bkey and Tkey, where "0" means off. Flight uses "1"
     * and "2", bus "3" and "4", and trip "5" and "6" to tell origin from destination. Methods test
     * the flags in different orders: setPopularCityLabels checks bus first, while setBackButton
     * and the row tap check flight first. The outcome is therefore unambiguous only when at most
     * one flag is not "0".
     */
    String flightMode = "0", busMode = "0", tripMode = "0";
   LinearLayout topLayout1, topLayout2, topLayout3, topLayout4, topLayout5;

    LinearLayout topLayout6, topLayout7, topLayout8, topLayout9, topLayout10;

    LinearLayout micLayout;

    EditText searchEditText;
    TextView topText1, topText2, topText3, topText4, topText5;

    TextView topText6, topText7, topText8, topText9, topText10;

    /**
     * cityCard holds the ten preset tiles, shimmerCard is the loading placeholder and recyclerCard
     * wraps the result list. The text watcher and CitySearchTask switch visibility between them.
     */
    CardView cityCard, shimmerCard, recyclerCard;
    ImageView cityImage1, cityImage2, cityImage3, cityImage4, cityImage5, cityImage6, cityImage7, cityImage8, cityImage9, cityImage10;
    ArrayList<String> pendingNames = new ArrayList<>();
    ArrayList<String> pendingCodes = new ArrayList<>();
    /**
     * Written by CitySearchTask.doInBackground from the lookup response and read in onPostExecute.
     * outputJson carries the OUT value as text, which is later parsed as a JSON array.
     */
    String outputJson, resultCode, errorMessage;

    /**
     * Holds the outgoing request, then is overwritten with the response returned by fetchCity.
     */
    JSONObject requestJson;


    /**
     * Sets up the window, binds views and reads the mode extras, then wires the tiles, microphone,
     * search box and result list for that mode. bindViews must come before setBackButton,
     * setPopularCityLabels and the bind*Clicks helpers, because they all dereference the views and
     * prefs it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Lets the window draw the status bar background, so the colour set on the next line takes
        // effect.
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.top_color));
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        String appVersion = SplashscreenActivity.appVersion;

        setContentView(R.layout.activity_city_search);
        // The font is loaded before bindViews because bindViews applies it to the ten tile labels
        // at once.
        typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Medium.ttf");
        bindViews();

        // A missing bundle leaves the "0" defaults in place. A bundle lacking a key makes
        // getString return null for that flag, and the checks below turn that null into "0".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            flightMode = bundle.getString("key");
            busMode = bundle.getString("Bkey");
            tripMode = bundle.getString("Tkey");

        }
       // Normalising null to "0" matters because every later test calls equals on these fields and
       // would throw on null.
       if(flightMode==null){
            flightMode="0";

       }
       if(busMode==null){
           busMode="0";

       }
       if(tripMode==null){
           tripMode="0";

       }
        setBackButton();
        setPopularCityLabels();
        // Bus mode swaps every tile icon to a generic city image and attaches bus tile handlers.
        // Otherwise flight mode attaches flight handlers. Trip mode and no mode attach none, so
        // tapping a tile there does nothing.
        if (busMode.equals("0")) {

            if (flightMode.equals("0")) {
                if (tripMode.equals("0")) {

                } else {

                }

            } else {
                // Both helpers are called, but each checks flightMode itself. Only the origin set
                // ("1") or the destination set ("2") is attached, and any other non-zero value
                // attaches neither.
                bindFlightOriginClicks();
                bindFlightDestinationClicks();

            }
        } else {
            cityImage1.setImageResource(R.drawable.ic_cityscape);
            cityImage2.setImageResource(R.drawable.ic_cityscape);
            cityImage3.setImageResource(R.drawable.ic_cityscape);
            cityImage4.setImageResource(R.drawable.ic_cityscape);
            cityImage5.setImageResource(R.drawable.ic_cityscape);
            cityImage6.setImageResource(R.drawable.ic_cityscape);
            cityImage7.setImageResource(R.drawable.ic_cityscape);
            cityImage8.setImageResource(R.drawable.ic_cityscape);
            cityImage9.setImageResource(R.drawable.ic_cityscape);
            cityImage10.setImageResource(R.drawable.ic_cityscape);
            // Each helper checks for its own value, "3" for origin and "4" for destination, so at
            // most one set of tile listeners is attached.
            bindBusOriginClicks();
            bindBusDestinationClicks();
        }


        // Launches the platform speech recognizer; the recognised text arrives in onActivityResult
        // under speechRequestCode. On a device with no recognizer activity, startActivityForResult
        // throws ActivityNotFoundException, which is reported with a toast instead of crashing.
        micLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak your station name or code");
                try {
                    startActivityForResult(intent, speechRequestCode);
                } catch (ActivityNotFoundException a) {
                    Toast.makeText(City_search_activity.this, "Sorry your device not supported", Toast.LENGTH_LONG).show();
                }

            }
        });
        // If the search box takes focus, the soft keyboard is forced open when the screen appears.
        if (searchEditText.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        }
        // Returning true for the search action consumes it, so the keyboard's search key does
        // nothing further. Lookups are started only by the text watcher below.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handled = true;
                }
                return handled;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }


            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Length decides the action. Three or more characters hide the tiles, clear the
                // shown rows and start a new lookup on every change. One or two characters change
                // nothing on screen. An empty box hides the list and loader and shows the tiles
                // again. For example, typing "p", "pu", "pun" starts one task at "pun", and a
                // fourth letter starts another.
                int textLength = s.length();
                if (textLength >= 3) {
                    cityCard.setVisibility(View.GONE);
                    cityItems.clear();
                    pendingNames.clear();

                    pendingCodes.clear();
                    // A new task object is created each time because an AsyncTask instance can be
                    // executed only once.
                    new CitySearchTask().execute();
                } else if (textLength == 0) {
                    recyclerCard.setVisibility(View.GONE);
                    shimmerCard.setVisibility(View.GONE);
                    cityCard.setVisibility(View.VISIBLE);
                }

            }

        });

        // Detects single taps on result rows without consuming touches, so the list still scrolls.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Because onSingleTapUp returns true, onTouchEvent reports true for the up event of a
            // tap. Scrolls and flings report false and are ignored below.
            GestureDetector gestureDetector =
                    new GestureDetector(City_search_activity.this, new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv,
                                                 MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());

                // child is null when the touch lands between rows or below the last one, and then
                // nothing is selected.
                if (child != null && gestureDetector.onTouchEvent(e)) {
                    // The adapter position indexes the parallel lists filled by populateCities.
                    // Flight and trip modes store the search name and code with no space, e.g.
                    // searchNames[2] "Pune" and cityCodes[2] "PNQ" give "Pune(PNQ)". Bus modes
                    // store the plain city name.
                    int position = rv.getChildAdapterPosition(child);
                    // Any failure here, such as a position with no matching entry in the lists, is
                    // printed and the tap is dropped without leaving the screen.
                    try {
                        // Flight values are tested before bus and trip values. If every flag is
                        // "0", no branch matches and the tap does nothing.
                        if (flightMode.equals("1")) {
                            prefs.putString("Orgin", searchNames.get(position) + "(" + cityCodes.get(position) + ")");
                            Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                            // SINGLE_TOP makes Android reuse the flight search screen if it is
                            // already at the top of the task instead of creating another instance.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();

                        } else if (flightMode.equals("2")) {
                            prefs.putString("Desti", searchNames.get(position) + "(" + cityCodes.get(position) + ")");
                            Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();

                        } else if (busMode.equals("3")) {

                            // The bus screen receives only the city name here, with no code
                            // attached.
                            prefs.putString("BOrgin", cityNames.get(position));
                            Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();

                        } else if (busMode.equals("4")) {

                            prefs.putString("BDesti", cityNames.get(position));
                            Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            finish();

                        } else if (tripMode.equals("5")) {
                            // Trip selections start no screen. onBackPressed finds flightMode and
                            // busMode at "0" and tripMode set, so it takes the default back action
                            // and closes this activity.
                            prefs.putString("TOrgin", searchNames.get(position) + "(" + cityCodes.get(position) + ")");
                            onBackPressed();
                        } else if (tripMode.equals("6")) {

                            prefs.putString("TDesti", searchNames.get(position) + "(" + cityCodes.get(position) + ")");
                            onBackPressed();

                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();

                    }
                }

                // Returning false leaves the touch stream with the RecyclerView, so scrolling and
                // child handling continue normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Looks up every view, applies the shared font to the tile labels, obtains prefs and prepares
     * an empty vertical result list. It needs typeface already loaded and must run after
     * setContentView; otherwise findViewById returns null and the setTypeface calls throw.
     */
    public void bindViews() {

        topText1 = findViewById(R.id.txt_top1);
        topText2 = findViewById(R.id.txt_top2);
        topText3 = findViewById(R.id.txt_top3);
        topText4 = findViewById(R.id.txt_top4);
        topText5 = findViewById(R.id.txt_top5);
        topText6 = findViewById(R.id.txt_top6);
        topText7 = findViewById(R.id.txt_top7);
        topText8 = findViewById(R.id.txt_top8);
        topText9 = findViewById(R.id.txt_top9);
        topText10 = findViewById(R.id.txt_top10);
        topText1.setTypeface(typeface);
        topText2.setTypeface(typeface);
        topText3.setTypeface(typeface);
        topText4.setTypeface(typeface);
        topText5.setTypeface(typeface);
        topText6.setTypeface(typeface);
        topText7.setTypeface(typeface);
        topText8.setTypeface(typeface);
        topText9.setTypeface(typeface);
        topText10.setTypeface(typeface);


        // prefs is assigned here, so every helper and listener that writes a choice depends on
        // bindViews having run first.
        prefs = MoneyPrefs.getInstance(this);

       micLayout = findViewById(R.id.mic);
        searchEditText = findViewById(R.id.edt_search);
        shimmerCard = findViewById(R.id.crd_shimmer);
        recyclerCard = findViewById(R.id.crd_recylerview);
        backLayout = findViewById(R.id.frag_back);
        relativeRoot = findViewById(R.id.LinearLayout);
        cityCard = findViewById(R.id.crd_city);
        topLayout1 = findViewById(R.id.top1);
        topLayout2 = findViewById(R.id.top2);
        topLayout3 = findViewById(R.id.top3);
        topLayout4 = findViewById(R.id.top4);
        topLayout5 = findViewById(R.id.top5);
        topLayout6 = findViewById(R.id.top6);
        topLayout7 = findViewById(R.id.top7);
        topLayout8 = findViewById(R.id.top8);
        topLayout9 = findViewById(R.id.top9);
        topLayout10 = findViewById(R.id.top10);
        popupLayout = findViewById(R.id.linpopu);
        // Tapping the popup area closes the soft keyboard.
        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        recyclerView = findViewById(R.id.recycleViewContainer);
        // cityItems starts empty and is filled only by populateCities after a successful lookup.
        cityItems = new ArrayList<CityItem>();
        // Tells RecyclerView that content changes do not alter the list's own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        cityImage1 = findViewById(R.id.img1);
        cityImage2 = findViewById(R.id.img2);
        cityImage3 = findViewById(R.id.img3);
        cityImage4 = findViewById(R.id.img4);
        cityImage5 = findViewById(R.id.img5);
        cityImage6 = findViewById(R.id.img6);
        cityImage7 = findViewById(R.id.img7);
        cityImage8 = findViewById(R.id.img8);
        cityImage9 = findViewById(R.id.img9);
        cityImage10 = findViewById(R.id.img10);
    }

    /**
     * Decides where the on-screen back control leads, matching the flight and bus branches of
     * onBackPressed. Flight mode reopens the flight search screen and bus mode the bus search
     * screen, both finishing this one. With flightMode and busMode both "0" no listener is
     * attached, so in trip mode the control does nothing.
     */
    public void setBackButton() {
        if (!flightMode.equals("0")) {
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });
        } else if (busMode.equals("0")) {

        } else {
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    startActivity(intent);
                    finish();

                }
            });
        }

    }

    /**
     * Fills the ten tile labels for the active mode, testing bus, then flight, then trip. The text
     * set here is exactly what the tile handlers later store in prefs. For example, topText8 in
     * flight mode stores "Pune (PNQ)", with a space, unlike list selections. With every flag "0",
     * the labels keep whatever the layout defines.
     */
    public void setPopularCityLabels() {
        if (!busMode.equals("0")) {
            topText1.setText("Chennai");
            topText2.setText("Bangalore");
            topText3.setText("Coimbatore");
            topText4.setText("Salem");
            topText5.setText("Shimla");
            topText6.setText("Mumbai");
            topText7.setText("Hyderabad");
            topText8.setText("Pune");
            topText9.setText("Kerala");
            topText10.setText("Mangalore");
        } else if (!flightMode.equals("0")) {

            topText1.setText("Chennai (MAA)");
            topText2.setText("Bangalore (BLR)");
            topText3.setText("Coimbatore (CJB)");
            topText4.setText("Goa (GOI)");
            topText5.setText("Mumbai (BOM)");
            topText6.setText("Delhi (DEL)");
            topText7.setText("Hyderabad (HYD)");
            topText8.setText("Pune (PNQ)");
            topText9.setText("Kuala Lumpur, Malaysia (KUL)");
            topText10.setText("Dubai, UAE (DXB)");


        } else if (tripMode.equals("0")) {

        } else {

            topText1.setText("Delhi (NDLS)");
            topText2.setText("Kolkata (HWH)");
            topText3.setText("Mumbai (KYN)");
            topText4.setText("Chennai (MAS)");
            topText5.setText("Hyderabad (SC)");
            topText6.setText("Bangalore (SBC)");
            topText7.setText("Pune (PUNE)");
            topText8.setText("Ahmedabad (ADI)");
            topText9.setText("Patna (PNBE)");
            topText10.setText("Jaipur (JP)");
        }
    }

    /**
     * For flightMode "1", each of the ten tiles stores its own label under Orgin and returns to
     * the flight search screen. The label is read when the tile is tapped, not when the listener
     * is attached. Unlike the result-list handler, these intents carry no SINGLE_TOP flag.
     */
    public void bindFlightOriginClicks() {
        if (flightMode.equals("1")) {
            topLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Orgin", topText1.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    // Finishing means back from the flight search screen no longer returns to this
                    // picker.
                    finish();

                }
            });

            topLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Orgin", topText2.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });
            topLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Orgin", topText3.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });


            topLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Orgin", topText4.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });


            topLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Orgin", topText5.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });


            topLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Orgin", topText6.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });

            topLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Orgin", topText7.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Orgin", topText8.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });


            topLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Orgin", topText9.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });

            topLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Orgin", topText10.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });


        }
    }


    /**
     * Same pattern as bindFlightOriginClicks, but for flightMode "2", storing the tapped label
     * under Desti.
     */
    public void bindFlightDestinationClicks() {
        if (flightMode.equals("2")) {
            topLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Desti", topText1.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });

            topLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Desti", topText2.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });
            topLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Desti", topText3.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });


            topLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Desti", topText4.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });


            topLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Desti", topText5.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });


            topLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Desti", topText6.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });

            topLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Desti", topText7.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();
                }
            });

            topLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Desti", topText8.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });


            topLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Desti", topText9.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });

            topLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
                    prefs.putString("Desti", topText10.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    finish();

                }
            });


        }
    }

    /**
     * For busMode "3", each tile stores its bare city label under BOrgin and opens the bus search
     * screen. Unlike the flight tiles, no fade transition is applied.
     */
    public void bindBusOriginClicks() {
        if (busMode.equals("3")) {
            topLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BOrgin", topText1.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });

            topLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BOrgin", topText2.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });
            topLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BOrgin", topText3.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });


            topLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BOrgin", topText4.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });


            topLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BOrgin", topText5.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });


            topLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BOrgin", topText6.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });

            topLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BOrgin", topText7.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BOrgin", topText8.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });


            topLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BOrgin", topText9.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });

            topLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BOrgin", topText10.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });


        }
    }


    /**
     * Same as bindBusOriginClicks, but for busMode "4", storing the tapped label under BDesti.
     */
    public void bindBusDestinationClicks() {
        if (busMode.equals("4")) {
            topLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BDesti", topText1.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });

            topLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BDesti", topText2.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });
            topLayout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BDesti", topText3.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });


            topLayout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BDesti", topText4.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });


            topLayout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BDesti", topText5.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });


            topLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BDesti", topText6.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });

            topLayout7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BDesti", topText7.getText().toString());
                    startActivity(intent);
                    finish();
                }
            });

            topLayout8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BDesti", topText8.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });


            topLayout9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BDesti", topText9.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });

            topLayout10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
                    prefs.putString("BDesti", topText10.getText().toString());
                    startActivity(intent);
                    finish();

                }
            });


        }
    }



    /**
     * Closes the soft keyboard using the window token of whichever view has focus. When nothing
     * has focus there is no token, and the call is skipped.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Rebuilds all parallel lists from the lookup result and installs a new CityAdapter over
     * cityItems. Every list is cleared first, so positions start at 0 and line up; a three-element
     * array leaves each list with three entries. A missing key in any element throws
     * JSONException, which stops the loop and skips the adapter swap; onPostExecute catches it.
     */
    private void populateCities(JSONArray jsonArray) throws JSONException {

        cityItems.clear();
        pendingNames.clear();
        cityCodes.clear();
        pendingCodes.clear();
        searchNames.clear();
        searchNamesCopy.clear();
        cityNames.clear();

        for (int j = 0; j < jsonArray.length(); j++) {
            JSONObject dataobj = jsonArray.getJSONObject(j);
            CityItem objcity = new CityItem();
            objcity.setCode(dataobj.getString("CityCode"));
            // The row title depends on mode. Bus mode shows CityName alone. Flight and trip modes
            // show CitySEARCHNAME with CityName below it.
            if (!busMode.equals("0")) {
                objcity.setSearchName(dataobj.getString("CityName"));
                objcity.setCityName("");
            } else {
                objcity.setSearchName(dataobj.getString("CitySEARCHNAME"));
                objcity.setCityName(dataobj.getString("CityName"));
            }
            // These lists are filled in every mode, whatever the row shows, so the tap handler can
            // pick the field it needs. Bus modes read cityNames; flight and trip modes read
            // searchNames with cityCodes.
            searchNames.add(dataobj.getString("CitySEARCHNAME"));
            searchNamesCopy.add(dataobj.getString("CitySEARCHNAME"));
            cityNames.add(dataobj.getString("CityName"));
            cityCodes.add(dataobj.getString("CityCode"));
            cityItems.add(objcity);

        }
        // A new adapter is built on each lookup because cityItems was cleared and refilled in
        // place.
        adapter = new CityAdapter(cityItems, City_search_activity.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Runs one city lookup for the current search text. onPreExecute shows the loader,
     * doInBackground builds the request and calls fetchCity off the main thread, and onPostExecute
     * updates the views. The task returns nothing; results pass to onPostExecute through the
     * activity fields resultCode and outputJson.
     */
    public class CitySearchTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning here only skips showing the loader. AsyncTask still runs doInBackground,
            // which checks the network again and sets resultCode to null, so onPostExecute shows
            // its failure message.
            if (!isNetworkAvailable(City_search_activity.this)) {
                Toast.makeText(City_search_activity.this, "Internet connection has been disconnected.", Toast.LENGTH_LONG).show();
                return;
            }
            shimmerCard.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // Agent block of the request. Only AppType, Version and Environment carry values;
                // every other field is sent empty.
                JSONObject agent = new JSONObject();
                agent.put("AgentID", "");
                agent.put("TerminalId", "");
                agent.put("PosId", "");
                agent.put("PostId", "");
                agent.put("UserName", "");
                agent.put("AppType", "B2B");
                agent.put("Version", SplashscreenActivity.appVersion);
                agent.put("BranchId", "");
                agent.put("Environment", "M");
                agent.put("ClientId", "");
                agent.put("WinyatraId", "");
                agent.put("AgentType", "");
                agent.put("IssuingPosId", "");
                agent.put("IssuingPosTId", "");
                agent.put("IssuingBranchId", "");
                agent.put("UserTrackId", "");
                JSONObject requestjson = new JSONObject();
                requestjson.put("Agent", agent);
                // The search text is trimmed, so "  pun " is sent as "pun". Trimming can leave it
                // shorter than the three characters that triggered the search.
                requestjson.put("Name", searchEditText.getText().toString().trim());
                requestjson.put("Type", "name");
                // Category is Bus or Airline, tested bus first as in setPopularCityLabels. In trip
                // mode the key is left out entirely.
                if (!busMode.equals("0")) {
                    requestjson.put("Category", "Bus");
                } else if (!flightMode.equals("0")) {
                    requestjson.put("Category", "Airline");
                }
                requestJson = requestjson;
                if (isNetworkAvailable(City_search_activity.this)) {
                    try {
                        TravelApiClient apiClient = new TravelApiClient(getApplicationContext());
                        // The response replaces requestJson. ResultCode, OUT and Error are read in
                        // that order, and getString throws if a key is missing. So a response
                        // without Error still ends in the catch below, which resets resultCode to
                        // null even though ResultCode was read.
                        requestJson = (apiClient.fetchCity(requestJson));
                       resultCode = requestJson.getString("ResultCode");
                        outputJson = requestJson.getString("OUT");
                        errorMessage = requestJson.getString("Error");
                    } catch (Exception e) {
                        // a failed lookup clears resultCode
                        resultCode = null;
                    }

                } else {
                    resultCode = null;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the activity fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // The search task writes resultCode only when the lookup returns. A lookup that
                // fails or never runs leaves resultCode null. A null code hides the shimmer and
                // list and shows a message.
                if (resultCode == null) {
                    shimmerCard.setVisibility(View.GONE);
                    recyclerCard.setVisibility(View.GONE);
                    Toast.makeText(City_search_activity.this, "Unable to fetch cities. Please try again.", Toast.LENGTH_LONG).show();
                } else if (resultCode.equals("1")) {
                    shimmerCard.setVisibility(View.GONE);
                    recyclerCard.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = new JSONArray(outputJson);
                    populateCities(jsonArray);
                    if (jsonArray.length() == 0) {
                        recyclerCard.setVisibility(View.GONE);

                    } else {

                        recyclerCard.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any other result code keeps the loader showing and hides the list.
                    shimmerCard.setVisibility(View.VISIBLE);
                    recyclerCard.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // A malformed OUT value or a populateCities failure ends here and is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the speech recognizer result. The resultCode parameter shadows the field of the same
     * name, so the check here uses the activity result, not the lookup code. The first candidate
     * is written into the search box, which fires the text watcher and starts a lookup if it has
     * three or more characters.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case speechRequestCode: {
                if (RESULT_OK == resultCode && null != data) {
                    ArrayList<String> voiceInText = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    searchEditText.setText(voiceInText.get(0));
                }
                break;
            }

        }
    }

    /**
     * Returns true as soon as any network listed by ConnectivityManager is connected or still
     * connecting. It returns false when there is no manager, no list, or no network qualifies. The
     * boxed Boolean is unboxed by the callers' if tests.
     */
    public Boolean isNetworkAvailable(Context context) {
        System.out.println("INTERNET");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Flight mode reopens the flight search screen and bus mode the bus search screen, finishing
     * this one in both cases. Trip mode takes the default back action, which closes this activity.
     * With all flags "0" the press is consumed and the screen stays. The trip-mode row tap calls
     * this method to close the picker after storing its choice.
     */
    @Override
    public void onBackPressed() {
        System.out.println("dialog");
        if (!flightMode.equals("0")) {
            Intent intent = new Intent(City_search_activity.this, Riya_Flight_Search.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();
        } else if (busMode.equals("0")) {
            if (tripMode.equals("0")) {

            } else {
                super.onBackPressed();

            }

        } else {
            Intent intent = new Intent(City_search_activity.this, Bus_Search_Page.class);
            startActivity(intent);
            finish();
        }


    }
}
