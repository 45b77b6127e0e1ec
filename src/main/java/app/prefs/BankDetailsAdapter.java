/*
 * Shows a list of BankDetail records in a RecyclerView, one card per account. onCreateViewHolder
 * inflates the card layout, and the view holder looks up its views and sets their typeface once.
 * onBindViewHolder then copies the record's fields into those views, shows or hides the
 * account-type row, and loads the logo URL into the image with Glide. The list passed in is kept
 * by reference, so a change to it shows only after the caller notifies the adapter.
 */
package app.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrelio.android.R;

import java.util.List;

public class BankDetailsAdapter extends RecyclerView.Adapter<BankDetailsAdapter.BankDetailsViewHolder> {
    MoneyPrefs session;
    List<BankDetail> bankDetails;
    Context context;
    RacDatabaseHelper imageLoader;

    /**
     * Builds a RacDatabaseHelper helper from the context when constructed.
     */
    public BankDetailsAdapter(List<BankDetail> bankDetails, Context context){
        this.bankDetails = bankDetails;
        this.context = context;
        imageLoader = new RacDatabaseHelper(context);
    }

    @Override
    public int getItemCount() {
        // bankDetails must be non-null; the row count is simply its size.
        return bankDetails.size();
    }


    @Override
    public void onBindViewHolder(BankDetailsViewHolder viewHolder,int position) {

        // Any exception while binding leaves the row as it was.
        // Rows after this point are not filled in.
        try {
            // position indexes bankDetails directly; a position out of range throws here and lands
            // in the catch below.
            final BankDetail currentItem = bankDetails.get(position);

            viewHolder.bankNameView.setText(currentItem.getBankName());
            viewHolder.accountNumberView.setText(currentItem.getAccountNumber());
            viewHolder.ifscView.setText(currentItem.getIfsc());
            viewHolder.branchView.setText(currentItem.getBranch());
            viewHolder.accountTypeView.setText(currentItem.getAccountType());
            String logoUrl = currentItem.getLogoUrl();

            String accType=currentItem.getAccountType();
            // The account type is compared to a null reference and to the literal text "null".
            // When either matches, the whole account-type row is hidden; otherwise it is shown.
            if(accType == null || accType.equals("null")){
                viewHolder.accountTypeLayout.setVisibility(View.GONE);
            } else {
                viewHolder.accountTypeLayout.setVisibility(View.VISIBLE);
            }

            // centerCrop fills the image view, the placeholder shows while the URL loads, and the
            // error drawable replaces it if loading fails.
            com.bumptech.glide.request.RequestOptions authImage = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.giphy)
                    .error(R.drawable.no_image);

            // The request is tied to the adapter's context, so Glide follows that context's
            // lifecycle when loading into the logo view.
            com.bumptech.glide.Glide.with(context).load(logoUrl).apply(authImage)
                    .into(viewHolder.logoView);
        }catch (Exception e){
            // a row that fails to bind is left as it is
        }

    }



    @Override
    public BankDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_bankdetails,parent,false);
        return  new BankDetailsViewHolder(view);
    }


    class BankDetailsViewHolder extends RecyclerView.ViewHolder {


        public LinearLayout accountTypeLayout;
        public TextView bankNameView;
        public TextView accountNumberView;
        public TextView ifscView;
        public TextView branchView;
        public ImageView logoView;
        public TextView accountTypeView;
        public TextView bankNameLabel;
        public TextView accountNumberLabel;
        public TextView ifscLabel;
        public TextView branchLabel;
        public TextView logoLabel;
        public TextView accountTypeLabel;

        Typeface roboto;
        Typeface lato_bold;
        Typeface lato_heavy;
        Typeface lato_regular;

        /**
         * Looks up every view once per holder so that binding does not repeat findViewById.
         * Typefaces are created from asset fonts each time a holder is built. The labels and
         * values all get lato_regular. The constructor also sets the adapter's shared session
         * field.
         */
        public BankDetailsViewHolder(View view) {
            super(view);
            session = MoneyPrefs.getInstance(view.getContext());
            roboto = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            lato_bold = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            roboto = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Bold.ttf");
            lato_heavy = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Heavy.ttf");
            lato_bold = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Bold.ttf");
            lato_regular = Typeface.createFromAsset(view.getContext().getAssets(), "Lato-Regular.ttf");
            // lin_acctype is the row that onBindViewHolder hides or shows as a whole, depending on
            // the account type.
            accountTypeLayout = view.findViewById(R.id.lin_acctype);
            bankNameView = view.findViewById(R.id.bank_name_hd);
            accountNumberView = view.findViewById(R.id.bank_accno_hd);
            accountTypeLabel = view.findViewById(R.id.acc_type_h);
            accountTypeView = view.findViewById(R.id.acc_type);
            ifscView = view.findViewById(R.id.ifsc_hd);
            branchView = view.findViewById(R.id.branch_hd);
            logoView = view.findViewById(R.id.logo_img_hd);
            bankNameLabel = view.findViewById(R.id.bank_name_tit_hd);
            accountNumberLabel = view.findViewById(R.id.bank_accno_tit_hd);
            ifscLabel = view.findViewById(R.id.ifsc_tit_hd);
            branchLabel = view.findViewById(R.id.branch_tit_hd);
            logoLabel = view.findViewById(R.id.logo_hd);

            bankNameLabel.setTypeface(lato_regular);
            accountNumberLabel.setTypeface(lato_regular);
            ifscLabel.setTypeface(lato_regular);
            branchLabel.setTypeface(lato_regular);
            logoLabel.setTypeface(lato_regular);
            bankNameView.setTypeface(lato_regular);
            accountNumberView.setTypeface(lato_regular);
            ifscView.setTypeface(lato_regular);
            branchView.setTypeface(lato_regular);
            accountTypeLabel.setTypeface(lato_regular);
            accountTypeView.setTypeface(lato_regular);


        }


    }
}
