package v7;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import java.util.List;

import model.CityItem;

/**
 * Rows of the hotel city search (HotelCitySearch; the name is "city-country") and of the older train
 * station search (Train.SearchView.TrainCitySearch): the name and its code. The screens handle the taps
 * themselves (they read the row position).
 */
public class CityListAdapter extends RecyclerView.Adapter<CityListAdapter.CityHolder> {

    private final List<CityItem> cities;
    private final Context context;

    public CityListAdapter(List<CityItem> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView name, code;

        CityHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_city_name);
            code = view.findViewById(R.id.txt_city_detail);
        }
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(context).inflate(R.layout.cardview_flight_city, parent, false));
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        holder.name.setText(cities.get(position).getCityName());
        holder.code.setText(cities.get(position).getCityCode());
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }
}
