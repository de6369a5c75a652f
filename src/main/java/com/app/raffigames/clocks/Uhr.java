/*
 * Models a clock face as a circle with two hands, each kept as an angle in degrees and turned into
 * an end point on the circle. Angles are set directly by update(deg1, deg2), stepped towards
 * targets prepared by initTransi and applied by updateTransition, or turned 2 degrees at a time by
 * circling.
 */
package com.app.raffigames.clocks;

public class Uhr {

    private float posX;
    private float posY;
    private float radius;
    /**
     * End points of hand one (x2,y2) and hand two (x3,y3), recomputed from deg1 and deg2 by each
     * update.
     */
    private float x2,y2;
    private float x3,y3;
    private float deg1, deg2;
    private float deg1Aim,deg2Aim;
    private boolean stepClockwise1,stepClockwise2;
    private float stepAmount1, stepAmount2;
    private float stepCounter;

    public Uhr(float posX, float posY, float radius){
        this.posX = posX;
        this.posY = posY;
        this.radius = radius;

        // Hand one ends at (posX+radius, posY); hand two ends straight above the centre.
        deg1 = 90;
        deg2=360;
        update(deg1,deg2);
    }

    /*Getter*/
    public float[] getCircle(){ return new float[]{posX,posY,radius};}
    public float[] getZeiger1(){ return new float[]{posX, posY, x2, y2};}
    public float[] getZeiger2(){ return new float[]{posX, posY, x3,y3};}


    // Schrittweite und Richtung je Zeiger für den Übergang zu den Zielwinkeln
    public void initTransi(float deg1Aim,float deg2Aim, float steps){
        this.deg1Aim = deg1Aim;
        this.deg2Aim = deg2Aim;

        stepCounter = 0;

        // Each hand stores a direction flag and a positive step size: deg1 90 to aim 180 over 45
        // steps gives stepAmount1 2, increasing. steps must be nonzero.
        if (this.deg1Aim>deg1){
            stepClockwise1 = true;
            stepAmount1 = (this.deg1Aim-deg1)/steps;
        } else{
            stepClockwise1 = false;
            stepAmount1 = (deg1-this.deg1Aim)/steps;
        }

        if (this.deg2Aim>deg2){
            stepClockwise2 = true;
            stepAmount2 = (this.deg2Aim-deg2)/steps;
        } else{
            stepClockwise2 = false;
            stepAmount2 = (deg2-this.deg2Aim)/steps;
        }
    }

    public void updateTransition(){
        // The angles reach the aims only after exactly steps calls, since nothing here stops at
        // them.
        stepCounter++;
        if (stepClockwise1){
            deg1 = deg1 + stepAmount1;
        } else{
            deg1 = deg1 - stepAmount1;
        }

        if (stepClockwise2){
            deg2 = deg2 + stepAmount2;
        } else{
            deg2 = deg2 - stepAmount2;
        }
        update();
    }

    public void update(float deg1, float deg2){
        this.deg1 = deg1;
        this.deg2 = deg2;

        // Zero degrees points up, towards smaller y.
        x2 = (float) (posX + radius*(Math.sin(Math.toRadians(this.deg1))));
        y2 = (float) (posY - radius*(Math.cos(Math.toRadians(this.deg1))));
        x3 = (float) (posX + radius*(Math.sin(Math.toRadians(this.deg2))));
        y3 = (float) (posY - radius*(Math.cos(Math.toRadians(this.deg2))));
    }

    public void update(){
        x2 = (float) (posX + radius*(Math.sin(Math.toRadians(deg1))));
        y2 = (float) (posY - radius*(Math.cos(Math.toRadians(deg1))));
        x3 = (float) (posX + radius*(Math.sin(Math.toRadians(deg2))));
        y3 = (float) (posY - radius*(Math.cos(Math.toRadians(deg2))));
    }

    void circling(){
        // 358 becomes 360, and the next call wraps it to 0.
        if (deg1 <360f){
            deg1 = deg1 + 2f;
        }else{
            deg1 = 0f;
        }
        if (deg2 <360f){
            deg2 = deg2 + 2f;
        }else{
            deg2 = 0f;
        }
        update();
    }

}
