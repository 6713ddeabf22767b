package rallarel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class SplashActivity extends Activity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is resolved by name at runtime. If it is missing, the id is 0 and
        // setContentView fails.
        setContentView(getResources().getIdentifier("splashscreen_layout", "layout", getPackageName()));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // create and clone the intent of the current activity. 
                Intent intent = (Intent) SplashActivity.this.getIntent().clone();
                // prepare intent for the main activity class. 
                intent.setClass(SplashActivity.this, AppEntry.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                // Finishing removes the splash screen from the back stack.
                SplashActivity.this.finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // A splash left before the 2 s are up opens nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
