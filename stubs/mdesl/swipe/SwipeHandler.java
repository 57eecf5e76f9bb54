// Working replacement for the outside swipe library (not served by any registry), written from
// GameFruit's calls: an InputProcessor that keeps the recent touch path in world units (480x800,
// y up), newest point last.
package mdesl.swipe;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class SwipeHandler extends InputAdapter {
	/** Least distance, in world units, between two kept points; the first step uses initialDistance. */
	public int minDistance = 20, initialDistance = 10;
	private final int maxPoints;
	private final Array<Vector2> path = new Array<Vector2>();
	private boolean dragging;

	public SwipeHandler (int maxPoints) {
		this.maxPoints = maxPoints;
	}

	public Array<Vector2> path () {
		return path;
	}

	@Override
	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		if (pointer != 0) return false;
		path.clear();
		path.add(world(screenX, screenY));
		dragging = true;
		return true;
	}

	@Override
	public boolean touchDragged (int screenX, int screenY, int pointer) {
		if (pointer != 0 || !dragging) return false;
		Vector2 point = world(screenX, screenY);
		float least = path.size == 1 ? initialDistance : minDistance;
		if (point.dst(path.peek()) < least) return true;
		path.add(point);
		if (path.size > maxPoints) path.removeIndex(0);
		return true;
	}

	@Override
	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		if (pointer == 0) dragging = false;
		return pointer == 0;
	}

	private Vector2 world (int screenX, int screenY) {
		return new Vector2(screenX * 480f / Gdx.graphics.getWidth(),
				(Gdx.graphics.getHeight() - screenY) * 800f / Gdx.graphics.getHeight());
	}
}
