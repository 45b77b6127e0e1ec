package payment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the PayTM SDK payment fragment (the PayTM SDK is not served here). It takes no
 * payment: it always answers that the payment failed (unpaid) and then lets the host screen go
 * back (allowBack = "T"; the host screens reset it to "" before a new payment).
 */
public class PaymentFragment extends Fragment {

    public static String allowBack = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView message = new TextView(inflater.getContext());
        message.setGravity(Gravity.CENTER);
        message.setPadding(32, 32, 32, 32);
        message.setText("Payment failed: PayTM is not available. Nothing was charged.");
        allowBack = "T";
        return message;
    }
}
