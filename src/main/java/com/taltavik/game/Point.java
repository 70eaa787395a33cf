package com.taltavik.game;

/// Point structure with x, y and z components.
public final class Point {
    public static final Point ZERO = new Point();
	/// <summary>
	/// All values are intialized to 0, 0, 0.
	/// </summary>
	public Point() { this.x = this.y = this.z = 0.0f; }
	
	/// <summary>
	/// Constructs a 2D vector
	/// </summary>
	/// <param name="x">Initial x</param>
	/// <param name="y">Initial y</param>
	public Point(float x, float y) {
		this.x = x;
		this.y = y;
		this.z = 0;
	}
	
	/// <summary>
	/// Copy Constructor
	/// </summary>
	/// <param name="o">Point to clone</param>
	public Point(Point o) {
		// z is not copied and stays at its default 0.
		x = o.x;
		y = o.y;
	}
	
	/// <param name="o">Other point to copy</param>
	public final void copyFrom(Point o) { x = o.x; y = o.y; }
	
	/// <param name="x">Copy</param>
	/// <param name="y">Copy</param>
	public final void setXY(float x, float y) { this.x = x; this.y = y; }
	
	/// <summary>
	/// Horizontal component of this vector
	/// </summary>
	public float x;
	
	/// <summary>
	/// Vertical component of this vector
	/// </summary>
	public float y;
	
	/// <summary>
	/// Depth component of this vector
	/// </summary>
	public float z;
	
	/// <summary>
	/// Returns whether the given point is equal to this point, by
	/// value.
	/// </summary>
	/// <param name="o">Point to compare by value</param>
	/// <returns>Whether this point equals the specified</returns>
	public final boolean isEqualTo(Point o) { return this.x == o.x && this.y == o.y; }
    
    /// <summary>
    /// Returns string representation of this structure
    /// </summary>
    /// <returns>The string.</returns>
    @Override
    public final String toString() { return "(" + this.x + ", " + this.y + ", " + this.z + ")"; }
	
	/// <summary>
	/// Determines if the point lies on the same side of every edge of the polygon
	/// </summary>
	/// <param name="p">Point</param>
	/// <param name="polygon">Polygon defined by set of Points (vertices)</param>
	/// <returns>Whether the point is conatined within the polygon</returns>
	public static boolean isInsidePolygon(Point p, Point[] polygon) {
		// True only when the point lies strictly on the positive side of every edge. That holds
		// for convex polygons whose vertices are listed counterclockwise with y up. Points on an
		// edge or clockwise vertex order give false. An empty polygon gives true because 0 equals
		// length 0.
		boolean result = false;
		int j = polygon.length - 1;   
		int positiveSides = 0;
		for (int i = 0; i < polygon.length; i++) {   
			if (    (polygon[i].x - polygon[j].x) * (p.y - polygon[j].y)
					- (polygon[i].y - polygon[j].y) * (p.x - polygon[j].x) > 0) {
				positiveSides++;
			}
			j = i;
		}
		
		if (positiveSides == polygon.length) {
			result = true;
		}
	    return result;
	}
	
	/**
	 * Moves each axis by speed independently and snaps to any target axis it reaches or passes.
	 * pos is changed in place and returned. pos (0,0), target (5,20) and speed 10 give (5,10).
	 */
	public static Point moveTowards(Point pos, Point target, float speed) {
		if (!pos.isEqualTo(target)) {
			
			/// target right or left of current position, set direction
			final int x_dir = (target.x < pos.x ? -1 : +1);
			final int y_dir = (target.y < pos.y ? -1 : +1);
			
			/// move towards target location using at most current speed
			pos.x += (x_dir * speed);
			pos.y += (y_dir * speed);
			
			/// stop at the target x when it is reached or passed
			if ((x_dir == 1 && pos.x >= target.x) || (x_dir == -1 && pos.x <= target.x)) {
				pos.x = target.x;
			}

			/// stop at the target y when it is reached or passed
			if ((y_dir == 1 && pos.y >= target.y) || (y_dir == -1 && pos.y <= target.y)) {
				pos.y = target.y;
			}
		}
		return pos;
			
	}
}
