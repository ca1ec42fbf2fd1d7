package app.state;

import androidx.appcompat.app.AppCompatActivity;

import ir.welvotia.driver.controller.MyApp;

/**
 * Base of the app's screens. MyApp.isInBackGround follows whether one of them is resumed.
 */
public class AppState extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.isInBackGround = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApp.isInBackGround = true;
    }
}
