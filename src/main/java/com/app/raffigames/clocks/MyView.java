/*
 * Renders a digital hour-and-minute clock from a grid of small analog dials, each drawn as a
 * circle with two hands whose angles come from the zahlen table. The constructor lays out the
 * grid, sets the separator dials and puts the digit dials straight onto the current time. A Timer
 * started from surfaceCreated then calls draw from its own thread. draw decides when a change is
 * due, initTransition gives each digit dial its target angles and records them in anzeige, and
 * later frames step every Uhr with updateTransition until transiSteps frames have passed.
 */
package com.app.raffigames.clocks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Draws 22 columns by 8 rows of Uhr objects. There are four digit blocks of 5 columns each,
 * starting at columns 0, 5, 12 and 17, and columns 10 and 11 between them form the separator. A
 * Timer redraws about 30 times per second. In the last transitionDauer seconds of each minute, the
 * hands move toward the next minute's digits, and at other times toward the current minute's when
 * anzeige, the digits shown, is out of date.
 */
public class MyView extends SurfaceView implements SurfaceHolder.Callback {

    private Timer timer = null;
    private TimerTask task = null;
    float w, h;
    private Paint paint;
    /**
     * Leftmost grid column of each digit, in the order hour tens, hour units, minute tens, minute
     * units.
     */
    int index1, index2, index3, index4;
    Uhr[][] uhren;
    /**
     * Digits the dials show or are moving toward, in the same order as the index fields;
     * initTransition replaces it when a transition starts, not when it ends.
     */
    int[] anzeige;
    DateFormat df;
    /**
     * Time read by initTransition; draw sets it just before each call, sometimes shifted back one
     * minute.
     */
    Date dateobj;
    float transitionDauer;
    /**
     * True while a transition runs; step counts its frames up to transiSteps.
     */
    boolean transi;
    int transiSteps;
    int step;
    /**
     * Indexed as [digit][column 0 to 4 within the digit][row 0 to 7][first or second hand], and
     * each pair gives the two angles passed to Uhr.update or Uhr.initTransi.
     */
    float zahlen[][][][] = {{ //0
            {{90f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 90f}},
            {{90f, 270f},{90f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 90f},{90f, 270f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{90f, 270f},{90f, 270f}},
            {{90f, 270f},{180f, 270f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 270f},{90f, 270f}},
            {{270f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 270f}}},{ //1
            {{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f}},
            {{90f, 180f},{0f, 90f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f}},
            {{90f, 270f},{180f, 270f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 90f}},
            {{270f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 270f}},
            {{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f}}},{ //2
            {{90f, 180f},{0f, 90f},{45f, 45f},{90f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 90f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 180f},{0f, 180f},{0f, 90f},{90f, 270f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f}},
            {{90f, 270f},{180f, 270f},{0f, 180f},{0f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f}},
            {{270f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 270f},{45f, 45f},{180f, 270f},{0f, 270f}}},{//3
            {{90f, 180f},{0f, 90f},{45f, 45f},{90f, 180f},{0f, 90f},{45f, 45f},{90f, 180f},{0f, 90f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f}},
            {{90f, 270f},{180f, 270f},{0f, 180f},{0f, 270f},{180f, 270f},{0f, 180f},{0f, 270f},{90f, 270f}},
            {{270f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 270f}}},{ //4
            {{90f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 90f},{45f, 45f},{45f, 45f},{45f, 45f}},
            {{180f, 270f},{0f, 180f},{0f, 180f},{0f, 90f},{90f, 270f},{45f, 45f},{45f, 45f},{45f, 45f}},
            {{45f, 45f},{45f, 45f},{45f, 45f},{90f, 270f},{90f, 270f},{45f, 45f},{45f, 45f},{45f, 45f}},
            {{90f, 180f},{0f, 180f},{0f, 180f},{0f, 270f},{180f, 270f},{0f, 180f},{0f, 180f},{0f, 90f}},
            {{180f, 270f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 270f}}},{ //5
            {{90f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 90f},{45f, 45f},{90f, 180f},{0f, 90f}},
            {{90f, 270f},{90f, 180f},{0f, 180f},{0f, 90f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{180f, 270f},{0f, 180f},{0f, 270f},{90f, 270f}},
            {{270f, 180f},{0f, 270f},{45f, 45f},{180f, 270f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 270f}}},{ //6
            {{90f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 90f}},
            {{90f, 270f},{90f, 180f},{0f, 180f},{0f, 90f},{90f, 180f},{0f, 180f},{0f, 90f},{90f, 270f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{180f, 270f},{0f, 180f},{0f, 270f},{90f, 270f}},
            {{270f, 180f},{0f, 270f},{45f, 45f},{180f, 270f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 270f}}},{ //7
            {{90f, 180f},{0f, 90f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f},{45f, 45f}},
            {{90f, 270f},{180f, 270f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 90f}},
            {{270f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 270f}}},{ //8
            {{90f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 90f}},
            {{90f, 270f},{90f, 180f},{0f, 180f},{0f, 90f},{90f, 180f},{0f, 180f},{0f, 90f},{90f, 270f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f}},
            {{90f, 270f},{180f, 270f},{0f, 180f},{0f, 270f},{180f, 270f},{0f, 180f},{0f, 270f},{90f, 270f}},
            {{270f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 270f}}},{ //9
            {{90f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 90f},{45f, 45f},{90f, 180f},{0f, 90f}},
            {{90f, 270f},{90f, 180f},{0f, 180f},{0f, 90f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f}},
            {{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f},{45f, 45f},{90f, 270f},{90f, 270f}},
            {{90f, 270f},{180f, 270f},{0f, 180f},{0f, 270f},{180f, 270f},{0f, 180f},{0f, 270f},{90f, 270f}},
            {{270f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 180f},{0f, 270f}}}};

    public MyView(Context context, float w, float h) {
        super(context);
        this.w = w;
        this.h = h;
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        setBackgroundColor(Color.TRANSPARENT);
        this.setZOrderOnTop(true);
        this.getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);
        index1 = 0;
        index2 = 5;
        index3 = 12;
        index4 = 17;
        // Dials sit abstand apart, and the radius is half of 90% of that spacing, so neighbours do
        // not touch. For w = 1080, abstand is about 44.2 and radius about 22.1. The 22 columns
        // span 0.9w, so startX leaves a 5% left margin with the first centre one radius further
        // in, and startY centres the 8 rows vertically.
        float radius = 0.5f * 0.9f * w/22f;
        float abstand = 0.9f * w/22f;
        uhren = new Uhr[22][8];
        float startX = 0.05f*w + radius;
        float startY = 0.5f*(h - 8*abstand) + radius;
        //Füllt das Uhrenarray
        for(int i=0; i<22; i++){
            for(int j=0; j<8; j++){
                uhren[i][j] = new Uhr(startX + (i)*abstand, startY + (j)*abstand, radius);
            }
        }
        //Sorgt dafür, dass die richtige Startposition bei den Punkten eingestellt ist
        for(int i=0; i<22; i++){
            for(int j=0; j<8; j++){
                float angle1;
                float angle2;
                // Only columns 10 and 11 keep their angles from this loop, because the digit loops
                // below overwrite every other column. Rows 2 to 5 of these two columns get paired
                // angles, and rows 0, 1, 6 and 7 get 45 and 45.
                if(i == 10){
                    switch (j) {
                        case 0:
                        case 1:
                        case 6:
                        case 7:
                            angle1 = 45.0f;
                            angle2 = 45.0f;
                            break;
                        case 2:
                        case 4:
                            angle1 = 90.0f;
                            angle2 = 180.0f;
                            break;
                        case 3:
                        case 5:
                            angle1 = 0.0f;
                            angle2 = 90.0f;
                            break;
                        default:
                            angle1 = 0.0f;
                            angle2 = 0.0f;
                            break;
                    }
                }
                else{
                    // This branch also gives column 11 its starting values, so the switch below,
                    // which has no default case, still leaves both angles assigned as Java
                    // requires.
                    angle1 = 0.0f;
                    angle2 = 0.0f;
                }
                if(i == 11){
                    switch (j) {
                        case 0:
                        case 1:
                        case 6:
                        case 7:
                            angle1 = 45.0f;
                            angle2 = 45.0f;
                            break;
                        case 2:
                        case 4:
                            angle1 = 270.0f;
                            angle2 = 180.0f;
                            break;
                        case 3:
                        case 5:
                            angle1 = 0.0f;
                            angle2 = 270.0f;
                            break;
                    }
                }
                uhren[i][j].update(angle1, angle2);
            }
        }
        anzeige = new int[4];
        df = new SimpleDateFormat("HH:mm:ss");
        dateobj = new Date();
        // Characters 0, 1, 3 and 4 of HH:mm:ss are the four digits, so at 09:47:13 anzeige becomes
        // 0, 9, 4, 7.
        String current = df.format(dateobj);
        anzeige[0] = Character.getNumericValue(current.charAt(0));
        anzeige[1] = Character.getNumericValue(current.charAt(1));
        anzeige[2] = Character.getNumericValue(current.charAt(3));
        anzeige[3] = Character.getNumericValue(current.charAt(4));
        //Stellt die Uhren entsprechend ein
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 8; j++) {
                // These dials are set directly with update and not through a transition, so the
                // first frame already shows the current time.
                uhren[index1 + i][j].update(zahlen[anzeige[0]][i][j][0], zahlen[anzeige[0]][i][j][1]);
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 8; j++) {
                uhren[index2 + i][j].update(zahlen[anzeige[1]][i][j][0], zahlen[anzeige[1]][i][j][1]);
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 8; j++) {
                uhren[index3 + i][j].update(zahlen[anzeige[2]][i][j][0], zahlen[anzeige[2]][i][j][1]);
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 8; j++) {
                uhren[index4 + i][j].update(zahlen[anzeige[3]][i][j][0], zahlen[anzeige[3]][i][j][1]);
            }
        }
        transitionDauer = 5; //hier wird bestimmt, wie lange die Transition (in Sekunden) dauert. Sollte immer gleich oder kleiner als 60 sein, damit die Berechnungen funktionieren, die dafür gebraucht werden.
        // The cast applies to transitionDauer before the multiplication, so 5 gives 150 frames,
        // about 5 seconds at one frame every 33 ms. A fractional duration such as 2.5 would be cut
        // to 2 and give 60 frames.
        transiSteps = (int)transitionDauer * 30;
        transi = false;
        step = 0;
    }

    public void draw() {
        Canvas canvas = getHolder().lockCanvas();
        // Null once the surface is gone: timer.cancel() does not wait for a draw under way.
        if (canvas == null) return;
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.save();
        //Prüft ständig, ob eine Minutenwechsel bevorsteht.
        if (!transi) {
            dateobj = new Date();
            // With transitionDauer at 5 this fires once the seconds reach 55. At 09:47:55,
            // initTransition then targets 09:48, so the hands arrive around the minute change. The
            // test runs only while no transition is running.
            if (Integer.parseInt(df.format(dateobj).substring(6, 8)) >= 60.0f - transitionDauer) {
                transi = true;
                step = 0;
                initTransition();
            } else if (!df.format(dateobj).startsWith(
                    "" + anzeige[0] + anzeige[1] + ":" + anzeige[2] + anzeige[3])) {
                // The digits shown are out of date, as after a pause: glide to the current minute,
                // the one after a minute ago.
                dateobj = new Date(dateobj.getTime() - 60000);
                // For example, if anzeige holds 09:47 and the time is 10:02:20, dateobj becomes
                // 10:01:20 and initTransition targets 10:02.
                transi = true;
                step = 0;
                initTransition();
            }
        }
        if (transi) {
            //aktualisiert die einzelnen Uhren
            if (step < transiSteps) {
                step++;
                for (int i = 0; i < 22; i++) {
                    for (int j = 0; j < 8; j++) {
                        uhren[i][j].updateTransition();
                    }
                }
            } else {
                step = 0;
                transi = false;
            }
        }
        //Malt die Hintergundkreise
        paint.setStrokeWidth(0);
        for (int i = 0; i < 22; i++) {
            for (int j = 0; j < 8; j++) {
                // getCircle supplies centre x, centre y and radius in that order, matching the
                // arguments drawCircle takes.
                canvas.drawCircle(uhren[i][j].getCircle()[0], uhren[i][j].getCircle()[1], uhren[i][j].getCircle()[2], paint);
            }
        }
        //Malt die Zeigerpaare
        paint.setStrokeWidth(5);
        for (int i = 0; i < 22; i++) {
            for (int j = 0; j < 8; j++) {
                // Each hand is a line drawn from the first coordinate pair of its array to the
                // second.
                canvas.drawLine(uhren[i][j].getZeiger1()[0],
                        uhren[i][j].getZeiger1()[1],
                        uhren[i][j].getZeiger1()[2],
                        uhren[i][j].getZeiger1()[3],
                        paint);
                canvas.drawLine(uhren[i][j].getZeiger2()[0],
                        uhren[i][j].getZeiger2()[1],
                        uhren[i][j].getZeiger2()[2],
                        uhren[i][j].getZeiger2()[3],
                        paint);
            }
        }
        // Posts the frame and releases the canvas lock; every return after a successful lockCanvas
        // passes through this call.
        getHolder().unlockCanvasAndPost(canvas);
    }

    //prüft welche Änderungen sich beim nächsten Minutenwechsel ergeben
    void initTransition() {
        // The base time comes from dateobj rather than the system clock, so the caller chooses it.
        // The next minute is computed by hand: 09:59 becomes 10:00, and 23:59 wraps to 00:00.
        String current = df.format(dateobj);
        int minute = Integer.parseInt(current.substring(3, 5));
        int hour = Integer.parseInt(current.substring(0, 2));
        if (minute < 59) minute++;
        else {
            if (hour < 23) hour++;
            else hour = 0;
            minute = 0;
        }
        // Splits the target into the four digits that index zahlen, so 10:00 gives 1, 0, 0, 0.
        int min10 = minute / 10;
        int min0 = minute % 10;
        int hr10 = hour / 10;
        int hr0 = hour % 10;
        int[] newAnzeige = new int[4];
        newAnzeige[0] = hr10;
        newAnzeige[1] = hr0;
        newAnzeige[2] = min10;
        newAnzeige[3] = min0;
        //Initialisiert die Transiton für jede Uhr
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 8; j++) {
                // Only the 20 digit columns receive a target here; columns 10 and 11 are never
                // passed to initTransi.
                uhren[index1 + i][j].initTransi(zahlen[newAnzeige[0]][i][j][0], zahlen[newAnzeige[0]][i][j][1], transiSteps);
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 8; j++) {
                uhren[index2 + i][j].initTransi(zahlen[newAnzeige[1]][i][j][0], zahlen[newAnzeige[1]][i][j][1], transiSteps);
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 8; j++) {
                uhren[index3 + i][j].initTransi(zahlen[newAnzeige[2]][i][j][0], zahlen[newAnzeige[2]][i][j][1], transiSteps);
            }
        }
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 8; j++) {
                uhren[index4 + i][j].initTransi(zahlen[newAnzeige[3]][i][j][0], zahlen[newAnzeige[3]][i][j][1], transiSteps);
            }
        }
        // anzeige takes the target digits as the transition starts, so the startsWith test in draw
        // already matches the target during the transition and after it.
        anzeige = newAnzeige;
    }

    public void startTimer() {
        // Each start builds a new Timer because a cancelled Timer cannot schedule again. draw
        // therefore runs on the Timer's thread, not the UI thread.
        timer = new Timer();
        task = new TimerTask(){
            @Override
            public void run() {
                draw();
            }
        };
        //ruft die Draw-Methode regelmäßig auf, 30mal/Sekunde
        timer.schedule(task, 0, 33);
    }

    public void stopTimer() {
        // Nulling the timer makes every call after the first do nothing, whether it comes from
        // onPause, onStop or surfaceDestroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The layout stays as computed from the w and h passed to the constructor, so changes to the
     * surface size are ignored.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }


    public void surfaceCreated(SurfaceHolder holder) {
        // Each creation of the surface starts a fresh Timer, so frames resume whenever the surface
        // returns after surfaceDestroyed stopped them.
        startTimer();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping here keeps the timer from scheduling further draws into a surface that no
        // longer exists.
        stopTimer();
    }
}
