package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens: an AppCompat activity, so that subclasses have the support
 * fragment manager, activity-result launchers and the AppCompat theme.
 */
public class BaseActivity extends AppCompatActivity {
}
