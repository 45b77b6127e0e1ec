/*
 * Shows one row per train with up to six day boxes holding that day's availability text, and keeps
 * a single chosen day across the whole list. bindDays fills each box and stores its display day,
 * fare JSON, class and slash-form date as view tags. onBindViewHolder then restores the highlight
 * through applySelection and attaches one listener per box. Two fields shared by every row hold
 * the choice: selectedDay (slot "1" to "6") and selectedPosition (row). A check listener copies
 * the box's tags into the outside labels, static FlightUtils fields and MoneyPrefs, then
 * posts notifyDataSetChanged so every row rebinds.
 */
package app.train.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import app.prefs.MoneyPrefs;
import models.Train;
import app.util.FlightUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainDayAdapter extends RecyclerView.Adapter<TrainDayAdapter.DayViewHolder> {

    /**
     * Backing list, kept by reference. Its size is the row count, and its index is the adapter
     * position that gets compared with selectedPosition.
     */
    List<Train> trains;
    Context context;
    public ArrayList<HashMap<String, String>> dayRows = new ArrayList<>();
    /**
     * Adapter position of the row holding the chosen day, or -1 when there is none. applySelection
     * highlights a row only when its position equals this value, so setting it back to -1 clears
     * every highlight on the next rebind.
     */
    private int selectedPosition = -1; // Track selected day position
    /**
     * Summary views and book button that live outside the list. Every row's listeners write into
     * these same instances, so the box checked last decides what they show.
     */
    TextView dayLabel, trainLabel, fareLabel;
    Button bookButton;
    /**
     * The constructor leaves this null; each DayViewHolder constructor assigns it. It is therefore
     * set once the first row view exists, before any check listener can read it.
     */
    MoneyPrefs prefs;

    /**
     * Only stores the given views and list; nothing is read from them until rows are bound.
     */
    public TrainDayAdapter(List<Train> trains, TextView dayLabel, TextView trainLabel, TextView fareLabel, Button bookButton, Context context) {
        this.trains = trains;
        this.context=context;
        this.dayLabel = dayLabel;
        this.trainLabel = trainLabel;
        this.fareLabel = fareLabel;
        this.bookButton = bookButton;
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row view to the parent
        // itself.
        View trainview = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_trainnearby, parent, false);
        return new DayViewHolder(trainview);
    }

/**
 * Recolours the check-mark drawable in place with SRC_IN, so the mark keeps its shape and its
 * pixels take the given colour resource. A box with no button drawable is left unchanged.
 */
public void tintCheckBox(CheckBox checkBox, int colorRes) {
    Drawable buttonDrawable = checkBox.getButtonDrawable();
    if (buttonDrawable != null) {
        buttonDrawable.setColorFilter(
                ContextCompat.getColor(checkBox.getContext(), colorRes),
                PorterDuff.Mode.SRC_IN
        );
    }
}

    @Override
    public int getItemCount() {
        // One row per train, however long each train's availability array is.
        return trains.size();
    }

    /**
     * Caches the six boxes and six layouts of one row. Box N and layout N belong to the same day
     * slot, and onBindViewHolder relies on that pairing when it passes them to applySelection.
     */
    class DayViewHolder extends RecyclerView.ViewHolder {
        CheckBox dayCheckBox1, dayCheckBox2, dayCheckBox3,dayCheckBox4,dayCheckBox5,dayCheckBox6;
        LinearLayout dayLayout1,dayLayout2,dayLayout3,dayLayout4,dayLayout5,dayLayout6;


        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            // Writes the adapter-level prefs field from inside the holder, using the row view's
            // context.
            prefs = MoneyPrefs.getInstance(itemView.getContext());
            dayCheckBox1 = itemView.findViewById(R.id.chk_day1);
            dayCheckBox2 = itemView.findViewById(R.id.chk_day2);
            dayCheckBox3 = itemView.findViewById(R.id.chk_day3);
            dayCheckBox4 = itemView.findViewById(R.id.chk_day4);
            dayCheckBox5 = itemView.findViewById(R.id.chk_day5);
            dayCheckBox6 = itemView.findViewById(R.id.chk_day6);
            dayLayout1 = itemView.findViewById(R.id.lin_day1);
            dayLayout2 = itemView.findViewById(R.id.lin_day2);
            dayLayout3 = itemView.findViewById(R.id.lin_day3);
            dayLayout4 = itemView.findViewById(R.id.lin_day4);
            dayLayout5 = itemView.findViewById(R.id.lin_day5);
            dayLayout6 = itemView.findViewById(R.id.lin_day6);
        }
    }
    /**
     * Sets a box's text colour from its status text. It uses the same order of tests that
     * applySelection and the check listeners use, so all three classify a given text alike.
     */
    public void setStatusColor(CheckBox checkBox){
        // Uppercases with Locale.ROOT and strips spaces before calling FlightUtils.extractLetters.
        // A text such as "Not Available" is therefore passed on as NOTAVAILABLE whatever the
        // device locale.
        String availableText = checkBox.getText().toString().toUpperCase(Locale.ROOT).replace(" ", "");
        String cmpstr = FlightUtils.extractLetters(availableText);
        // Closed statuses are tested first, by exact equality. Anything else moves on to the
        // waitlist test, which uses contains, so a code with other letters around it still gets
        // the trainorg colour.
        if (cmpstr.equals("NOTAVAILABLE") || cmpstr.equals("TRAINDEPARTED") || cmpstr.equals("TRAINCANCELLED") || cmpstr.equals("CLASSNOTEXIST")) {
            checkBox.setTextColor(context.getResources().getColor(R.color.traingreydk));
        } else if (cmpstr.contains("RAC") || cmpstr.contains("RLWL") || cmpstr.contains("RSWL") || cmpstr.contains("GNWL") || cmpstr.contains("TQWL") || cmpstr.contains("PQWL")) {
            checkBox.setTextColor(context.getResources().getColor(R.color.trainorg));
        } else if (cmpstr.equals("AVAILABLE")) {
            // Exact match only, so AVAILABLE with any other letters attached falls through to the
            // trainred fallback.
            checkBox.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            // Fallback for every text not caught above, including an empty box text.
            checkBox.setTextColor(context.getResources().getColor(R.color.trainred));
        }
    }
    /**
     * Reads the DTF value from a fare JSON string and returns it formatted by
     * FlightUtils.formatCurrency.
     */
    public String formatFare(String tag) {
        String formattedFare = "";
        try {
            JSONObject fareObject = new JSONObject(tag);
            // getString throws JSONException when DTF is missing, and the constructor throws for
            // malformed text. In both cases the empty string set above is returned, so the fare
            // label is blanked.
            formattedFare = FlightUtils.formatCurrency(fareObject.getString("DTF"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return formattedFare;
    }

    /**
     * Fills the six day boxes of one row from a train's availability array and leaves their data
     * in view tags for the listeners. Each entry needs AVS for the status text and DTE as a
     * dash-separated day-month-year string. A null array skips all work, so a recycled holder
     * keeps whatever the previous train left in it.
     */
    public void bindDays(JSONArray trainArray,JSONObject trainFare,DayViewHolder holder,String classes){
        if (trainArray!=null) {
            try {
                // Day labels and tags
                CheckBox[] dayBoxes = {
                        holder.dayCheckBox1, holder.dayCheckBox2, holder.dayCheckBox3,
                        holder.dayCheckBox4, holder.dayCheckBox5, holder.dayCheckBox6
                };
                // First pass: text, colour and the day, fare and class tags. Entries after the
                // sixth are never shown because there is no box for them.
                for (int i = 0; i < dayBoxes.length - 0; i++) {
                    // Boxes with a matching entry are filled. When the array is shorter than six,
                    // the remaining boxes become INVISIBLE, which keeps their space so the visible
                    // boxes do not shift.
                    if (i < trainArray.length()) {
                        dayBoxes[i].setText(trainArray.getJSONObject(i).getString("AVS"));
                        // Day label for the date

                        String formattedDateTime = FlightUtils.reformatDate(trainArray.getJSONObject(i).getString("DTE"),
                                "d-M-yyyy","EEE, dd MMM yyyy");
                        // Set the status color of the CheckBox based on availability
                        setStatusColor(dayBoxes[i]);
                        // Set the day label, fare details and class as tags of the CheckBox
                        dayBoxes[i].setTag(R.id.train_day, formattedDateTime);
                        // Every box in the row gets the same whole fare object as a string, and
                        // formatFare parses it again when that box is checked.
                        dayBoxes[i].setTag(R.id.train_faredetails, trainFare.toString());
                        dayBoxes[i].setTag(R.id.train_class, classes);
                        // Visibility is set back to VISIBLE here because a recycled holder may
                        // have hidden this box for a shorter train.
                        dayBoxes[i].setVisibility(View.VISIBLE);
                    }  else {
                        // A hidden box keeps any text and tags from an earlier bind of this
                        // holder.
                        dayBoxes[i].setVisibility(View.INVISIBLE);
                    }
                }
                // Second pass: builds the train_date tag from the same DTE strings. It walks every
                // entry, but only indices 0 to 5 have a box to tag.
                for (int i = 0; i < trainArray.length(); i++) {
                    String inputDate = trainArray.getJSONObject(i).getString("DTE");
                    // Expects three dash-separated parts. With fewer parts, or a non-numeric day
                    // or month, an exception is thrown, and the catch below ends the pass, so
                    // later boxes get no fresh date tag.
                    String[] Date = inputDate.split("-");

                    // Parse day and month

                    int day = Integer.parseInt(Date[0]);
                    int month = Integer.parseInt(Date[1]);
                    String year = Date[2];

                    // Format day and month to 2 digits
                    String formattedDay = String.format("%02d", day);
                    // A one-digit part is zero-padded. For example, day 5 and month 7 give 05/07/
                    // followed by the year part, which is copied unchanged and never parsed.
                    String formattedMonth = String.format("%02d", month);

                    // Final formatted date
                    String formattedDate = formattedDay + "/" + formattedMonth + "/" + year;
                    // Assign to check boxes
                    if (i == 0)  holder.dayCheckBox1.setTag(R.id.train_date, formattedDate);
                    if (i == 1) holder.dayCheckBox2.setTag(R.id.train_date, formattedDate);
                    if (i == 2)  holder.dayCheckBox3.setTag(R.id.train_date, formattedDate);
                    if (i == 3) holder.dayCheckBox4.setTag(R.id.train_date, formattedDate);
                    if (i == 4)  holder.dayCheckBox5.setTag(R.id.train_date, formattedDate);
                    if (i == 5) holder.dayCheckBox6.setTag(R.id.train_date, formattedDate);
                }
            } catch (Exception e) {
                // Any failure, JSON or parsing, is only logged. Boxes handled before it keep their
                // new values, and the rest keep what they had.
                e.printStackTrace();
            }
        }
    }

    /**
     * Which of the six slots is chosen, as "1" to "6"; it stays empty until the first check. It is
     * shared by all rows and paired with selectedPosition to locate the chosen box.
     */
    String selectedDay = "";

    /**
     * Binds data first, then the selection state, then the listeners. applySelection reads the box
     * text that bindDays has just set. The listeners are replaced on every bind so that each
     * captures this bind's position.
     */
    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        Train train = trains.get(position);
        bindDays(train.getAvailability(),train.getFare(),holder,train.getTravelClass());
        // Detach the previous bind's listeners so applySelection cannot trigger them.
        holder.dayCheckBox1.setOnCheckedChangeListener(null);
        holder.dayCheckBox2.setOnCheckedChangeListener(null);
        holder.dayCheckBox3.setOnCheckedChangeListener(null);
        holder.dayCheckBox4.setOnCheckedChangeListener(null);
        holder.dayCheckBox5.setOnCheckedChangeListener(null);
        holder.dayCheckBox6.setOnCheckedChangeListener(null);
        // Apply the selection state with the last selected day's box passed first
        if (selectedDay.equals("1")) {
            // applySelection treats only its first box and first layout specially, so the order of
            // the other five does not matter. While selectedDay is empty no branch runs, and the
            // row keeps the look it was inflated or recycled with.
            applySelection(
                    holder.dayCheckBox1, holder.dayCheckBox2, holder.dayCheckBox3,
                    holder.dayCheckBox4, holder.dayCheckBox5, holder.dayCheckBox6,
                    holder.dayLayout1, holder.dayLayout2, holder.dayLayout3,
                    holder.dayLayout4, holder.dayLayout5, holder.dayLayout6, position
            );
        } else if (selectedDay.equals("2")) {
            // Slot 2 trades places with slot 1 in the argument list. The later branches swap their
            // slot with slot 1 the same way.
            applySelection(
                    holder.dayCheckBox2, holder.dayCheckBox1, holder.dayCheckBox3,
                    holder.dayCheckBox4, holder.dayCheckBox5, holder.dayCheckBox6,
                    holder.dayLayout2, holder.dayLayout1, holder.dayLayout3,
                    holder.dayLayout4, holder.dayLayout5, holder.dayLayout6, position
            );
        } else if (selectedDay.equals("3")) {
            applySelection(
                    holder.dayCheckBox3, holder.dayCheckBox2, holder.dayCheckBox1,
                    holder.dayCheckBox4, holder.dayCheckBox5, holder.dayCheckBox6,
                    holder.dayLayout3, holder.dayLayout2, holder.dayLayout1,
                    holder.dayLayout4, holder.dayLayout5, holder.dayLayout6, position
            );
        } else if (selectedDay.equals("4")) {
            applySelection(
                    holder.dayCheckBox4, holder.dayCheckBox2, holder.dayCheckBox3,
                    holder.dayCheckBox1, holder.dayCheckBox5, holder.dayCheckBox6,
                    holder.dayLayout4, holder.dayLayout2, holder.dayLayout3,
                    holder.dayLayout1, holder.dayLayout5, holder.dayLayout6, position
            );
        } else if (selectedDay.equals("5")) {
            applySelection(
                    holder.dayCheckBox5, holder.dayCheckBox2, holder.dayCheckBox3,
                    holder.dayCheckBox4, holder.dayCheckBox1, holder.dayCheckBox6,
                    holder.dayLayout5, holder.dayLayout2, holder.dayLayout3,
                    holder.dayLayout4, holder.dayLayout1, holder.dayLayout6, position
            );
        } else if (selectedDay.equals("6")) {
            applySelection(
                    holder.dayCheckBox6, holder.dayCheckBox2, holder.dayCheckBox3,
                    holder.dayCheckBox4, holder.dayCheckBox5, holder.dayCheckBox1,
                    holder.dayLayout6, holder.dayLayout2, holder.dayLayout3,
                    holder.dayLayout4, holder.dayLayout5, holder.dayLayout1, position
            );
        }



        // Listener for slot 1; the five below repeat it with their own slot number and box. Only a
        // change to checked is handled, so every uncheck, including the reset further down,
        // returns at once.
        holder.dayCheckBox1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Recorded first so that the rebind posted at the end highlights this slot.
                selectedDay="1";
                selectedPosition = position; // Update selected position
                // Copies the class tag set by bindDays into the static FlightUtils.pnrCode. Every
                // getTag(...).toString() here assumes bindDays has already tagged this box.
                FlightUtils.pnrCode=holder.dayCheckBox1.getTag(R.id.train_class).toString();
                // Persists the slash-form date tag under the TRAIN_Date key.
                prefs.putString("TRAIN_Date",holder.dayCheckBox1.getTag(R.id.train_date).toString());
                dayLabel.setText(holder.dayCheckBox1.getTag(R.id.train_day).toString());
                // The display day string also goes into the static FlightUtils.airlineName.
                FlightUtils.airlineName=holder.dayCheckBox1.getTag(R.id.train_day).toString();
                // Same normalisation as setStatusColor, so the listener classifies the text
                // exactly as the box colouring did.
                String availableText =  FlightUtils.extractLetters(holder.dayCheckBox1.getText().toString().toUpperCase(Locale.ROOT).replace(" ", ""));
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    // The train label gets literal colours here instead of the colour resources,
                    // in the same four-way order of tests.
                    trainLabel.setTextColor(Color.parseColor("#B3B3B3"));
                } else if (availableText.contains("RAC") || availableText.contains("RLWL") || availableText.contains("RSWL") || availableText.contains("GNWL") || availableText.contains("TQWL") || availableText.contains("PQWL")) {
                    trainLabel.setTextColor(Color.parseColor("#FF7A00"));
                } else if (availableText.equals("AVAILABLE")) {
                    trainLabel.setTextColor(Color.parseColor("#0BBB32"));
                } else {
                    trainLabel.setTextColor(Color.parseColor("#FF0000"));
                }
                // Shows the raw box text, not the normalised form; the same raw text is stored in
                // FlightUtils.bookingStatus below.
                trainLabel.setText(holder.dayCheckBox1.getText().toString());
                // The fare shown is the train's DTF value, the same for every day slot in this
                // row.
                fareLabel.setText(formatFare(holder.dayCheckBox1.getTag(R.id.train_faredetails).toString()));
                FlightUtils.bookingStatus=holder.dayCheckBox1.getText().toString();
                // A closed status undoes the pick: the button is hidden, the box is unchecked and
                // selectedPosition is cleared. After the rebind no row is highlighted, although
                // selectedDay still names this slot.
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    bookButton.setVisibility(View.INVISIBLE);
                    holder.dayCheckBox1.setChecked(false);
                    selectedPosition=-1;
                } else if(prefs.getString("PT_Allow").equals("T")){
                    // For any other status the button is shown only when the PT_Allow preference
                    // equals "T". Otherwise its visibility stays as it was.
                    bookButton.setVisibility(View.VISIBLE);
                }
                // Refresh the list once the change has been handled
                holder.dayCheckBox1.post(() -> { notifyDataSetChanged(); });
            }
        });

        // Slot 2 listener, with the same steps and the same ordering as slot 1.
        holder.dayCheckBox2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedDay="2";
                selectedPosition = position; // Update selected position
                FlightUtils.pnrCode=holder.dayCheckBox2.getTag(R.id.train_class).toString();
                prefs.putString("TRAIN_Date",holder.dayCheckBox2.getTag(R.id.train_date).toString());
                dayLabel.setText(holder.dayCheckBox2.getTag(R.id.train_day).toString());
                FlightUtils.airlineName=holder.dayCheckBox2.getTag(R.id.train_day).toString();
                String availableText =  FlightUtils.extractLetters(holder.dayCheckBox2.getText().toString().toUpperCase(Locale.ROOT).replace(" ", ""));
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    trainLabel.setTextColor(Color.parseColor("#B3B3B3"));
                } else if (availableText.contains("RAC") || availableText.contains("RLWL") || availableText.contains("RSWL") || availableText.contains("GNWL") || availableText.contains("TQWL") || availableText.contains("PQWL")) {
                    trainLabel.setTextColor(Color.parseColor("#FF7A00"));
                } else if (availableText.equals("AVAILABLE")) {
                    trainLabel.setTextColor(Color.parseColor("#0BBB32"));
                } else {
                    trainLabel.setTextColor(Color.parseColor("#FF0000"));
                }
                trainLabel.setText(holder.dayCheckBox2.getText().toString());
                fareLabel.setText(formatFare(holder.dayCheckBox2.getTag(R.id.train_faredetails).toString()));
                FlightUtils.bookingStatus=holder.dayCheckBox2.getText().toString();
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    bookButton.setVisibility(View.INVISIBLE);
                    holder.dayCheckBox2.setChecked(false);
                    selectedPosition=-1;
                } else if(prefs.getString("PT_Allow").equals("T")){
                    bookButton.setVisibility(View.VISIBLE);
                }
                // Refresh the list once the change has been handled
                holder.dayCheckBox2.post(() -> { notifyDataSetChanged(); });
            }
        });

        // Slot 3 listener, with the same steps as slot 1.
        holder.dayCheckBox3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedDay="3";
                selectedPosition = position; // Update selected position
                FlightUtils.pnrCode=holder.dayCheckBox3.getTag(R.id.train_class).toString();
                prefs.putString("TRAIN_Date",holder.dayCheckBox3.getTag(R.id.train_date).toString());
                dayLabel.setText(holder.dayCheckBox3.getTag(R.id.train_day).toString());
                FlightUtils.airlineName=holder.dayCheckBox3.getTag(R.id.train_day).toString();
                String availableText =  FlightUtils.extractLetters(holder.dayCheckBox3.getText().toString().toUpperCase(Locale.ROOT).replace(" ", ""));
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    trainLabel.setTextColor(Color.parseColor("#B3B3B3"));
                } else if (availableText.contains("RAC") || availableText.contains("RLWL") || availableText.contains("RSWL") || availableText.contains("GNWL") || availableText.contains("TQWL") || availableText.contains("PQWL")) {
                    trainLabel.setTextColor(Color.parseColor("#FF7A00"));
                } else if (availableText.equals("AVAILABLE")) {
                    trainLabel.setTextColor(Color.parseColor("#0BBB32"));
                } else {
                    trainLabel.setTextColor(Color.parseColor("#FF0000"));
                }
                trainLabel.setText(holder.dayCheckBox3.getText().toString());
                fareLabel.setText(formatFare(holder.dayCheckBox3.getTag(R.id.train_faredetails).toString()));
                FlightUtils.bookingStatus=holder.dayCheckBox3.getText().toString();
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    bookButton.setVisibility(View.INVISIBLE);
                    holder.dayCheckBox3.setChecked(false);
                    selectedPosition=-1;
                } else if(prefs.getString("PT_Allow").equals("T")){
                    bookButton.setVisibility(View.VISIBLE);
                }
                // Refresh the list once the change has been handled
                holder.dayCheckBox3.post(() -> { notifyDataSetChanged(); });
            }
        });
        // Slot 4 listener, with the same steps as slot 1.
        holder.dayCheckBox4.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedDay="4";
                selectedPosition = position; // Update selected position
                FlightUtils.pnrCode=holder.dayCheckBox4.getTag(R.id.train_class).toString();
                prefs.putString("TRAIN_Date",holder.dayCheckBox4.getTag(R.id.train_date).toString());
                dayLabel.setText(holder.dayCheckBox4.getTag(R.id.train_day).toString());
                FlightUtils.airlineName=holder.dayCheckBox4.getTag(R.id.train_day).toString();
                String availableText =  FlightUtils.extractLetters(holder.dayCheckBox4.getText().toString().toUpperCase(Locale.ROOT).replace(" ", ""));
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    trainLabel.setTextColor(Color.parseColor("#B3B3B3"));
                } else if (availableText.contains("RAC") || availableText.contains("RLWL") || availableText.contains("RSWL") || availableText.contains("GNWL") || availableText.contains("TQWL") || availableText.contains("PQWL")) {
                    trainLabel.setTextColor(Color.parseColor("#FF7A00"));
                } else if (availableText.equals("AVAILABLE")) {
                    trainLabel.setTextColor(Color.parseColor("#0BBB32"));
                } else {
                    trainLabel.setTextColor(Color.parseColor("#FF0000"));
                }
                trainLabel.setText(holder.dayCheckBox4.getText().toString());
                fareLabel.setText(formatFare(holder.dayCheckBox4.getTag(R.id.train_faredetails).toString()));
                FlightUtils.bookingStatus=holder.dayCheckBox4.getText().toString();
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    bookButton.setVisibility(View.INVISIBLE);
                    holder.dayCheckBox4.setChecked(false);
                    selectedPosition=-1;
                } else if(prefs.getString("PT_Allow").equals("T")){
                    bookButton.setVisibility(View.VISIBLE);
                }
                // Refresh the list once the change has been handled
                holder.dayCheckBox4.post(() -> { notifyDataSetChanged(); });
            }
        });
        // Slot 5 listener, with the same steps as slot 1.
        holder.dayCheckBox5.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedDay="5";
                selectedPosition = position; // Update selected position
                FlightUtils.pnrCode=holder.dayCheckBox5.getTag(R.id.train_class).toString();
                prefs.putString("TRAIN_Date",holder.dayCheckBox5.getTag(R.id.train_date).toString());
                dayLabel.setText(holder.dayCheckBox5.getTag(R.id.train_day).toString());
                FlightUtils.airlineName=holder.dayCheckBox5.getTag(R.id.train_day).toString();
                String availableText =  FlightUtils.extractLetters(holder.dayCheckBox5.getText().toString().toUpperCase(Locale.ROOT).replace(" ", ""));
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    trainLabel.setTextColor(Color.parseColor("#B3B3B3"));
                } else if (availableText.contains("RAC") || availableText.contains("RLWL") || availableText.contains("RSWL") || availableText.contains("GNWL") || availableText.contains("TQWL") || availableText.contains("PQWL")) {
                    trainLabel.setTextColor(Color.parseColor("#FF7A00"));
                } else if (availableText.equals("AVAILABLE")) {
                    trainLabel.setTextColor(Color.parseColor("#0BBB32"));
                } else {
                    trainLabel.setTextColor(Color.parseColor("#FF0000"));
                }
                trainLabel.setText(holder.dayCheckBox5.getText().toString());
                fareLabel.setText(formatFare(holder.dayCheckBox5.getTag(R.id.train_faredetails).toString()));
                FlightUtils.bookingStatus=holder.dayCheckBox5.getText().toString();
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    bookButton.setVisibility(View.INVISIBLE);
                    holder.dayCheckBox5.setChecked(false);
                    selectedPosition=-1;
                } else if(prefs.getString("PT_Allow").equals("T")){
                    bookButton.setVisibility(View.VISIBLE);
                }
                // Refresh the list once the change has been handled
                holder.dayCheckBox5.post(() -> { notifyDataSetChanged(); });
            }
        });
        // Slot 6 listener. Like the others, it captures this bind's position until the posted
        // rebind attaches a fresh listener.
        holder.dayCheckBox6.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedDay="6";
                selectedPosition = position; // Update selected position
                FlightUtils.pnrCode=holder.dayCheckBox6.getTag(R.id.train_class).toString();
                prefs.putString("TRAIN_Date",holder.dayCheckBox6.getTag(R.id.train_date).toString());
                dayLabel.setText(holder.dayCheckBox6.getTag(R.id.train_day).toString());
                FlightUtils.airlineName=holder.dayCheckBox6.getTag(R.id.train_day).toString();
                String availableText =  FlightUtils.extractLetters(holder.dayCheckBox6.getText().toString().toUpperCase(Locale.ROOT).replace(" ", ""));
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    trainLabel.setTextColor(Color.parseColor("#B3B3B3"));
                } else if (availableText.contains("RAC") || availableText.contains("RLWL") || availableText.contains("RSWL") || availableText.contains("GNWL") || availableText.contains("TQWL") || availableText.contains("PQWL")) {
                    trainLabel.setTextColor(Color.parseColor("#FF7A00"));
                } else if (availableText.equals("AVAILABLE")) {
                    trainLabel.setTextColor(Color.parseColor("#0BBB32"));
                } else {
                    trainLabel.setTextColor(Color.parseColor("#FF0000"));
                }
                trainLabel.setText(holder.dayCheckBox6.getText().toString());
                fareLabel.setText(formatFare(holder.dayCheckBox6.getTag(R.id.train_faredetails).toString()));
                FlightUtils.bookingStatus=holder.dayCheckBox6.getText().toString();
                if (availableText.equals("NOTAVAILABLE") || availableText.equals("TRAINDEPARTED") || availableText.equals("TRAINCANCELLED") || availableText.equals("CLASSNOTEXIST")) {
                    bookButton.setVisibility(View.INVISIBLE);
                    holder.dayCheckBox6.setChecked(false);
                    selectedPosition=-1;
                } else if(prefs.getString("PT_Allow").equals("T")){
                    bookButton.setVisibility(View.VISIBLE);
                }
                // Refresh the list once the change has been handled
                holder.dayCheckBox6.post(() -> { notifyDataSetChanged(); });
            }
        });
    }

    /**
     * Highlights the chosen box when this row holds the selection, and resets the rest. The first
     * box and first layout are the chosen slot; the other ten parameters are treated alike.
     */
    private void applySelection(
            CheckBox selected, CheckBox day2, CheckBox day3,
            CheckBox day4, CheckBox day5, CheckBox day6,
            LinearLayout Selectedl, LinearLayout day2l, LinearLayout day3l,
            LinearLayout day4l, LinearLayout day5l, LinearLayout day6l, int pos
    ) {
        // The chosen box is checked only in the selected row. In every other row all six boxes end
        // up unchecked, so at most one box in the whole list stays checked.
        selected.setChecked(pos == selectedPosition);
        day2.setChecked(false);
        day3.setChecked(false);
        day4.setChecked(false);
        day5.setChecked(false);
        day6.setChecked(false);
        // In the selected row, the chosen layout gets a background matching its status class, and
        // its text takes the matching colour resource.
        if (pos == selectedPosition) {
            String availableText = selected.getText().toString().toUpperCase(Locale.ROOT).replace(" ", "");
            String cmpstr = FlightUtils.extractLetters(availableText);
            if (cmpstr.equals("NOTAVAILABLE") || cmpstr.equals("TRAINDEPARTED") || cmpstr.equals("TRAINCANCELLED") || cmpstr.equals("CLASSNOTEXIST")) {
                Selectedl.setBackground(ContextCompat.getDrawable(context, R.drawable.box_select_grey));
                selected.setTextColor(context.getResources().getColor(R.color.traingreydk));
            } else if (cmpstr.contains("RAC") || cmpstr.contains("RLWL") || cmpstr.contains("RSWL") || cmpstr.contains("GNWL") || cmpstr.contains("TQWL") || cmpstr.contains("PQWL")) {
                Selectedl.setBackground(ContextCompat.getDrawable(context, R.drawable.box_select_org));
                selected.setTextColor(context.getResources().getColor(R.color.trainorg));
            } else if (cmpstr.equals("AVAILABLE")) {
                Selectedl.setBackground(ContextCompat.getDrawable(context, R.drawable.box_select_white));
                selected.setTextColor(context.getResources().getColor(R.color.green));
            } else {
                Selectedl.setBackground(ContextCompat.getDrawable(context, R.drawable.box_select_red));
                selected.setTextColor(context.getResources().getColor(R.color.trainred));
            }
            // The five other slots get the plain background, whatever their own status.
            day2l.setBackground(ContextCompat.getDrawable(context, R.drawable.box_grey_white));
            day3l.setBackground(ContextCompat.getDrawable(context, R.drawable.box_grey_white));
            day4l.setBackground(ContextCompat.getDrawable(context, R.drawable.box_grey_white));
            day5l.setBackground(ContextCompat.getDrawable(context, R.drawable.box_grey_white));
            day6l.setBackground(ContextCompat.getDrawable(context, R.drawable.box_grey_white));

            // The chosen check mark is tinted txtblue, and the five others chkbg.
            tintCheckBox(selected, R.color.txtblue);
            tintCheckBox(day2, R.color.chkbg);
            tintCheckBox(day3, R.color.chkbg);
            tintCheckBox(day4, R.color.chkbg);
            tintCheckBox(day5, R.color.chkbg);
            tintCheckBox(day6, R.color.chkbg);
        }else{
            // Rows without the selection show every slot plain with every check mark in chkbg.
            // This undoes any highlight a recycled holder carried from another position.
            Selectedl.setBackground(ContextCompat.getDrawable(context, R.drawable.box_grey_white));
            day2l.setBackground(ContextCompat.getDrawable(context, R.drawable.box_grey_white));
            day3l.setBackground(ContextCompat.getDrawable(context, R.drawable.box_grey_white));
            day4l.setBackground(ContextCompat.getDrawable(context, R.drawable.box_grey_white));
            day5l.setBackground(ContextCompat.getDrawable(context, R.drawable.box_grey_white));
            day6l.setBackground(ContextCompat.getDrawable(context, R.drawable.box_grey_white));
            tintCheckBox(selected, R.color.chkbg);
            tintCheckBox(day2, R.color.chkbg);
            tintCheckBox(day3, R.color.chkbg);
            tintCheckBox(day4, R.color.chkbg);
            tintCheckBox(day5, R.color.chkbg);
            tintCheckBox(day6, R.color.chkbg);
        }
    }
}
