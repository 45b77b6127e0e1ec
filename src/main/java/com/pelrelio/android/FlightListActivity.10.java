package com.pelrelio.android;
import android.content.Intent;
import android.net.http.RequestQueue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import app.prefs.FlightRecord;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing flight results. The filter, sort and share actions stay blocked until the
 * airline, flight and fare loads have all set their flags to true.
 */
public class FlightListActivity extends FragmentActivity implements View.OnClickListener {

    ImageView commLoaderImage;

    LinearLayout filterLayout2;
    LinearLayout filterLayout3;

    Button homeButton;
    Button bookedHistoryButton;
    Button accountBalanceButton;
    Button supportButton;

    Boolean flightsLoaded;
    Boolean airlinesLoaded;
    Boolean fareCheckedFlag;
    Boolean dataReady;

    List<FlightRecord> flights2;
    JSONArray flights;
    String resultCode2;
    String errorMessage2;
    JSONObject pendingJson = new JSONObject();
    JSONObject requestParams = new JSONObject();
    String sortOrder = "1";
    int selectedIndex = 0;
    RequestQueue requestQueue = null;
    ArrayList<String> flightList2;
    ArrayList<String> airlineNames;

    ArrayList<String> departureTimes;
    ArrayList<String> airlineFilterItems;

    private boolean isFabExpanded = false;
    private boolean isFabNpExpanded = false;

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_home) {

            // The tab icons are restyled after the new screen starts, so only the tapped tab shows
            // its selected drawable.
            startActivity(new Intent(getApplicationContext(), FlightSearchActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
            bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
            homeButton.setBackgroundResource(R.drawable.selhome);
            supportButton.setBackgroundResource(R.drawable.support);

        } else if (view.getId() == R.id.btn_bookedhistory) {

            startActivity(new Intent(getApplicationContext(), BookedHistoryActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
            bookedHistoryButton.setBackgroundResource(R.drawable.selbookedhistory);
            homeButton.setBackgroundResource(R.drawable.home);
            supportButton.setBackgroundResource(R.drawable.support);

        } else if (view.getId() == R.id.btn_accountbalance) {

            startActivity(new Intent(getApplicationContext(), ViewPNRActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.activity_close_fadeout);
            accountBalanceButton.setBackgroundResource(R.drawable.selcashbag1);
            homeButton.setBackgroundResource(R.drawable.home);
            bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
            supportButton.setBackgroundResource(R.drawable.support);

        } else if (view.getId() == R.id.btn_support) {

            // The support tab opens the logout dialog instead of starting another screen.
            showLogoutDialog();
            accountBalanceButton.setBackgroundResource(R.drawable.cashbag1);
            homeButton.setBackgroundResource(R.drawable.home);
            bookedHistoryButton.setBackgroundResource(R.drawable.bookedhistory1);
            supportButton.setBackgroundResource(R.drawable.selsupport);

        }
		else if(view.getId() == R.id.baseFloatingActionButton) {
			// The left and right menus toggle on their own expanded flags, so one tap opens the
			// menu and the next closes it.
			if (isFabExpanded) {
				closeLeftMenu();
			} else {
				openLeftMenu();
			}

		}
		else if(view.getId() == R.id.baseFloatingActionButtonNP) {
			if (isFabNpExpanded) {
				closeRightMenu();
			} else {
				openRightMenu();
			}

		}
		else if(view.getId() == R.id.shareFab) {
			// Sharing needs at least one selected flight in the adapter's JSON before the load
			// state is checked.
			if (FlightAvailabilityAdapter.selectedFlightsJson.length() < 1) {
				Toast.makeText(this, "Select Atleast one Flight", Toast.LENGTH_SHORT).show();
			} else if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {

				showWhatsAppPopup();
			} else {

				showToast("Please wait for the search to complete");
			}
		}
        else if (view.getId() == R.id.fil_stops) {
            // Non-short-circuit & evaluates all three flags. If any of them is still null,
            // equals() throws, so each must be set before the user can tap this button.
            if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                showStopsPopup();

            }
            else {

                showToast("Please wait for the search to complete");
            }

        } else if (view.getId() == R.id.fil_time) {

            if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                showTimePopup();

            }
            else {

                showToast("Please wait for the search to complete");
            }

        } else if (view.getId() == R.id.fil_airline) {

            if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                showFilterPopup();

            }
            else {

                showToast("Please wait for the search to complete");
            }



        } else if (view.getId() == R.id.fil_price) {


            if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
            showPricePopup();

        }
        else {

            showToast("Please wait for the search to complete");
        }


        } else if (view.getId() == R.id.lin_sort) {


            if (airlinesLoaded.equals(true) & flightsLoaded.equals(true) & fareCheckedFlag.equals(true)) {
                showSortDialog();

            }
            else {

                showToast("Please wait for the search to complete");
            }

        } else if (view.getId() == R.id.createFab) {
			
			if (FlightAvailabilityAdapter.selectedRefNumbers.size() < 1 ) {
				showToast("Select Atleast one Flight");
			}
			else {

				// Count the selected tokens (one more than the commas) and put each into a JSON array
				int countflights = 0;
				// The list's toString() gives "[a, b, c]". Removing the brackets and spaces leaves
				// "a,b,c", whose commas decide how many tokens to read.
				String flightTokenRef =com.pelrelio.android.FlightAvailabilityAdapter.selectedRefNumbers.toString();
				String replaceinitchars = flightTokenRef.replace("[", "");
				String replaceendchars = replaceinitchars.replace("]", " ");
				String clearspaces = replaceendchars.replace(" ", "");
				String tokenRefsFinal=clearspaces.toString().trim();
				String tokenNumCnt=""+tokenRefsFinal;
				for(int jk=0;jk<tokenNumCnt.length();jk++)
				{

					if (tokenNumCnt.charAt(jk)==',')
						countflights++;

				}
				// There is one more token than there are commas, e.g. "a,b,c" has 2 commas and 3
				// tokens. An empty selection never gets here because of the size check above.
				countflights++;


			 // The split runs on the raw bracketed string, so the first and last pieces still
			 // carry "[" and "]". The loop below strips those from each piece.
			 String[] tokenRefsArr=(""+flightTokenRef).split(",");
				
				// This replaces any earlier array, so each tap builds the Token list from the
				// current selection alone.
				flights = new JSONArray();
				// countflights equals tokenRefsArr.length only while no token itself contains a
				// comma. Otherwise the index can run past the array.
				for(int i=0;i<countflights;i++)
				{
					try {
						JSONObject json_obj = new JSONObject();
						String initchars =tokenRefsArr[i].trim().replace("[", "");
						String endchars = initchars.replace("]", " ");
						// The closing bracket becomes a space and then every space is removed, so
						// " c]" ends up as "c".
						String finalflttknchars = endchars.replace(" ", "").trim();
						json_obj.put("Token", finalflttknchars);
						flights.put(json_obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			showEmailPopup();
		}
    }
    }
}
