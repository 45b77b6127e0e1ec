/*
 * Shows a Google map with one marker placed at the hotel latitude and longitude stored in
 * MoneyPrefs and labelled with the stored address. onCreate loads the layout, asks the map
 * fragment for the map asynchronously and reads the raw locations resource into locationsJson. It
 * also creates the label view, icon generator, fonts and dialog, and sets up a horizontal
 * RecyclerView whose touch listener records the tapped item's position. onMapReady builds a
 * text-bubble icon from markerLabel and places it, so it depends on markerLabel, iconGenerator,
 * session and robotoMedium, which onCreate assigns after calling getMapAsync.
 */
package com.pelrelio.Hotel;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.pelrelio.android.R;

import app.hotel.adapter.RoomTariff;
import app.prefs.MoneyPrefs;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.maps.android.ui.IconGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotelMapSub extends FragmentActivity implements OnMapReadyCallback {

    String locationsJson;
    MoneyPrefs session;
    private HashMap<Marker, Integer> markerIndex = new HashMap<>();
    ArrayList<String> labels;
    /**
     * The map handed to onMapReady; it stays null until that callback runs.
     */
    private GoogleMap map;
    private Marker hotelMarker;
    TextView markerLabel;
    IconGenerator iconGenerator;

    private RecyclerView.LayoutManager layoutManager;

    List<RoomTariff> hotels;
    RecyclerView recycleView;
    /**
     * Child view under the latest touch in recycleView, or null when the touch falls between
     * items.
     */
    View selectedView;
    /**
     * Adapter position of the last item tapped with a single tap; scrolls and other gestures leave
     * the previous value in place.
     */
    int selectedPosition;
    Dialog dialog;
    Typeface latoBold, latoHeavy, latoRegular, robotoBold, robotoMedium;

    public HotelMapSub() {
        labels = new ArrayList<>();
    }

    /**
     * Sizes the buffer from available() and fills it with one read call, then decodes the bytes
     * with the platform default charset. An empty stream gives an empty string, and an IOException
     * gives null.
     */
    public String readStream(InputStream stream) {
        String output = null;
        try {
            int length = stream.available();
            byte[] buffer = new byte[length];
            stream.read(buffer, 0, length);
            output = new String(buffer);
        } catch (IOException e) {
            // an unreadable stream yields null
        }
        return output;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;


        try {
            // The label text and both coordinates come from the session. A missing or non-numeric
            // coordinate throws in the parse calls below, and the catch then leaves the map
            // without a marker.
            markerLabel.setText(session.getString("RQHAddresss"));
            markerLabel.setTextSize(12);
            markerLabel.setTypeface(robotoMedium);
            double lat = Double.parseDouble(session.getString("RQHLat"));
            double lng = Double.parseDouble(session.getString("RQHLong"));


            // The icon is rendered from markerLabel as a yellow bubble with 8-pixel padding on
            // every side, so the label's text, size and font must be set before makeIcon runs.
            iconGenerator.setContentView(markerLabel);
            iconGenerator.setColor(Color.YELLOW);
            iconGenerator.setContentPadding(8, 8, 8, 8);

            Bitmap bitmap = iconGenerator.makeIcon();

            LatLng location = new LatLng(lat, lng);
            MarkerOptions options = new MarkerOptions()
                    .position(location)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap));


            hotelMarker = this.map.addMarker(options);

            // Centres the camera on the marker at zoom level 18 without animation.
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 18));

        } catch (Exception E) {
            E.printStackTrace();

        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_map_main);

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);


        mapFragment.getMapAsync(this);
        // The finally block closes the stream whether or not reading succeeds; a failure to close
        // is ignored.
        InputStream locationsStream = getResources().openRawResource(R.raw.locations);
        try {
            locationsJson = readStream(locationsStream);
        } finally {
            try {
                locationsStream.close();
            } catch (IOException e) {
                // nothing more to do if closing fails
            }
        }
        markerLabel = new TextView(this);
        iconGenerator = new IconGenerator(this);
        session = MoneyPrefs.getInstance(this);
        latoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Bold.ttf");
        latoHeavy = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Heavy.ttf");
        latoRegular = Typeface.createFromAsset(getApplicationContext().getAssets(), "Lato-Regular.ttf");
        robotoBold = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Bold.ttf");
        robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        dialog = new Dialog(HotelMapSub.this);
        // requestFeature has to run before the dialog gets any content, so the title bar is
        // removed right after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        hotels = new ArrayList<>();
        recycleView = (RecyclerView) findViewById(R.id.recycleViewContainerr);
        recycleView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(HotelMapSub.this);
        // Items are laid out horizontally in normal, non-reversed order.
        recycleView.setLayoutManager(new LinearLayoutManager(HotelMapSub.this, LinearLayoutManager.HORIZONTAL, false));
        recycleView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(HotelMapSub.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true on the up
                    // event that completes a single tap, which the intercept method below uses to
                    // recognise a tap.
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                selectedView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                // The position is stored only when the detector reports a finished single tap over
                // an item.
                if (selectedView != null && gestureDetector.onTouchEvent(event)) {
                    selectedPosition = recyclerView.getChildAdapterPosition(selectedView);

                }


                // Returning false means the listener only observes, so the RecyclerView keeps
                // handling scrolling and child touches itself.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

    }
}
