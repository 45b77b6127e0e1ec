/*
 * Binds a list of RoomTariff rows to hotel cards in a RecyclerView, showing a name, address,
 * earnings, two rupee amounts, a GDS tag, a star count and an image. Tapping a card's touch area
 * runs SearchHotelsTask. That task builds an availability request from saved preferences and
 * HotelAvailability's selections, sends it through TravelApiClient, and then either opens
 * HotelDetails or shows an error dialog. The checkbox adds the hotel to, or drops it from, the
 * static selectedHotels array shared with the caller, and tapping the card highlights it. The
 * adapter's appPrefs and sharedPrefs are set by the first view holder created, so a search needs
 * at least one row to exist.
 */
package com.pelrelio.Hotel;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrelio.android.R;
import com.pelrelio.android.SplashscreenActivity;

import com.bumptech.glide.request.RequestOptions;

import app.prefs.LoadingDialog;
import app.prefs.MoneyPrefs;
import app.hotel.adapter.RoomTariff;
import app.net2.TravelApiClient;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelListAdapter extends RecyclerView.Adapter<HotelListAdapter.HotelViewHolder> {

    /**
     * Set from searchParams on each checkbox tick; being static, it is shared by every instance.
     */
    static String desitCode;
    /**
     * Set to "false" when an unticked hotel's ID is found in selectedHotelIds.
     */
    static String removeFlag;
    public ArrayList<HashMap<String, String>> hotelList = new ArrayList<>();
    SharedPreferences sharedPrefs;
    MoneyPrefs appPrefs;
    /**
     * Holds the outgoing request while sendSearchRequest builds it, then the server reply when the
     * network check passes; the task reads it after the background call.
     */
    JSONObject responseJson;
    HashMap<String, String> searchParams = new HashMap<>();
    /**
     * Written on the background thread and read in onPostExecute; it is cleared at the start of
     * each search and stays null if the reply lacks ResultCode or an earlier step throws.
     */
    String resultCode;
    String errorMessage;
    /**
     * Adapter position of the highlighted card; -1 means none is highlighted.
     */
    int selectedPosition = -1;
    List<RoomTariff> hotels;
    Context context;
    Dialog dialog;
    Activity activity;
    /**
     * Static and reassigned by every constructor, so all adapters share whichever array was passed
     * last; unticking swaps in a new array rather than editing this one.
     */
    static JSONArray selectedHotels;
    static JSONObject hotelJson;
    /**
     * Static list of hotel IDs given by the caller; unticking removes matching IDs from it in
     * place.
     */
    static ArrayList<String> selectedHotelIds;
    /**
     * Deduplicated copy of selectedHotelIds, rebuilt on each tick.
     */
    static ArrayList uniqueHotelIds;
    /**
     * Decides whether the earnings text is visible on every bound row.
     */
    Boolean showEarnings;


    /**
     * Keeps references to the caller's objects without copying them; the two selection collections
     * go into static fields.
     */
    public HotelListAdapter(List<RoomTariff> hotels, Context context, Dialog dialog, ArrayList<String> selectedHotelIds, JSONArray selectedHotels, Activity activity, Boolean showEarnings) {
        this.hotels = hotels;
        this.context = context;
        this.dialog = dialog;
        this.selectedHotelIds = selectedHotelIds;
        this.selectedHotels = selectedHotels;
        this.activity = activity;
        this.showEarnings = showEarnings;
    }

    @Override
    public int getItemCount() {
        return this.hotels.size();
    }

    /**
     * Builds the hotel availability request from preferences and the given values. If a network is
     * available, it replaces responseJson with the value returned by
     * TravelApiClient.getHotelAvail, calling it on the calling thread, which is why doInBackground
     * runs it. Any exception is swallowed and leaves responseJson null.
     */
    public void sendSearchRequest(String CorporateRef, String CityCode, String CountryCode, String Nationality, String CheckIn, String CheckOut, String RoomsCount) {
        try {
            JSONObject agent = new JSONObject();
            // AgencyID fills AgentId, PosId, CID and IssuingPosId alike; a missing key gives null.
            agent.put("AgentId", sharedPrefs.getString("AgencyID", null));
            agent.put("TerminalId", appPrefs.getString("TerminalID"));
            agent.put("PosId", sharedPrefs.getString("AgencyID", null));
            agent.put("PostId", appPrefs.getString("TerminalID"));
            agent.put("UserName", sharedPrefs.getString("Username", null));
            agent.put("APPCurrency", "INR");
            agent.put("CID", sharedPrefs.getString("AgencyID", null));
            agent.put("AppType", "B2B");
            agent.put("Version", SplashscreenActivity.appVersion);
            agent.put("BranchId", sharedPrefs.getString("BranchID", null));
            agent.put("Environment", "M");
            agent.put("WinyatraId", "");
            // Appends ",TB" to the stored type; with no stored AgentType, string concatenation
            // yields "null,TB".
            agent.put("AgentType", sharedPrefs.getString("AgentType", null) + ",TB");
            agent.put("IssuingPosId", sharedPrefs.getString("AgencyID", null));
            agent.put("IssuingPosTId", appPrefs.getString("TerminalID"));
            agent.put("IssuingBranchId", sharedPrefs.getString("BranchID", null));
            agent.put("UserTrackId", "");
            // The later ProductType put replaces this null with "H".
            agent.put("ProductType", null);
            agent.put("EMP_ID", null);
            agent.put("ProductType", "H");
            agent.put("COST_CENTER", null);
            agent.put("Ipaddress", null);
            agent.put("Sequence", null);
            agent.put("Bargain_Cred", null);
            agent.put("Personal_Booking", null);
            agent.put("GST_FLAG", null);
            agent.put("Platform", null);
            agent.put("ProjectID", null);

            JSONObject itinerary = new JSONObject();
            itinerary.put("SearchId", null);
            itinerary.put("CityCode", CityCode);
            itinerary.put("NearbyCities", "");
            itinerary.put("CountryCode", CountryCode);
            itinerary.put("FromDate", CheckIn);
            itinerary.put("ToDate", CheckOut);
            itinerary.put("RoomNights", null);
            itinerary.put("RoomsCount", RoomsCount);
            itinerary.put("RoomStayQualifier", null);
            itinerary.put("Nationality", Nationality);
            itinerary.put("Residence", Nationality);

            // HotelId is a one-element array holding the stored hotel, and the next line replaces
            // the null SearchId put above.
            itinerary.put("HotelId", new JSONArray().put(appPrefs.getString("RQHHotelID")));
            itinerary.put("SearchId", appPrefs.getString("RQHSearchID"));
            // Room details are parsed from a stored JSON string; malformed text throws here,
            // ending the method before any request is sent.
            JSONArray roominfo = new JSONArray(appPrefs.getString("jrrRomminfo-H"));

            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("Agent", agent);
            requestJsonObject.put("Itinerary", itinerary);
            requestJsonObject.put("Category", appPrefs.getString("Hotelstock"));

            // Only the GDS category carries Corporate_Ref and OfflineType.
            if (appPrefs.getString("Hotelstock").equals("GDS")) {
                requestJsonObject.put("Corporate_Ref", CorporateRef);
                requestJsonObject.put("OfflineType", "GRE");
            }

            requestJsonObject.put("SearchBy", "Hotel");
            requestJsonObject.put("RoomInfo", roominfo);
            requestJsonObject.put("Currency", "INR");
            requestJsonObject.put("Rating", "");

            TravelApiClient travelApiClient = new TravelApiClient(context);
            JSONObject responseJson = new JSONObject();
            // responseJson first holds the request, so without a network it stays the request, and
            // reading ResultCode from it later throws.
            this.responseJson = requestJsonObject;
            if (isNetworkAvailable()) {
                this.responseJson = travelApiClient.getHotelAvail(this.responseJson, "");
            }
        } catch (Exception e) {
            this.responseJson = null;
        }
    }

    /**
     * Runs the availability search for the tapped row; each tap needs a new instance because an
     * AsyncTask executes only once.
     */
    public class SearchHotelsTask extends AsyncTask<String, Integer, String> {
        ProgressDialog progressDialog;

        public SearchHotelsTask() {
            // Placeholder, so cancel() in onPostExecute has an object even when onPreExecute skips
            // the loading dialog.
            progressDialog = new ProgressDialog(context, R.style.Theme_MyDialog);
        }

        @Override
        protected String doInBackground(String... strings) {
            resultCode = null;
            errorMessage = null;
            try {
                // Inputs come from static selections on HotelAvailability and from MoneyPrefs keys
                // written earlier; appPrefs must already be set by a view holder.
                sendSearchRequest(HotelAvailability.selectedCorporateRef, HotelAvailability.selectedCityCode,
                        HotelAvailability.selectedCountryCode, appPrefs.getString("H_Nationality_CODE"), appPrefs.getString("H_fmt_dtStart"), appPrefs.getString("H_fmt_fmt_dtEnd"), appPrefs.getString("H_RM1"));
                appPrefs.putString("Select_CountryCode", HotelAvailability.selectedCountryCode);
                // getString throws when the reply lacks ResultCode or Error, leaving resultCode or
                // errorMessage null.
                resultCode = responseJson.getString("ResultCode");
                errorMessage = responseJson.getString("Error");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is unused; onPostExecute reads the adapter fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // cancel works on both the loading dialog and the never-shown placeholder.
            progressDialog.cancel();
            try {
                // Only "1" counts as success; a null resultCode raises the NullPointerException
                // caught below, so an error dialog appears and no screen opens.
                if (!resultCode.equals("1")) {
                    showMessageDialog(errorMessage);
                } else {
                    try {
                        // Stores the full reply under _HFare for the next screen before any
                        // navigation.
                        appPrefs.putString("_HFare", responseJson.toString());
                        // The first hotel's Room array is read only as a check: if Hotels is empty
                        // or lacks Room, the throw is caught and HotelDetails is not opened.
                        JSONArray Hotelsarr = responseJson.getJSONArray("Hotels").getJSONObject(0).getJSONArray("Room");
                        Intent hotelDetailsintent = new Intent(context, HotelDetails.class);
                        // Started from the activity rather than the context so the following
                        // transition override applies to it.
                        activity.startActivity(hotelDetailsintent);
                        activity.overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (NullPointerException npe) {
                String logMessage = "-----No Response From Server--------" + npe.toString();
                showMessageDialog("No Response From Server");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Returning early does not cancel the task; doInBackground still runs, and
            // sendSearchRequest then skips the call by its own network check.
            if (!isNetworkAvailable()) {
                Toast.makeText(context, "Internet connection has been disconnected.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                progressDialog = LoadingDialog.create(context);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Shows a non-cancelable alert with a "Travel Desk" title row, the logo at its right and the
     * message centered below; only the Ok button closes it.
     */
    protected void showMessageDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER);

        TextView tv = new TextView(context);
        // Sizes here are raw pixels: an 80 px high title row and 25 px text.
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 80);
        tv.setLayoutParams(lparams);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // The rule is added after setLayoutParams but still applies, because the view keeps this
        // same params object.
        lparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tv.setText("Travel Desk");
        tv.setTextColor(context.getResources().getColor(R.color.popup_title_Rcolor));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
        tv.setPadding(40, 5, 10, 5);
        tv.setTypeface(Typeface.DEFAULT_BOLD);

        TextView logoView = new TextView(context);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(80, 80);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        logoView.setBackgroundResource(R.drawable.ic_riya_logo);
        logoView.setLayoutParams(imgParams);


        relativeLayout.addView(tv);
        relativeLayout.addView(logoView);

        linearLayout.addView(relativeLayout);

        TextView tv1 = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv1.setLayoutParams(titleParams);
        tv1.setPadding(40, 10, 40, 10);//left, top, right, bottom
        tv1.setGravity(Gravity.CENTER);
        tv1.setText(message);
        linearLayout.addView(tv1);

        alertDialog.setView(linearLayout);

        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * True when any network reported by ConnectivityManager is connected or connecting; false when
     * the service or its list is missing. Each call prints INTERNET to standard output.
     */
    protected Boolean isNetworkAvailable() {
        System.out.println("INTERNET");
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED
                        || info[i].getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final HotelViewHolder HotelViewHolder, final int i) {
        final RoomTariff mapmodel = hotels.get(i);
        HotelViewHolder.hotelNameText.setText(Html.fromHtml(mapmodel.getRoomType(), Html.FROM_HTML_MODE_COMPACT));
        HotelViewHolder.hotelAddressText.setText(mapmodel.getBedType());
        HotelViewHolder.hotelEarningsText.setText(mapmodel.getTariffCode());
        // The text before the first "/" decides the frame: "0/25" hides it and "150/25" shows it;
        // the match is textual, so "0.00" still shows it.
        final String differencekey = mapmodel.getTariffCode().split("/")[0];
        if (differencekey.equals("0") || differencekey.equals("0.0")) {
            HotelViewHolder.hideFrame.setVisibility(View.INVISIBLE);
        } else {
            HotelViewHolder.hideFrame.setVisibility(View.VISIBLE);
        }
        String hotelAmount = mapmodel.getCheckIn();
        // Double.valueOf throws NumberFormatException on non-numeric text, which fails the bind.
        Double amountValue = Double.valueOf(hotelAmount);
        // Create a new NumberFormat that formats according to the locale
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String formattedAmount = numberFormat.format(amountValue);
        // en-IN currency output ends in two decimals, e.g. 123456 becomes the symbol plus
        // 1,23,456.00, so dropping three characters leaves the whole-rupee text.
        String finalString = formattedAmount.substring(0, formattedAmount.length() - 3);

        String amountHide = mapmodel.getRateType();
        Double hiddenAmountValue = Double.valueOf(amountHide);
        // Create a new NumberFormat that formats according to the locale
        NumberFormat numberFormat1 = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
        String formattedHiddenAmount = numberFormat1.format(hiddenAmountValue);
        // The second amount is trimmed the same way.
        String finalString1 = formattedHiddenAmount.substring(0, formattedHiddenAmount.length() - 3);

        HotelViewHolder.amountHideText.setText(finalString1);
        HotelViewHolder.hotelAmountText.setText(finalString);

        HotelViewHolder.touchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task per tap, since an AsyncTask instance executes only once.
                SearchHotelsTask searchHotelsTask = new SearchHotelsTask();
                searchHotelsTask.execute();
            }
        });

        // Re-set on every bind because recycled holders keep the previous row's checked state.
        HotelViewHolder.selectCheckBox.setChecked(hotels.get(i).isAvailable());
        HotelViewHolder.selectCheckBox.setTag(i);

        String hotelid = mapmodel.getCheckOut();
        // Only the exact text "GDS" shows the label; INVISIBLE keeps its space, so the layout does
        // not shift.
        if (hotelid.equals("GDS")) {
            HotelViewHolder.gdsLabel.setVisibility(View.VISIBLE);
        } else {
            HotelViewHolder.gdsLabel.setVisibility(View.INVISIBLE);
        }

        String ratingstar = mapmodel.getMealPlan();
        // Stars shown equal the whole part of the rating, clamped to 1..5: 3.5 falls in the < 4
        // branch and shows three, 0 shows one, 7 shows five. parseDouble throws on non-numeric
        // text.
        Double starDoc = Double.parseDouble(ratingstar);
        if (starDoc < 2) {
            HotelViewHolder.star1Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star2Image.setVisibility(View.GONE);
            HotelViewHolder.star3Image.setVisibility(View.GONE);
            HotelViewHolder.star4Image.setVisibility(View.GONE);
            HotelViewHolder.star5Image.setVisibility(View.GONE);
        } else if (starDoc < 3) {
            HotelViewHolder.star1Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star2Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star3Image.setVisibility(View.GONE);
            HotelViewHolder.star4Image.setVisibility(View.GONE);
            HotelViewHolder.star5Image.setVisibility(View.GONE);
        } else if (starDoc < 4) {
            HotelViewHolder.star1Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star2Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star3Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star4Image.setVisibility(View.GONE);
            HotelViewHolder.star5Image.setVisibility(View.GONE);
        } else if (starDoc < 5) {
            HotelViewHolder.star1Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star2Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star3Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star4Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star5Image.setVisibility(View.GONE);
        } else {
            HotelViewHolder.star1Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star2Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star3Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star4Image.setVisibility(View.VISIBLE);
            HotelViewHolder.star5Image.setVisibility(View.VISIBLE);
        }

        RequestOptions placeholder = new RequestOptions().centerCrop().placeholder(R.drawable.ic_hotels_ph).error(R.drawable.no_image);
        // Loads whatever getRoomName returns into the card image, using the request options built
        // above.
        Glide.with(context).load(mapmodel.getRoomName()).apply(placeholder).into(HotelViewHolder.hotelImage);

        HotelViewHolder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the new state when the click listener runs; it is
                // kept in the row's model so a rebind shows the same tick.
                mapmodel.setAvailable(HotelViewHolder.selectCheckBox.isChecked());
                if (HotelViewHolder.selectCheckBox.isChecked()) {
                    // Rebuilds a deduplicated copy of the selected IDs; the HashSet does not keep
                    // the list order.
                    uniqueHotelIds = new ArrayList<String>(new HashSet<String>(selectedHotelIds));
                    desitCode = searchParams.get("Desit");
                    try {
                        // A fresh object for each tick, kept in the static hotelJson and appended
                        // to selectedHotels; getCancellationPolicy supplies the ID that unticking
                        // compares against.
                        hotelJson = new JSONObject();
                        hotelJson.put("HOTELNAME", mapmodel.getRoomType());
                        hotelJson.put("HOTELSTARRATING", mapmodel.getMealPlan());
                        hotelJson.put("HOTELADDRESS", mapmodel.getBedType());
                        hotelJson.put("HOTELFARE", mapmodel.getRateType());
                        hotelJson.put("HotelID", mapmodel.getCancellationPolicy());
                        hotelJson.put("NOOFHOTELROOMS", mapmodel.getOccupancy());
                        hotelJson.put("HOTELLOCATION", "");
                        hotelJson.put("HOTELPHONENO", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    selectedHotels.put(hotelJson);
                } else {
                    // Removes entries equal to this hotel's ID from the shared ID list in place.
                    for (int k = 0; k < selectedHotelIds.size(); k++) {
                        if (selectedHotelIds.get(k).equals(mapmodel.getCancellationPolicy())) {
                            selectedHotelIds.remove(k);
                            removeFlag = "false";
                        }
                    }
                    JSONArray FilteredArray = new JSONArray();
                    // Copies every entry except those whose HotelID matches this row's hotel.
                    final int loopSize = selectedHotels.length();
                    if (selectedHotels != null) {
                        for (int k = 0; k < loopSize; k++) {
                            JSONObject entry = selectedHotels.optJSONObject(k);
                            if (entry == null || !entry.optString("HotelID").equals(mapmodel.getCancellationPolicy())) {
                                try {
                                    FilteredArray.put(selectedHotels.get(k));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Replaces the static array with the filtered one instead of editing it.
                    selectedHotels = FilteredArray;


                }
            }
        });

        HotelViewHolder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        // This second call decides the color: maroon for the tapped position, white otherwise.
        HotelViewHolder.cardView.setCardBackgroundColor(selectedPosition == i
                ? context.getResources().getColor(R.color.maroon)
                : context.getResources().getColor(R.color.white));

        HotelViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged rebinds every visible row, so the old highlight turns
                // white.
                selectedPosition = i;
                notifyDataSetChanged();
            }
        });

        TextViewCompat.setAutoSizeTextTypeWithDefaults(HotelViewHolder.hotelNameText, 0);
        // Starts at a large size; after layout, the posted call sets uniform auto-size between 6
        // and 14 dp in 1 dp steps.
        HotelViewHolder.hotelNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
        HotelViewHolder.hotelNameText.post(new Runnable() {
            @Override
            public void run() {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(HotelViewHolder.hotelNameText, 6, 14, 1, TypedValue.COMPLEX_UNIT_DIP);
            }
        });

        TextViewCompat.setAutoSizeTextTypeWithDefaults(HotelViewHolder.hotelAddressText, 0);
        // The address gets the same treatment with a 4 to 12 dp range.
        HotelViewHolder.hotelAddressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
        HotelViewHolder.hotelAddressText.post(new Runnable() {
            @Override
            public void run() {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(HotelViewHolder.hotelAddressText, 4, 12, 1, TypedValue.COMPLEX_UNIT_DIP);
            }
        });

        // showEarnings must be non-null, because the Boolean is unboxed in the if below.
        Boolean earnings = showEarnings;
        TextView txt = HotelViewHolder.hotelEarningsText;
        if (earnings) {
            txt.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the earnings slot's space, so the row layout is the same either way.
            txt.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public HotelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching, so RecyclerView can add the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_hotelmap, viewGroup, false);
        return new HotelViewHolder(itemView);
    }

    /**
     * Looks up the card's views once per holder and also sets the adapter's appPrefs and
     * sharedPrefs, which the search code relies on.
     */
    class HotelViewHolder extends RecyclerView.ViewHolder {

        public TextView hotelNameText;
        public TextView hotelAddressText;
        public TextView hotelEarningsText;
        public TextView hotelAmountText;
        public TextView amountHideText;
        public ImageView star1Image;
        public ImageView star2Image;
        public ImageView star3Image;
        public ImageView star4Image;
        public ImageView star5Image;
        public ImageView hotelImage;
        public CheckBox selectCheckBox;
        public CardView cardView;
        public FrameLayout hideFrame;
        TextView gdsLabel;
        Typeface boldTypeface;
        Typeface robotoBoldTypeface;
        Typeface heavyTypeface;
        Typeface regularTypeface;
        LinearLayout touchLayout;


        public HotelViewHolder(View view) {
            super(view);
            // Assigns the outer adapter's fields; until a holder is created, these are null.
            appPrefs = MoneyPrefs.getInstance(view.getContext());
            sharedPrefs = context.getSharedPreferences("share", Context.MODE_PRIVATE);
            // Typefaces are read from assets for every holder; only the bold and regular ones are
            // applied below.
            boldTypeface = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            robotoBoldTypeface = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            boldTypeface = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            heavyTypeface = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Heavy.ttf");
            robotoBoldTypeface = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            regularTypeface = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Regular.ttf");
            touchLayout = (LinearLayout) view.findViewById(R.id.lin_touch);

            hotelNameText = view.findViewById(R.id.hotel_name);
            hotelAddressText = view.findViewById(R.id.hotel_address);
            hotelEarningsText = view.findViewById(R.id.hotel_earnings);
            hotelAmountText = view.findViewById(R.id.hotel_amount);
            amountHideText = view.findViewById(R.id.txt_amounthide);
            star1Image = view.findViewById(R.id.str_1);
            star2Image = view.findViewById(R.id.str_2);
            star3Image = view.findViewById(R.id.str_3);
            star4Image = view.findViewById(R.id.str_4);
            star5Image = view.findViewById(R.id.str_5);
            hotelImage = view.findViewById(R.id.hotel_img);
            selectCheckBox = view.findViewById(R.id.chkbx);
            cardView = view.findViewById(R.id.cardview1);
            hideFrame = view.findViewById(R.id.frame_hide);
            gdsLabel = view.findViewById(R.id.txt_gds);

            hotelNameText.setTypeface(boldTypeface);
            hotelAddressText.setTypeface(regularTypeface);
            hotelEarningsText.setTypeface(regularTypeface);
            hotelAmountText.setTypeface(boldTypeface);

        }
    }

}
