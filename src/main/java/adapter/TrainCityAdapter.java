package adapter;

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
 * Rows of the older train station search (Train.SearchView.TrainCitySearch): the station name and its
 * code. The screen handles the taps itself (it reads the row position).
 */
public class TrainCityAdapter extends RecyclerView.Adapter<TrainCityAdapter.CityHolder> {

    private final List<CityItem> cities;
    private final Context context;

    public TrainCityAdapter(List<CityItem> cities, Context context) {
        this.cities = cities;
        this.context = context;
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView name, code;

        CityHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtcity);
            code = view.findViewById(R.id.txt_code);
        }
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityHolder(LayoutInflater.from(context).inflate(R.layout.cardview_train_city, parent, false));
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
