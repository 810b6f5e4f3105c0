// Stand-in for ActionBarActivity (android.support.v7.app), which the served appcompat-v7 28 no longer has: it was renamed AppCompatActivity.
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
