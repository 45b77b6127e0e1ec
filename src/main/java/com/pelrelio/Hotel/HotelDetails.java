/*
 * One hotel with its rooms, opened from the list (HotelListAdapter) or the map (HotelMapMain) after the
 * hotel's look-up stored the reply as _HFare ({Hotels:[{..., Room:[...]}], CURRENT_BLOCKDATE}). It
 * shows the hotel and its room options (RoomAdapter: cancellation, photos, details), and links to the
 * amenities (AmenitiesDetails), the photos (HotelGalleryView) and the map (HotelMapSub). Continue takes
 * the chosen room to HotelReview with the booking keys the next screens read: _Hotel_F_Details
 * ({HotelDetails{Name, Address, CheckIn, CheckOut, RoomType, NoOfRooms, PaxCount, Room}, Fare, Token,
 * CURRENT_BLOCKDATE}), Rq_Hotel_Details (the hotel), Rq_Hotel_Checkin/CheckOut ("dd/MM/yyyy HH:mm").
 */
package com.pelrelio.Hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelrelio.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.hotel.adapter.RoomAdapter;
import app.hotel.adapter.RoomOption;
import app.prefs.MoneyPrefs;
import base.BaseActivity;

/**
 * fareReply, hotel and rooms are filled once in onCreate from "_HFare". The room tap listener
 * updates selectedRoom, and chooseRoom reads all four when Continue is pressed.
 */
public class HotelDetails extends BaseActivity {

    MoneyPrefs prefs;
    /**
     * Both stay null if "_HFare" fails to parse. The photos click and chooseRoom check hotel for
     * null.
     */
    JSONObject fareReply, hotel;
    JSONArray rooms = new JSONArray();
    /** The room option last tapped (the first one until then). */
    int selectedRoom = 0;
    RecyclerView roomList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_details);
        prefs = MoneyPrefs.getInstance(this);
        findViewById(R.id.frag_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        roomList = findViewById(R.id.recycleViewRooms);
        roomList.setLayoutManager(new LinearLayoutManager(this));
        try {
            // getJSONArray and getJSONObject throw when "Hotels", "Room" or any room's "Fares" is
            // missing. The catch then shows a toast, and the list is left without an adapter.
            fareReply = new JSONObject(prefs.getString("_HFare"));
            hotel = fareReply.getJSONArray("Hotels").getJSONObject(0);
            rooms = hotel.getJSONArray("Room");
            prefs.putString("RQHName", hotel.optString("Name"));
            prefs.putString("RQHRating", hotel.optString("Rating", "0"));
            // A missing Amenities array is stored as "[]", so the stored value always parses as a
            // JSON array.
            prefs.putString("RQHAmenities", hotel.optJSONArray("Amenities") == null ? "[]" : hotel.optJSONArray("Amenities").toString());
            prefs.putString("H_room_Desc", hotel.optString("Description"));
            prefs.putString("RQHDescription", hotel.optString("Description"));
            prefs.putString("RQHAddresss", hotel.optString("FullAddress"));
            prefs.putString("RQHLat", hotel.optString("Lat"));
            prefs.putString("RQHLong", hotel.optString("Lng"));
            // These keys are written before any link can be tapped, so a linked screen reading
            // them sees this hotel.
            prefs.putString("RQHImg", hotel.optString("ImgUrl"));
            ((TextView) findViewById(R.id.txt_hotel_name)).setText(hotel.optString("Name"));
            ((TextView) findViewById(R.id.txt_rating)).setText(hotel.optString("Rating") + " Star");
            ((TextView) findViewById(R.id.txt_address)).setText(hotel.optString("FullAddress"));
            ((TextView) findViewById(R.id.txt_stay)).setText(hotel.optString("Checkin") + " - " + hotel.optString("CheckOut")
                    + ", " + hotel.optString("NoOfRooms") + " Room(s)");
            ((TextView) findViewById(R.id.txt_desc)).setText(Html.fromHtml(hotel.optString("Description"), Html.FROM_HTML_MODE_COMPACT));
            Glide.with(this).load(hotel.optString("ImgUrl"))
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_hotels_ph).error(R.drawable.no_image))
                    .into((ImageView) findViewById(R.id.img_hotel));
            List<RoomOption> options = new ArrayList<>();
            for (int i = 0; i < rooms.length(); i++) {
                JSONObject room = rooms.getJSONObject(i);
                JSONObject fares = room.getJSONObject("Fares");
                RoomOption option = new RoomOption();
                option.setRoomClass(room.optString("RoomType"));
                option.setPackageName(room.optString("MealPlan"));
                // optString turns a boolean true into "true", so both JSON true and the string
                // "true" count as refundable.
                option.setTicklist("true".equals(room.optString("Refundable")) ? "Refundable" : "Non-refundable");
                // The total shown is GrossFare plus ServiceCharge, so 3000 and 120 give "3120.0".
                // A missing value counts as 0.
                option.setAmount(String.valueOf(fares.optDouble("GrossFare", 0) + fares.optDouble("ServiceCharge", 0)));
                option.setNetAmount(fares.optString("GrossFare", "0"));
                option.setTariffNotes(room.optString("TariffNotes"));
                option.setInclusion(room.optString("Inclusion"));
                // The availability field carries commission over gross, so 150 and 3000 give
                // "150/3000".
                option.setAvailability(fares.optString("AgentComission", "0") + "/" + fares.optString("GrossFare", "0"));
                option.setRoomDescription(room.optString("RoomDescription"));
                option.setRoomImages(room.optJSONArray("RoomImages") == null ? "[]" : room.optJSONArray("RoomImages").toString());
                option.setCancellationPolicy(room.optString("CancellationPolicy"));
                options.add(option);
            }
            // The adapter is given selectedRoom when it is built, which is 0 at this point, so the
            // first option starts as the chosen one.
            roomList.setAdapter(new RoomAdapter(options, this, selectedRoom));
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "No rooms available for this hotel.", Toast.LENGTH_SHORT).show();
        }
        // This listener is added outside the try, so taps are still tracked even when the rooms
        // failed to load.
        roomList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector tap = new GestureDetector(HotelDetails.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && tap.onTouchEvent(e)) {
                    // A row still being laid out gives -1. chooseRoom then finds no room at -1 and
                    // asks the user to select one.
                    selectedRoom = rv.getChildAdapterPosition(child);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        findViewById(R.id.txt_amenities).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HotelDetails.this, AmenitiesDetails.class));
            }
        });
        findViewById(R.id.txt_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HotelDetails.this, HotelMapSub.class));
            }
        });
        findViewById(R.id.txt_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery images are copied into "RoomImages" at tap time. With no hotel or no
                // HotelImages, "[]" is stored instead.
                prefs.putString("RoomImages", hotel == null || hotel.optJSONArray("HotelImages") == null ? "[]" : hotel.optJSONArray("HotelImages").toString());
                startActivity(new Intent(HotelDetails.this, HotelGalleryView.class));
            }
        });
        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseRoom();
            }
        });
    }

    /** Writes the chosen room's booking keys and opens HotelReview. */
    void chooseRoom() {
        // optJSONObject returns null for an index outside the rooms, including when the rooms
        // failed to load.
        JSONObject room = rooms.optJSONObject(selectedRoom);
        if (hotel == null || room == null) {
            Toast.makeText(this, "Select a room", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            int adults = 0, children = 0;
            JSONArray info = new JSONArray(prefs.getString("jrrRomminfo-H"));
            // Guests are summed across all rooms, so rooms of {2 adults, 1 child} and {1 adult, 0
            // children} give PaxCount "3|1".
            for (int i = 0; i < info.length(); i++) {
                adults += info.getJSONObject(i).optInt("AdultCount");
                children += info.getJSONObject(i).optInt("ChildCount");
            }
            // Each time is the hotel's date, a space, then its time, with "12:00" used when
            // CheckInTime or CheckOutTime is absent.
            String checkIn = hotel.optString("Checkin") + " " + hotel.optString("CheckInTime", "12:00");
            String checkOut = hotel.optString("CheckOut") + " " + hotel.optString("CheckOutTime", "12:00");
            JSONObject details = new JSONObject().put("Name", hotel.optString("Name")).put("Address", hotel.optString("FullAddress")).put("CheckIn", checkIn)
                    .put("CheckOut", checkOut).put("RoomType", room.optString("RoomType")).put("NoOfRooms", hotel.optString("NoOfRooms"))
                    .put("PaxCount", adults + "|" + children).put("Room", room);
            // getJSONObject throws if the room has no Fares. Nothing from here on is stored, and
            // HotelReview is not opened.
            prefs.putString("_Hotel_F_Details", new JSONObject().put("HotelDetails", details).put("Fare", room.getJSONObject("Fares"))
                    .put("Token", hotel.optString("Token")).put("CURRENT_BLOCKDATE", fareReply.optString("CURRENT_BLOCKDATE")).toString());
            // The hotel is copied through toString, so removing "Room" leaves this.hotel whole for
            // a later Continue.
            JSONObject stay = new JSONObject(hotel.toString());
            stay.remove("Room");
            prefs.putString("Rq_Hotel_Details", stay.toString());
            prefs.putString("Rq_Hotel_Checkin", checkIn);
            prefs.putString("Rq_Hotel_CheckOut", checkOut);
            // HotelReview's description and cancellation cards show the chosen room.
            prefs.putString("RoomCancellation", room.optString("CancellationPolicy"));
            prefs.putString("RoomDescription", room.optString("RoomDescription"));
            prefs.putString("RoomTariffNotes", room.optString("TariffNotes"));
            prefs.putString("RoomInclusion", room.optString("Inclusion"));
            startActivity(new Intent(this, HotelReview.class));
            // The fade animations replace the default transition into HotelReview.
            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
