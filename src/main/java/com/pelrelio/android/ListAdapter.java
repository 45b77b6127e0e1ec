/*
 * Adapter that renders flight rows from a list of string maps, one map per row. Each row shows the
 * flight number, origin, destination, class, and departure and arrival dates and times cut from
 * single date-time strings, plus an airline logo from the app assets picked by the first two
 * characters of the flight number, falling back to a default image when none is found.
 */
package com.pelrelio.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListAdapter extends BaseAdapter implements View.OnClickListener{
    private  Context listcontext;
    /**
     * Each map is read by the keys FlightNumber, Origin, Destination, DepartureDateTime,
     * ArrivalDateTime, Class and FlightLogo.
     */
    private ArrayList<HashMap<String, String>> list_arrflights;

    AssetManager images;
    public ListAdapter(Context listcontext, ArrayList<HashMap<String, String>> i_arrflights,AssetManager a) {
        this.listcontext = listcontext;
        this.list_arrflights = i_arrflights;
        this.images=a;

    }

    public ListAdapter(List<String> list) {
    }

    @Override
    public int getCount() {
        return list_arrflights.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused, and only a fresh one is inflated, without a parent.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) listcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.fare_flights, null);


        }

        final ImageView imgFlightLogo =  v.findViewById(R.id.img_subflightlogo1);
        final TextView FlightNo =  v.findViewById(R.id.txt_subflightnumber1);
        final TextView FromCity = v.findViewById(R.id.txt_subfromcity1);
        final TextView ToCity =  v.findViewById(R.id.txt_subtocity1);
        final TextView FromTime =   v.findViewById(R.id.txt_subfromtime1);
        final TextView ToTime =  v.findViewById(R.id.txt_subtotime1);
        final TextView FromDate =   v.findViewById(R.id.txt_subfromdate1);
        final TextView ToDate =  v.findViewById(R.id.txt_subtodate1);
        final TextView FlyingTime =   v.findViewById(R.id.txt_flyingtime1);
        final TextView Class =   v.findViewById(R.id.txt_class1);
       HashMap<String, String> map_arrflights;

        map_arrflights = list_arrflights.get(position);
        map_arrflights = list_arrflights.get(position);

        final String origin,destination,DepartureDateTime,ArrivalDateTime,FlightNumber,FlightLogo,img_Class;

        FlightNumber = map_arrflights.get("FlightNumber");
        origin = map_arrflights.get("Origin");
        destination = map_arrflights.get("Destination");
        DepartureDateTime = map_arrflights.get("DepartureDateTime");
        ArrivalDateTime = map_arrflights.get("ArrivalDateTime");
        FlightLogo = map_arrflights.get("FlightLogo");
        img_Class = map_arrflights.get("Class");
        FlyingTime.setVisibility(View.GONE);

        // Needs at least two characters; for "AI 101" the code is "AI" and the asset looked up is
        // "AirwaysLogo/AI.Png", case-sensitive.
        String airlinecodes=FlightNumber.substring(0,2);

        String image=airlinecodes.toUpperCase().toString().trim()+".Png";

        Bitmap bmp=getBitmapFromAsset(image);
        // A missing logo decodes to null, so the "Noflight.Png" asset is shown instead.
        if(bmp != null){
            imgFlightLogo.setImageBitmap(bmp);
        }else{
            Bitmap der=getBitmapFromAsset("Noflight.Png");
            imgFlightLogo.setImageBitmap(der);
        }

        FlightNo.setText(FlightNumber);
        FromCity.setText(origin);
        ToCity.setText(destination);
        // Splits on single spaces; the first three tokens form the date, so each string needs at
        // least three tokens. For the shape "DD Mon YYYY HH:MM" the date is "DD Mon YYYY".
        String [] F_Date=DepartureDateTime.split("\\ ");
        String [] T_Date=ArrivalDateTime.split("\\ ");
        FromDate.setText(F_Date[0]+" "+F_Date[1]+" "+F_Date[2]);
        ToDate.setText(T_Date[0]+" "+T_Date[1]+" "+T_Date[2]);
        // Text from index 12 to the end is the time; in "DD Mon YYYY HH:MM" the first 12
        // characters are the date and its trailing space, leaving "HH:MM".
        FromTime.setText(DepartureDateTime.substring(12,DepartureDateTime.length()));
        ToTime.setText(ArrivalDateTime.substring(12,ArrivalDateTime.length()));
        Class.setText(img_Class);

        return v;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * An IOException leaves the stream null, decodeStream(null) returns null, and the caller then
     * switches to the default image.
     */
    private Bitmap getBitmapFromAsset(String strName) {

        InputStream istr = null;
        try {
            istr = images.open("AirwaysLogo/"+strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bmp = BitmapFactory.decodeStream(istr);
        if (istr != null) {
            try {
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }
}
