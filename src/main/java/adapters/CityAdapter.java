package adapters;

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
 * Rows of the flight city search (FlightCitySearch): the city's search name with its code, and the
 * city name below. The screen handles the taps itself (it reads the row position).
 */
public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityHolder> {

    private final List<CityItem> cities;
    private final Context context;

    public CityAdapter(List<CityItem> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView name, city;

        CityHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_city_name);
            city = view.findViewById(R.id.txt_city_detail);
        }
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(context).inflate(R.layout.cardview_flight_city, parent, false));
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        CityItem item = cities.get(position);
        holder.name.setText(item.getSearchName() + " (" + item.getCityCode() + ")");
        holder.city.setText(item.getCityName());
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }
}
