/*
 * Moves a point outward in a straight line from its start. The constructor picks one of 360
 * whole-degree directions and a color value from 0 to 3. Each move call adds 2 to 5 px of
 * distance, depending on color, and recomputes x and y from the start point.
 */
package com.renvomex;

import java.util.Random;

public class Stars_effect
{
    public double direction;
    public double directionCosine;
    public double directionSine;

    public static final int NO_OF_DIRECTION = 360;

    public double beta = 255;
    public int initX, initY, x, y, sx, sy, distFromOrigin = 0,color;

    public Stars_effect(int xt,
            int yt)
    {
        init(xt, yt, -1);
        direction = (2 * Math.PI * new Random().nextInt(NO_OF_DIRECTION) / NO_OF_DIRECTION);
        directionCosine = Math.cos(direction);
        directionSine = Math.sin(direction);
        color=new Random().nextInt(4);
    }

    public void init(int a, int b, int count)
    {
        distFromOrigin = 0;
        x = a;
        initX = a;
        y = b;
        initY = b;
    }

    /**
     * For example, color 2 with a 90 degree direction keeps x at initX and puts y at initY + 12
     * after three moves. A color outside 0 to 3 keeps the point at its start.
     */
    public void move()
    {
        
        if (color==3) {
            distFromOrigin += 5;
            x = (int) (initX + (distFromOrigin * directionCosine));
            y = (int) (initY + (distFromOrigin * directionSine));
       		
       } 
        else if(color ==2 ){
                distFromOrigin += 4;
                x = (int) (initX + (distFromOrigin * directionCosine));
                y = (int) (initY + (distFromOrigin * directionSine));
        }
        else if(color ==1 ){
        	distFromOrigin += 3;
            x = (int) (initX + (distFromOrigin * directionCosine));
            y = (int) (initY + (distFromOrigin * directionSine));
    	}
        else if(color ==0){
        	distFromOrigin += 2;
            x = (int) (initX + (distFromOrigin * directionCosine));
            y = (int) (initY + (distFromOrigin * directionSine));
        }
        else {
            distFromOrigin = 0;
            x = (int) (initX + (distFromOrigin * directionCosine));
            y = (int) (initY + (distFromOrigin * directionSine));
        }

    }
}
