/*
 * Draws a wall of 34 by 8 small two-handed clocks on a transparent SurfaceView, whose hand angles
 * spell the current time as HH:MM:SS. Each digit is five clock columns wide, and two fixed
 * two-column separators sit between the pairs. The constructor lays out the grid from the given
 * width and height, sets the separators and shows the time read at construction. Once the surface
 * exists, a Timer calls draw about every 33 ms on its own thread. Shortly before each new second,
 * draw calls initTransition to give every digit clock the angles of the next second, and the
 * following frames call updateTransition on every clock.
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

public class MyViewWithSeconds extends SurfaceView implements
		SurfaceHolder.Callback {

	/**
	 * Null before the first startTimer and again after stopTimer.
	 */
	private Timer timer  = null;
	private TimerTask task  = null;
	/**
	 * Width and height given by the creator; only the constructor uses them, for the layout.
	 */
	float w,h;
	private Paint paint;
	/**
	 * First grid column of each of the six digits: hours at 0 and 5, minutes at 12 and 17, seconds
	 * at 24 and 29. The separators fill columns 10-11 and 22-23, so the 34 columns are covered
	 * exactly.
	 */
	int index1;
	int index2;
	int index3;
	int index4;
	int index5;
	int index6;
	/**
	 * Indexed [column][row], 34 by 8, the same column-then-row order as each digit in zahlen.
	 */
	Uhr[][] uhren;
	/**
	 * The pattern HH:mm:ss:SSS puts the time digits at fixed character positions 0, 1, 3, 4, 6 and
	 * 7 and the milliseconds at 9 to 11.
	 */
	DateFormat df;
	/**
	 * Set by draw just before it calls initTransition, which reads it, so the next second is
	 * computed from the same instant whose milliseconds started the transition.
	 */
	Date dateobj;
	/**
	 * In seconds; with the 33 ms timer period, transiSteps = (int)(0.3 * 30) = 9 frames, about 0.3
	 * s.
	 */
	float transitionDauer;
	boolean transi;
	/**
	 * step counts the frames of the running transition, from 0 up to transiSteps.
	 */
	int transiSteps;
	int step;
	// hand angles of every clock for the digits 0-9, 5 columns of 8 clocks each
	float[][][][] zahlen = new float[][][][] {
			
			{
				{{90,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,90}},
				{{90,270},{90,180},{0,180},{0,180},{0,180},{0,180},{0,90},{90,270}},
				{{90,270},{90,270},{45,45},{45,45},{45,45},{45,45},{90,270},{90,270}},
				{{90,270},{180,270},{0,180},{0,180},{0,180},{0,180},{0,270},{90,270}},
				{{270,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,270}},
			},
			{
				{{45,45},{45,45},{45,45},{45,45},{45,45},{45,45},{45,45},{45,45}},
				{{90,180},{0,90},{45,45},{45,45},{45,45},{45,45},{45,45},{45,45}},
				{{90,270},{180,270},{0,180},{0,180},{0,180},{0,180},{0,180},{0,90}},
				{{270,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,270}},
				{{45,45},{45,45},{45,45},{45,45},{45,45},{45,45},{45,45},{45,45}},
			},		
			{
				{{90,180},{0,90},{45,45},{90,180},{0,180},{0,180},{0,180},{0,90}},
				{{90,270},{90,270},{45,45},{90,270},{90,180},{0,180},{0,90},{90,270}},
				{{90,270},{90,270},{45,45},{90,270},{90,270},{45,45},{90,270},{90,270}},
				{{90,270},{180,270},{0,180},{0,270},{90,270},{45,45},{90,270},{90,270}},
				{{270,180},{0,180},{0,180},{0,180},{0,270},{45,45},{180,270},{0,270}},
			},
			{
				{{90,180},{0,90},{45,45},{90,180},{0,90},{45,45},{90,180},{0,90}},
				{{90,270},{90,270},{45,45},{90,270},{90,270},{45,45},{90,270},{90,270}},
				{{90,270},{90,270},{45,45},{90,270},{90,270},{45,45},{90,270},{90,270}},
				{{90,270},{180,270},{0,180},{0,270},{180,270},{0,180},{0,270},{90,270}},
				{{270,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,270}},
			},
			{
				{{90,180},{0,180},{0,180},{0,180},{0,90},{45,45},{45,45},{45,45}},
				{{180,270},{0,180},{0,180},{0,90},{90,270},{45,45},{45,45},{45,45}},
				{{45,45},{45,45},{45,45},{90,270},{90,270},{45,45},{45,45},{45,45}},
				{{90,180},{0,180},{0,180},{0,270},{180,270},{0,180},{0,180},{0,90}},
				{{180,270},{0,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,270}},
			},
			{
				{{90,180},{0,180},{0,180},{0,180},{0,90},{45,45},{90,180},{0,90}},
				{{90,270},{90,180},{0,180},{0,90},{90,270},{45,45},{90,270},{90,270}},
				{{90,270},{90,270},{45,45},{90,270},{90,270},{45,45},{90,270},{90,270}},
				{{90,270},{90,270},{45,45},{90,270},{180,270},{0,180},{0,270},{90,270}},
				{{270,180},{0,270},{45,45},{180,270},{0,180},{0,180},{0,180},{0,270}},
			},
			{
				{{90,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,90}},
				{{90,270},{90,180},{0,180},{0,90},{90,180},{0,180},{0,90},{90,270}},
				{{90,270},{90,270},{45,45},{90,270},{90,270},{45,45},{90,270},{90,270}},
				{{90,270},{90,270},{45,45},{90,270},{180,270},{0,180},{0,270},{90,270}},
				{{270,180},{0,270},{45,45},{180,270},{0,180},{0,180},{0,180},{0,270}},
			},
			{
				{{90,180},{0,90},{45,45},{45,45},{45,45},{45,45},{45,45},{45,45}},
				{{90,270},{90,270},{45,45},{45,45},{45,45},{45,45},{45,45},{45,45}},
				{{90,270},{90,270},{45,45},{45,45},{45,45},{45,45},{45,45},{45,45}},
				{{90,270},{180,270},{0,180},{0,180},{0,180},{0,180},{0,180},{0,90}},
				{{270,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,270}},
			},
			{
				{{90,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,90}},
				{{90,270},{90,180},{0,180},{0,90},{90,180},{0,180},{0,90},{90,270}},
				{{90,270},{90,270},{45,45},{90,270},{90,270},{45,45},{90,270},{90,270}},
				{{90,270},{180,270},{0,180},{0,270},{180,270},{0,180},{0,270},{90,270}},
				{{270,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,270}},
			},
			{
				{{90,180},{0,180},{0,180},{0,180},{0,90},{45,45},{90,180},{0,90}},
				{{90,270},{90,180},{0,180},{0,90},{90,270},{45,45},{90,270},{90,270}},
				{{90,270},{90,270},{45,45},{90,270},{90,270},{45,45},{90,270},{90,270}},
				{{90,270},{180,270},{0,180},{0,270},{180,270},{0,180},{0,270},{90,270}},
				{{270,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,180},{0,270}},
			},
	};
	public MyViewWithSeconds(Context context, float w, float h) {
		super(context);
		this.w=w;
		this.h=h;
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		setBackgroundColor(Color.TRANSPARENT);
		this.setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		getHolder().addCallback(this);
		
		index1=0;
		index2=5;
		index3=12;
		index4=17;
		index5=24;
		index6=29;
		
		// Each clock fills a square of side seite, and 34 of them span 90% of the width, leaving
		// 5% at each side. For w = 1080, seite = 972 / 34 ≈ 28.6 and r ≈ 14.3, so neighbouring
		// circles touch.
		float seite = w*0.9f/34;
		uhren = new Uhr[34][8];
		float x1 = w*0.05f+seite/2;
		// Centres the 8 rows vertically; for example, h = 600 gives y1 = (600 - 228.7) / 2 + 14.3
		// ≈ 200.
		float y1 = (h-seite*8)*0.5f+seite*0.5f;
		float r = seite*0.5f;
		for(int i=0; i<34; i++) {
			for(int k=0; k<8; k++) {
				uhren[i][k]= new Uhr(x1+i*seite,y1+k*seite,r);
			}
		}
		
		// Only the separator columns get fixed angles here: a pattern in rows 2 to 5 and 45/45
		// elsewhere, as in the blank cells of zahlen. Every other column starts at 0/0 and is
		// overwritten by a digit below.
		float alpha1;
		float alpha2;
		for(int i=0; i<34; i++) {
			for(int k=0; k<8; k++) {
				alpha1=0;
				alpha2=0;
				if(i==10 || i==22) {
					switch(k) {
					case 0:
						alpha1=45;
						alpha2=45;
						break;
					case 1:
						alpha1=45;
						alpha2=45;
						break;
					case 2:
						alpha1=90;
						alpha2=180;
						break;
					case 3:
						alpha1=0;
						alpha2=90;
						break;
					case 4:
						alpha1=90;
						alpha2=180;
						break;
					case 5:
						alpha1=0;
						alpha2=90;
						break;
					case 6:
						alpha1=45;
						alpha2=45;
						break;
					case 7:
						alpha1=45;
						alpha2=45;
						break;
					}
				}
				if(i==11 || i==23) {
					switch(k) {
					case 0:
						alpha1=45;
						alpha2=45;
						break;
					case 1:
						alpha1=45;
						alpha2=45;
						break;
					case 2:
						alpha1=270;
						alpha2=180;
						break;
					case 3:
						alpha1=0;
						alpha2=270;
						break;
					case 4:
						alpha1=270;
						alpha2=180;
						break;
					case 5:
						alpha1=0;
						alpha2=270;
						break;
					case 6:
						alpha1=45;
						alpha2=45;
						break;
					case 7:
						alpha1=45;
						alpha2=45;
						break;
					}
				}
				uhren[i][k].update(alpha1,alpha2);
			}
		}
		
		// Character.getNumericValue turns each digit character into 0 to 9, which then indexes
		// zahlen.
		df  = new SimpleDateFormat("HH:mm:ss:SSS");
		dateobj = new Date();
		String time = df.format(dateobj);
		int h1 = Character.getNumericValue(time.charAt(0));
		int h2 = Character.getNumericValue(time.charAt(1));
		int m1 = Character.getNumericValue(time.charAt(3));
		int m2 = Character.getNumericValue(time.charAt(4));
		int s1 = Character.getNumericValue(time.charAt(6));
		int s2 = Character.getNumericValue(time.charAt(7));
		
		// Sets the six digits directly, without a transition, so the first frame already shows the
		// time.
		for(int i=0; i<5; i++) {
			for(int k=0; k<8; k++) {
				uhren[i+index1][k].update(zahlen[h1][i][k][0],zahlen[h1][i][k][1]);
			}
		}
		for(int i=0; i<5; i++) {
			for(int k=0; k<8; k++) {
				uhren[i+index2][k].update(zahlen[h2][i][k][0],zahlen[h2][i][k][1]);
			}
		}
		for(int i=0; i<5; i++) {
			for(int k=0; k<8; k++) {
				uhren[i+index3][k].update(zahlen[m1][i][k][0],zahlen[m1][i][k][1]);
			}
		}
		for(int i=0; i<5; i++) {
			for(int k=0; k<8; k++) {
				uhren[i+index4][k].update(zahlen[m2][i][k][0],zahlen[m2][i][k][1]);
			}
		}
		for(int i=0; i<5; i++) {
			for(int k=0; k<8; k++) {
				uhren[i+index5][k].update(zahlen[s1][i][k][0],zahlen[s1][i][k][1]);
			}
		}
		for(int i=0; i<5; i++) {
			for(int k=0; k<8; k++) {
				uhren[i+index6][k].update(zahlen[s2][i][k][0],zahlen[s2][i][k][1]);
			}
		}
		transitionDauer=0.3f;
		transi=false;
		transiSteps=(int)(transitionDauer*30);
		step=0;
		
	}
	
	/**
	 * Runs on the Timer thread once per period. It clears the surface, starts or advances a
	 * transition, then draws all circles and after them all hands, so the hands lie on top.
	 */
	public void draw() {
		Canvas canvas = getHolder().lockCanvas();
		// Null once the surface is gone: timer.cancel() does not wait for a draw under way.
		if(canvas == null) return;
        // CLEAR mode wipes the previous frame to full transparency; drawing Color.TRANSPARENT in
        // the default mode would leave the old frame visible.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.save();
        
        if(!transi) {
    		dateobj = new Date();
    		int mil = Integer.parseInt(df.format(dateobj).substring(9, 12));
    		// start moving the hands to the next second shortly before it begins
    		if(mil >= (1-transitionDauer)*1000) {
    			transi=true;
    			step=0;
    			initTransition();
    		}
        }
        if(transi) {
        	// Every frame of a transition, including the one that started it, advances each clock
        	// once. After transiSteps frames, one more frame only clears transi, and the frame
        	// after that checks the milliseconds again.
        	if(step<transiSteps) {
        		step++;
        		for(int i=0;i<34; i++) {
        			for(int k=0; k<8; k++) {
        				uhren[i][k].updateTransition();
        			}
        		}
        	}
        	else {
        		step=0;
        		transi=false;
        	}
        }
     // make the circle
        paint.setStrokeWidth(0);
        for(int i=0;i<34; i++) {
			for(int k=0; k<8; k++) {
				canvas.drawCircle(uhren[i][k].getCircle()[0], uhren[i][k].getCircle()[1], uhren[i][k].getCircle()[2], paint);
			}
		}
		
		// The hands use 5 px strokes. getZeiger1 and getZeiger2 give start and end coordinates in
		// drawLine's argument order.
		paint.setStrokeWidth(5);
		for(int i=0;i<34; i++) {
			for(int k=0; k<8; k++) {
        		canvas.drawLine(uhren[i][k].getZeiger1()[0], uhren[i][k].getZeiger1()[1], uhren[i][k].getZeiger1()[2], uhren[i][k].getZeiger1()[3], paint);
        		canvas.drawLine(uhren[i][k].getZeiger2()[0], uhren[i][k].getZeiger2()[1], uhren[i][k].getZeiger2()[2], uhren[i][k].getZeiger2()[3], paint);
        	}
		}
		
		// Every path that obtained a canvas must reach this call, which posts the frame and
		// releases the canvas.
		getHolder().unlockCanvasAndPost(canvas);
	}
	
	/**
	 * Computes the time one second after dateobj, carrying through minutes and hours and wrapping
	 * 23:59:59 to 00:00:00. For example, 12:59:59 becomes 13:00:00, giving the digits 1, 3, 0, 0,
	 * 0, 0. Each digit clock then receives its target angles and transiSteps, the number of frames
	 * draw will spend on the move.
	 */
	void initTransition() {
		String time = df.format(dateobj);
		int s = Integer.parseInt(time.substring(6, 8));
		int m = Integer.parseInt(time.substring(3, 5));
		int h = Integer.parseInt(time.substring(0, 2));
		if (s < 59)
			s++;
		else if (m < 59) {
			m++;
			s = 0;
		} else {
			if (h < 23)
				h++;
			else {
				h = 0;
			}
			m = 0;
			s = 0;
		}

		// Tens and units of each field select the digit patterns; for example, m = 7 gives m1 = 0
		// and m2 = 7.
		int h1 = h/10;
		int h2 = h%10;
		int m1 = m/10;
		int m2 = m%10;
		int s1 = s/10;
		int s2 = s%10;
		
		for (int i = 0; i < 5; i++) {
			for (int k = 0; k < 8; k++) {
				uhren[i + index1][k].initTransi(
						zahlen[h1][i][k][0],
						zahlen[h1][i][k][1],
						transiSteps
						);
			}
		}
		for (int i = 0; i < 5; i++) {
			for (int k = 0; k < 8; k++) {
				uhren[i + index2][k].initTransi(
						zahlen[h2][i][k][0],
						zahlen[h2][i][k][1],
						transiSteps
						);
			}
		}

		for (int i = 0; i < 5; i++) {
			for (int k = 0; k < 8; k++) {
				uhren[i + index3][k].initTransi(
						zahlen[m1][i][k][0],
						zahlen[m1][i][k][1],
						transiSteps
						);
			}
		}
		for (int i = 0; i < 5; i++) {
			for (int k = 0; k < 8; k++) {
				uhren[i + index4][k].initTransi(
						zahlen[m2][i][k][0],
						zahlen[m2][i][k][1],
						transiSteps
						);
			}
		}

		for (int i = 0; i < 5; i++) {
			for (int k = 0; k < 8; k++) {
				uhren[i + index5][k].initTransi(
						zahlen[s1][i][k][0],
						zahlen[s1][i][k][1],
						transiSteps
						);
			}
		}
		for (int i = 0; i < 5; i++) {
			for (int k = 0; k < 8; k++) {
				uhren[i + index6][k].initTransi(
						zahlen[s2][i][k][0],
						zahlen[s2][i][k][1],
						transiSteps
						);
			}
		}
	}
	
	/**
	 * Schedules draw with no delay and a 33 ms period, about 30 frames per second, which is the
	 * rate transiSteps assumes. surfaceCreated calls this, so drawing starts only once a surface
	 * exists.
	 */
	public void startTimer() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				draw();
			}
		};
		timer.schedule(task, 0,33); 
	}
	
	/**
	 * Cancelling stops later runs. Setting the field to null makes repeated calls do nothing, and
	 * a later startTimer builds a fresh Timer.
	 */
	public void stopTimer() {
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }
	
	/**
	 * Size changes are ignored; the layout was fixed from w and h in the constructor.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startTimer();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops drawing before the surface goes away. A draw already under way finds no canvas
		// and returns.
		stopTimer();
	}
}
