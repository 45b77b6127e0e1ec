/*
 * Lists account statement entries from a JSON array string stored under "AC_Responce" in the
 * MoneyPrefs store. onCreate prepares the RecyclerView and its layout manager, parses the stored
 * string and calls refreshItems. refreshItems passes the array to populateList, which turns
 * elements into DataAdapterStatement rows and attaches a new RecylerAdapterAccountStat. If the
 * stored text is not a valid JSON array, the error is printed and no adapter is set.
 */
package com.pelrelio.android;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.MoneyPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.BaseActivity;

public class AccounttStatementDetails extends BaseActivity {
	Context context=this;
	MoneyPrefs sessionStore;
	Typeface robotoMedium,latoHeavy,latoBold,latoRegular,robotoBold,robotoThin;
	JSONArray responseArray;
	RecyclerView.Adapter adapter;
	RecyclerView recyclerView;
	RecyclerView.LayoutManager layoutManager;
	List<DataAdapterStatement> items;
	String lastItemText,responseText="";
	JSONObject pendingRequest=new JSONObject();
	JSONObject cachedResponse=new JSONObject();
	JSONObject tempJson=new JSONObject();
	int count=0;
	String trueFlag="True";
	JSONObject filterJson=new JSONObject();
	String dateTimeKey="DateTime";
	String transactionTypeKey="TransactionType";
	String debitAmountKey="DebitAmount";
	String creditAmountKey="CreditAmount";
	String remainingKey="Remaining";
	String descriptionKey="Description";
	String pnrKey="RiyaPNR";
	String notificationUrl="http://notifications.example/notification_selection.php";

	ArrayList<String> dateTimes,transactionTypes,debitAmounts;
	ArrayList<String> creditAmounts,remainingAmounts,descriptions;

	/**
	 * Reuses the parsed responseArray. items is never cleared, so each extra call appends every
	 * entry again.
	 */
	public void refreshItems() {
		populateList(responseArray);
	}

	public void populateList(JSONArray responseMessageArray) {

		System.out.println("----" + responseMessageArray);

		// Starts at index 1, so element 0 never becomes a row. An array of length 3 yields two
		// rows, from indices 1 and 2.
		for (int k = 1; k < responseMessageArray.length(); k++) {
			final DataAdapterStatement lnfo = new DataAdapterStatement();
			try {

				// getJSONObject and getString throw when an element is not an object or a key is
				// missing. The row is still added below with only the fields set before the throw.
				// For example, an entry lacking Remaining keeps DateTime, CreditAmount and
				// DebitAmount.
				JSONObject objMessage = responseMessageArray.getJSONObject(k);
				System.out.println("----" + k);

				lnfo.setDateTime(objMessage.getString(dateTimeKey));

				lnfo.setCreditAmount(objMessage.getString(creditAmountKey));

				lnfo.setDebitAmount(objMessage.getString(debitAmountKey));
				lnfo.setRemaining(objMessage.getString(remainingKey));
				lnfo.setDescriptions(objMessage.getString(descriptionKey));
				lnfo.setTransactionType(objMessage.getString(transactionTypeKey));
				lnfo.setRPNR(objMessage.getString(pnrKey));

				// Holds the text of the most recently processed entry.
				lastItemText = String.valueOf(lnfo);
				System.out.println("-------Checking Empty---------" + String.valueOf(lnfo));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			items.add(lnfo);
		}
		// A new adapter is built on each call over the same shared items list.
		adapter = new RecylerAdapterAccountStat(items, this);
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Window window = AccounttStatementDetails.this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.top_color));
		setContentView(R.layout.statement_details);
		sessionStore=MoneyPrefs.getInstance(this);

		robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
		robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
		latoBold = Typeface.createFromAsset(getAssets(), "Lato-Bold.ttf");
		latoHeavy = Typeface.createFromAsset(getAssets(), "Lato-Heavy.ttf");
		latoRegular = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");
		robotoMedium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");

		dateTimes=new ArrayList<String>();
		transactionTypes=new ArrayList<String>();
		debitAmounts=new ArrayList<String>();
		creditAmounts=new ArrayList<String>();
		remainingAmounts=new ArrayList<String>();
		descriptions=new ArrayList<String>();
		items = new ArrayList<>();
		recyclerView = (RecyclerView) findViewById(R.id.recycleViewContainer);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		ImageButton fragback = (ImageButton) findViewById(R.id.fragback);
		fragback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}

		});
		try {
			// This key spelling must match the one used wherever the response is stored. A parse
			// failure skips refreshItems and leaves the list empty.
			responseArray= new JSONArray(sessionStore.getString("AC_Responce"));
			refreshItems();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
