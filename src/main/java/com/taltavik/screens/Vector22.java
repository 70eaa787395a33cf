package com.taltavik.screens;

/**
 * 2-dimensional vector with float members
 */
public final class Vector22 
{
    public float x, y;

    /**
     * Creates a new vector with x and y values as provided
     */
    public Vector22(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Creates a new vector with x and y values = 1
     */
    public Vector22()
    {
        // Defaults to (1, 1), not zero.
        x = 1;
        y = 1;
    }

    /**
     * Creates a new vector with the same values as in given vector
     */
    public Vector22(final Vector22 src)
    {
        x = src.x;
        y = src.y;
    }
    
    /**
     * Gets the length of the vector
     */
    private float length()
    {
        return (float)Math.sqrt(x * x + y * y);
    }
    
    /**
     * Moves the current vector towards the specified target vector.
     * Returns true once the remaining distance to the target is below
     * 60% (interactive) or 45% of the start-to-target distance.
     */
    public static boolean moveToward(Vector22 current, Vector22 start, Vector22 target, float maxDistanceDelta)
    {
        // The step direction is start to target, not current to target, so every call moves along
        // the same line. E.g. a 100-long path in interactive mode reports true once current is
        // under 60 from the target.
        boolean nearTarget = true;
        
        Vector22 direction = subtract(target,start);

        // Normalize unless it is a zero vector
        if (!(direction.x == 0 && direction.y == 0))
        {
            // When start equals target, step stays zero and current only moves by the snap. The
            // result is then always false, since 0 < 0 fails.
            float invLength = 1 / (float)Math.sqrt(direction.x * direction.x + direction.y * direction.y);
            direction.x *= invLength;
            direction.y *= invLength;
        }
        Vector22 step = new Vector22();
        step.x = direction.x * maxDistanceDelta;
        step.y = direction.y * maxDistanceDelta;
        
        // Snaps onto the target when closer than one step, so it never overshoots.
        if (subtract(target,current).length() < maxDistanceDelta)
        {
            current.x = target.x;
            current.y = target.y;
        }
        else
        {
            current.x += step.x;
            current.y += step.y;
        }
        
        if (MenuScreen.interactive)
        {
            if (!(subtract(current,target).length() < ((subtract(start,target).length())*60)/100))
            {
                nearTarget = false;
            }
        }
        else
        {
            if (!(subtract(current,target).length() < ((subtract(start,target).length())*45)/100))
            {
                nearTarget = false;
            }
        }
        return nearTarget;
    }
    
    //======================================================================================================================================================
    /**
     * Substract one vector to another
     */
    private static Vector22 subtract(final Vector22 lhs, final Vector22 rhs)
    {
        return new Vector22(lhs.x - rhs.x, lhs.y - rhs.y);
    }

}
