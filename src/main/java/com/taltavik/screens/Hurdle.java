/*
 * Models one obstacle whose look, size and behaviour come from a numeric bitmap id. The
 * constructor picks a Spine skeleton for ids 456, 481 and 483, or sprite frames for the rest, then
 * sets origin, passability, drift speed and bounds, and plays a sound for the moving types. Each
 * update moves it with the player's scroll deltas plus its own drift, flags it for removal once
 * far off the left edge, pulses a warning-image scale and refreshes the bounds. draw shows that
 * warning image while an incoming moving hurdle is still past the right edge, and onCollision
 * reports hits only for impassable hurdles.
 */
package com.taltavik.screens;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.engine.Bitmap2;
import com.taltavik.engine.Logger;
import com.taltavik.engine.SpineSkeleton;
import com.taltavik.engine.SpriteFrame;
import com.taltavik.game.BoundsRect;
import com.taltavik.game.GameManager;
import com.taltavik.game.GameObject;
import com.taltavik.game.GameWorld;
import com.taltavik.game.MathUtil;
import com.taltavik.game.Point;
import com.taltavik.game.SpineAnimatedEntity;
import com.taltavik.game.SpriteAnimator;

/**
 * Stores information about the hurdles in level.
 * Contains a sprite animator instance to animate the hurdle.
 * Has methods for updating, drawing and collision.
 */
public final class Hurdle extends GameObject
{
	private GameScreen gameView;
	private int hurdleType;
	private boolean isPassable;// indicates if the hurdle is passable or not.
	private int animationId;
	private boolean usesSpine;

	/**
	 * Extra leftward movement per update on top of scrolling; non-zero only for ids 479, 481 and
	 * 483.
	 */
	private float driftSpeed;

	private float bobTarget = 0.95f;// target scale
	private float bobScale = bobTarget;// current scale

	public Hurdle(final int x, final int y, final int bitmapID, final GameScreen gameView)
	{
		zOrder = 311;
		hurdleType = bitmapID;
		usesSpine = bitmapID == 481 || bitmapID == 483 || bitmapID == 456;
		this.gameView = gameView;

		if (usesSpine)
		{
			SpineSkeleton skeleton = null;

			switch (bitmapID)
			{
			case 456:
				skeleton = HurdleAssets.dogSpine;
				animationId = AnimationIds.sleeping2;
				break;

			case 481:
				skeleton = HurdleAssets.boulderSpine;
				animationId = AnimationIds.boulderRolling;
				break;

			case 483:
				skeleton = HurdleAssets.crowSpine;
				animationId = AnimationIds.crowFlying;
				break;
			}

			animator = new SpineAnimatedEntity(this, skeleton);
			animator.play(animationId, false, -1);
		}
		else
		{
			animator = new SpriteAnimator(this);

			SpriteFrame[] frames = null;

			switch (bitmapID)
			{
			case 459:
				frames = HurdleAssets.logsHorizontalFrames;
				break;
			case 450:
				frames = HurdleAssets.signHornFrames;
				break;
			case 480:
				frames = HurdleAssets.trollyFrames;
				break;
			case 455:
				frames = HurdleAssets.cactusPotFrames;
				break;
			case 438:
				frames = HurdleAssets.cactusSmallFrames;
				break;
			case 452:
				frames = HurdleAssets.dustbinFrames;
				break;
			case 449:
				frames = HurdleAssets.treeFrames;
				break;
			case 457:
				frames = HurdleAssets.garbageCanFrames;
				break;
			case 444:
				frames = HurdleAssets.hayBaleFrames;
				break;
			case 439:
				frames = HurdleAssets.signFrames;
				break;
			case 451:
				frames = HurdleAssets.signConstFrames;
				break;
			case 435:
				frames = HurdleAssets.cartFrames;
				break;
			case 446:
				frames = HurdleAssets.barrelFrames;
				break;
			case 440:
				frames = HurdleAssets.trafficConeFrames;
				break;
			case 443:
				frames = HurdleAssets.fireHydrantFrames;
				break;
			case 437:
				frames = HurdleAssets.logsVerticalFrames;
				break;
			case 436:
				frames = HurdleAssets.stoneFrames;
				break;
			case 441:
				frames = HurdleAssets.skullFrames;
				break;
			case 445:
				frames = HurdleAssets.fenceFrames;
				break;
			case 453:
				frames = HurdleAssets.barrierFrames;
				break;
			case 460:
				frames = HurdleAssets.spikesFrames;
				break;
			case 484:
				frames = HurdleAssets.snowmanFrames;
				break;
			case 479:
				frames = HurdleAssets.skaterFrames;
				break;
			default:
				Logger.logObject("HURDLE BITMAP NOT FOUND: " + bitmapID);
				break;
			}

			// The default case leaves frames null, and it is passed on unchanged.
			animator.setFrames(frames, 450);
		}

		// Defaults for the bounds inset; the switch below overrides one axis for a few ids.
		originX = 40;
		originY = 10;

		switch (bitmapID)
		{
		case 443:
			originX = 20;
			break;

		case 449:
			originY = 6;
			break;

		case 481:
			originX = 20;
			break;

		case 479:
			originX = 40;
			break;
		}

		// passable types of bitmaps.
		isPassable = bitmapID == 453 || bitmapID == 450 || bitmapID == 446 || bitmapID == 444 || bitmapID == 439 || bitmapID == 438 || bitmapID == 445 || bitmapID == 435 || bitmapID == 449;

		position = new Point();
		// Position is the sprite's centre: x is shifted by half the width, so the caller's x is
		// the left edge. This y is provisional and is replaced once the bounds are known.
		position.x = x + animator.getWidth() / 2;
		position.y = y + 64 - animator.getHeight();

		velocity = new Point();

		switch (bitmapID)
		{
		case 479:
			driftSpeed = 1.5f;
			break;

		case 481:
			driftSpeed = 1.0f;
			break;

		case 483:
			driftSpeed = 1.5f;
			break;

		default:
			driftSpeed = 0;
			break;
		}

		bounds = new BoundsRect(this, originX, originY);

		// Update the animator for 3 frames
		if (usesSpine)
		{
			// Spine hurdles advance three updates so that setBounds below measures the advanced
			// pose rather than the initial one.
			for (int i = 0; i < 3; i++)
				animator.update();
		}

		switch (bitmapID)
		{
		case 481:
			// The boulder sound is stopped again in update once the boulder has fully passed the
			// left edge.
			SoundManager.playForce(AnimationIds.boulderSound);
			break;

		case 479:
			SoundManager.playForce(AnimationIds.kidSound);
			break;

		case 483:
			SoundManager.playForce(AnimationIds.crowSound);
			break;
		}

		bounds.setBounds(this, originX, originY);
		// Re-centres vertically on the bounds height, so the bounds bottom lands at y + 64.
		position.y = y + 64 - bounds.height() / 2;

		// Passable hurdles drop their bounds after positioning, so update skips the bounds refresh
		// for them.
		if (isPassable)
			bounds = null;
	}

	@Override
	public final void update()
	{
		position.x -= CycleBoyPlayer.scrollDeltaX;
		position.y -= CycleBoyPlayer.scrollDeltaY;

		position.x -= driftSpeed;

		if ((hurdleType == 481) && (position.x + animator.getWidth() < 0) && SoundManager.isPlaying(AnimationIds.boulderSound))
		{
			SoundManager.stop(AnimationIds.boulderSound);
		}

		// percentOfWidth(100) is the full screen width, so removal waits until the centre is one
		// screen width past the left edge. The shared GameWorld.objectRemoved flag is set, not a
		// field of this object.
		if (GameWorld.pendingReset || position.x + animator.getWidth() / 2 < -Game.percentOfWidth(100))
			GameWorld.objectRemoved = true;

		// scale
		bobScale = MathUtil.moveTowards(bobScale, bobTarget, 0.01f);

		if (bobScale == bobTarget)
		{
			if (bobTarget == 0.95f)
			{
				bobTarget = 1.05f;
			}
			else if (bobTarget == 1.05f)
			{
				bobTarget = 0.95f;
			}
		}

		animator.update();

		if (bounds != null)
		{
			bounds.setBounds(this, originX, originY);
			// Extends the hit box downward by 20% of its height; a height of 50 adds 10.
			bounds.bottom += bounds.height() * 20 / 100;
		}
	}

	@Override
	public final void draw(final PolygonSpriteBatch g)
	{
		if (!isPassable)
		{
			if (driftSpeed > 0)
			{
				// stop image while the moving hurdle is still off the right edge
				if (position.x - animator.getWidth() > GameManager.screenWidth)
				{
					// Drawn at 80% of the screen width, centred on the hurdle's y and pulsed by
					// bobScale.
					Bitmap2.drawScaledAtFloat(g, HurdleAssets.hurdleStopImage, Game.percentOfWidth(80), position.y - HurdleAssets.hurdleStopImage.getHeight() / 2, 0, bobScale, bobScale);
				}
			}
		}
		if (usesSpine)
		{
			SpineSkeleton.render(g, animator.spineSkeleton.skeleton);
		}
		else
		{
			Bitmap2.drawEntity(g, animator.frames[animator.sequenceIndex][animator.frameIndex], position.x - animator.getWidth() / 2, position.y - animator.getHeight() / 2);
		}
	}

	@Override
	public final void handleKey(final int keyCode)
	{

	}

	@Override
	public final boolean onCollision(final GameObject that)
	{
		// True only against an object whose zOrder is 300, and never for a passable hurdle.
		return that.zOrder == 300 && !isPassable;
	}
}
