package com.taltavik.game;

/// Collision bounds rectangle for game objects.
public final class BoundsRect {
    
    /// rectangle bounds
    public int		top = -1;
    public int		bottom = -1;
    public int		right = -1;
    public int		left = -1;
	
	/// Constructor
	public BoundsRect(GameObject owner, int horizontalPadding, int verticalPadding) {
		setBounds(owner, horizontalPadding, verticalPadding);
	}
    
    /**
     * Both sizes are taken after padding, so they are smaller than the frame whenever padding is
     * non-zero.
     */
    public final int width() { return right - left; }
    public final int height() { return top - bottom; }
	
	/// sets bound rectangle, shrunk by the given padding percentages
	public final void setBounds(GameObject owner, int horizontalPadding, int verticalPadding) {
		
		/// current animation frame size
		int width = owner.animator.getWidth();
		int height = owner.animator.getHeight();
		
		/// calculate rectangle centered on the owner's position
		int x_left = (int)owner.position.x - ((int)(width / 2));
		// Integer halving drops the odd pixel: a frame 33 wide gives 16 on each side, so the
		// rectangle is 32 wide.
		int x_right = (int)owner.position.x + ((int)(width / 2));
		int y_bottom = (int)owner.position.y - ((int)(height / 2));
		int y_top = (int)owner.position.y + ((int)(height / 2));

		
		/// store rectangle
        this.left = x_left;
        this.right = x_right;
        this.bottom = y_bottom;
        this.top = y_top;
		int rectWidth = (this.right - this.left);
		int rectHeight = (this.top - this.bottom);
        // Each side moves inward by half the padding percentage. Width 100 with padding 20 moves
        // each edge by 100*20/2/100 = 10, leaving 80. Multiplying before dividing keeps small
        // paddings from truncating to 0.
        this.left += (rectWidth * horizontalPadding) / 2 / 100;
        this.right -= (rectWidth * horizontalPadding) / 2 / 100;
        this.bottom += (rectHeight * verticalPadding) / 2 / 100;
        this.top -= (rectHeight * verticalPadding) / 2 / 100;
	}
    
    /// Returns string representation of rect for debugging purposes
    @Override
    public final String toString() { return "Rect: " + this.left + "," + this.right + "," + this.bottom + "," + this.top; }
}
