// Working replacement for the outside swipe library (not served by any registry), written from
// GameFruit's calls: turns a touch path into a textured triangle strip that tapers toward its
// oldest point, drawn with the texture the caller has bound.
package mdesl.swipe.mesh;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class SwipeTriStrip {
	public float thickness = 20;
	public Color color = new Color(Color.WHITE);
	private final Array<Vector2> vertices = new Array<Vector2>();
	private ImmediateModeRenderer20 renderer;

	/** Two vertices per path point, either side of the path; the width grows from 0 at the oldest point. */
	public void update (Array<Vector2> path) {
		vertices.clear();
		if (path.size < 2) return;
		Vector2 normal = new Vector2();
		for (int i = 0; i < path.size; i++) {
			Vector2 p = path.get(i);
			Vector2 q = path.get(i == 0 ? 1 : i);
			Vector2 o = path.get(i == 0 ? 0 : i - 1);
			normal.set(q).sub(o).nor().rotate90(1);
			float half = thickness / 2 * i / (path.size - 1);
			vertices.add(new Vector2(p).mulAdd(normal, half));
			vertices.add(new Vector2(p).mulAdd(normal, -half));
		}
	}

	public void draw (Camera cam) {
		if (vertices.size < 4) return;
		if (renderer == null) renderer = new ImmediateModeRenderer20(false, true, 1);
		renderer.begin(cam.combined, GL20.GL_TRIANGLE_STRIP);
		for (int i = 0; i < vertices.size; i++) {
			renderer.color(color);
			renderer.texCoord(i % 2, 0);
			renderer.vertex(vertices.get(i).x, vertices.get(i).y, 0);
		}
		renderer.end();
	}
}
