/*
 * Stand-in for android.support.v7.app.ActionBarActivity, the old name of AppCompatActivity that
 * support library 28 no longer ships; RoboGuice 3's RoboActionBarActivity extends it.
 */
package android.support.v7.app;

@Deprecated
public class ActionBarActivity extends AppCompatActivity {
}
