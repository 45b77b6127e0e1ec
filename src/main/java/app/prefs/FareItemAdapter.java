/*
 * Binds a list of flight-leg maps to rows of a ListView-style adapter. getView reuses or inflates
 * the fare_flights layout, reads the row's map by fixed keys, and fills in the logo, flight
 * number, cities, dates, times and class. Logos come from loadLogo, which decodes a PNG from the
 * app's assets and falls back to a generic image when the airline's own file cannot be opened. The
 * adapter holds the caller's list object, so getCount and getView read whatever that list contains
 * when they are called.
 */
package app.prefs;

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

import com.pelrelio.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class FareItemAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    /**
     * Each map holds one leg under the keys FlightNumber, Origin, Destination, DepartureDateTime,
     * ArrivalDateTime and Class; the field is the caller's own list, not a copy.
     */
    private ArrayList<HashMap<String, String>> flightDetails;
    AssetManager assets;
    public FareItemAdapter(Context context, ArrayList<HashMap<String, String>> flights, AssetManager assets) {
        this.context = context;
        this.flightDetails = flights;
        this.assets=assets;
    }
    /**
     * If opening AirwaysLogo/<fn> fails, the stream stays null, decodeStream returns null for it,
     * and the caller gets null instead of an exception; the stream is closed after decoding.
     */
    private Bitmap loadLogo(String fn){
        InputStream istr_logo = null;
        try {
            istr_logo =assets.open("AirwaysLogo/"+fn);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bmp = BitmapFactory.decodeStream(istr_logo);
        if (istr_logo != null) {
            try {
                istr_logo.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmp;
    }
    @Override
    public int getCount() {
        return flightDetails.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer, not the row's map, so code needing the row data must
        // index the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row keeps what it showed before, so every view below is overwritten on each
        // call.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.fare_flights, null);
        }
        ImageView img_subflightlogo1 = (ImageView) view.findViewById(R.id.img_subflightlogo1);
        TextView txt_subflightnumber1 = (TextView) view.findViewById(R.id.txt_subflightnumber1);
        TextView txt_subfromcity1 = (TextView) view.findViewById(R.id.txt_subfromcity1);
        TextView txt_subtocity1 = (TextView) view.findViewById(R.id.txt_subtocity1);
        TextView txt_subfromtime1 = (TextView) view.findViewById(R.id.txt_subfromtime1);
        TextView txt_subtotime1 = (TextView) view.findViewById(R.id.txt_subtotime1);
        TextView txt_subfromdate1 = (TextView) view.findViewById(R.id.txt_subfromdate1);
        TextView txt_subtodate1 = (TextView) view.findViewById(R.id.txt_subtodate1);
        TextView flyingTime =(TextView) view.findViewById(R.id.txt_flyingtime1);
        TextView flightClass = (TextView) view.findViewById(R.id.txt_class1);

        HashMap<String, String> detail = flightDetails.get(position);
        HashMap<String, String> flightsInfo = flightDetails.get(position);
        String flightNumber = flightsInfo.get("FlightNumber");
        String fromCity = flightsInfo.get("Origin");
        String toCity = flightsInfo.get("Destination");
        String fromDate = flightsInfo.get("DepartureDateTime");
        String toDate = flightsInfo.get("ArrivalDateTime");
        String logoPath = flightsInfo.get("FlightLogo");
        String fClass = flightsInfo.get("Class");
        // Hidden on every bind so a recycled row never shows a flying time.
        flyingTime.setVisibility(View.GONE);
        // The file name is the first two characters of the flight number, upper-cased, plus
        // ".Png"; a flight number shorter than two characters throws here. A null result switches
        // to Noflight.Png.
        Bitmap bmplogo=loadLogo(flightNumber.substring(0, 2).toUpperCase().toString().trim()+".Png");
        if(bmplogo!=null){
            img_subflightlogo1.setImageBitmap(bmplogo);
        }else{
            img_subflightlogo1.setImageBitmap(loadLogo("Noflight.Png"));
        }
        txt_subflightnumber1.setText(flightNumber);
        txt_subfromcity1.setText(fromCity);
        txt_subtocity1.setText(toCity);
        // The first three space-separated tokens are rejoined as the date, so each value needs at
        // least three tokens or the array access throws.
        String[] separated = fromDate.split("\\ ");
        String[] separeted2 = toDate.split("\\ ");
        txt_subfromdate1.setText(separated[0]+" "+separated[1]+" "+separated[2]);
        txt_subtodate1.setText(separeted2[0]+" "+separeted2[1]+" "+separeted2[2]);
        // The time is everything from index 12 on, which fits a date part of exactly twelve
        // characters including its trailing space, such as a two-digit day, three-letter month and
        // four-digit year.
        txt_subfromtime1.setText(fromDate.substring(12, fromDate.length()));
        txt_subtotime1.setText(toDate.substring(12, toDate.length()));
        flightClass.setText(fClass);
        return view;
    }

    @Override
    public void onClick(View v) {
    }
}
