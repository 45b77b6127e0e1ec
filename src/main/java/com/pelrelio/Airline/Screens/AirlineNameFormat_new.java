/*
 * Shows a portrait, title-less screen listing each airline's passenger-name rules. It reads a JSON
 * array from the app's assets and turns every element into a PassengerNameItem. The resulting list
 * goes to a vertical RecyclerView through NameFormatAdapter. Parsing runs on the main thread
 * inside onCreate, before the list is bound, and the back control hands off to the normal back
 * behaviour.
 */
package com.pelrelio.Airline.Screens;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.flight.adapter.NameFormatAdapter;
import app.flight.model.PassengerNameItem;
import base.BaseActivity;

/**
 * Name-format help of the passenger screen (FlightPassenger's "name format" link): how each airline
 * wants the first and last name entered, one card per airline (NameFormatAdapter), from the
 * "AirlineNameFormat.json" asset.
 */
public class AirlineNameFormat_new extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_airline_name_format_new);
        List<PassengerNameItem> items = new ArrayList<>();
        // try-with-resources closes the asset stream even when reading or parsing fails. A missing
        // asset, bad JSON or an element lacking any of the five keys (getString throws) lands in
        // the catch. items then keeps only the elements read before the failure, so the screen
        // shows a partial or empty list instead of stopping.
        try (InputStream in = getAssets().open("AirlineNameFormat.json")) {
            JSONArray rules = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                items.add(new PassengerNameItem(rule.getString("AirCode"), rule.getString("AirName"),
                        rule.getString("FirstName"), rule.getString("LastName"), rule.getString("Remarks")));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        RecyclerView recycler = findViewById(R.id.recycler_nameformat);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new NameFormatAdapter(items, this));
        findViewById(R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
