package com.taltavik.game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.badlogic.gdx.math.Vector3;

public class CameraRigTest {
	@Test
	public void worldIs800x480WithYDown() {
		CameraRig rig = new CameraRig(null);
		Vector3 topLeft = new Vector3(0, 0, 0).prj(rig.worldCamera.combined);
		Vector3 bottomRight = new Vector3(800, 480, 0).prj(rig.worldCamera.combined);
		assertEquals(-1, topLeft.x, 1e-5);
		assertEquals(1, topLeft.y, 1e-5);
		assertEquals(1, bottomRight.x, 1e-5);
		assertEquals(-1, bottomRight.y, 1e-5);
	}
}
