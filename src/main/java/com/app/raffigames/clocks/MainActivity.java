/*
 * Hosts a full-screen clock and swaps between a MyView and a MyViewWithSeconds on each tap of the
 * layout, both sized to the display's pixel width and height. Only one of the two fields refers to
 * a live view at a time, and showingSeconds says which, so the pause and stop handlers stop the
 * timer of the view on screen.
 */
package com.app.raffigames.clocks;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class MainActivity extends AppCompatActivity{

    LinearLayout linearLayout;
    MyView myView;
    MyViewWithSeconds myViewWithSeconds;
    boolean showingSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        myView = new MyView(this, width, height);
        setContentView(R.layout.activity_main);
        linearLayout = findViewById(R.id.linLay);
        linearLayout.addView(myView);
        showingSeconds = false;
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showingSeconds){
                    // Removing all views before adding the other clock keeps a single clock in the
                    // layout, and nulling the dropped field leaves only the shown view referenced.
                    linearLayout.removeAllViews();
                    myViewWithSeconds = null;
                    myView = new MyView(getApplicationContext(), width, height);
                    linearLayout.addView(myView);
                }
                else{
                    linearLayout.removeAllViews();
                    myView = null;
                    myViewWithSeconds = new MyViewWithSeconds(getApplicationContext(), width, height);
                    linearLayout.addView(myViewWithSeconds);
                }
                showingSeconds = !showingSeconds;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(showingSeconds){
            myViewWithSeconds.stopTimer();
        }
        else{
            myView.stopTimer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onStop both stop the timer, so on the usual path it is stopped twice;
        // MyView.stopTimer ignores the second call because it nulls its timer.
        if(showingSeconds){
            myViewWithSeconds.stopTimer();
        }
        else{
            myView.stopTimer();
        }
    }

    @Override
    protected void onResume() {
        // No timer is restarted here; MyView starts its own from surfaceCreated.
        super.onResume();
    }
}
