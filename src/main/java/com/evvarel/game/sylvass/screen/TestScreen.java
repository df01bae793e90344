/*
 * Sets up a 3D test scene: six green boxes, ambient plus directional light, and a perspective
 * camera steered by a CameraInputController. Each frame it clears colour and depth, updates the
 * controller, and draws the boxes between celShader.capture() and celShader.render(). The
 * CelShader is sized to the window when the screen is created. resize does nothing, so the
 * shader's size is never updated.
 */
package com.evvarel.game.sylvass.screen;

import com.evvarel.shaders.CelShader;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import java.util.ArrayList;

public class TestScreen implements Screen {

	public PerspectiveCamera cam;
	public Model model;
	public ArrayList<ModelInstance> instances;
	public Environment environment;
	public ModelBatch modelBatch;
	public SpriteBatch spriteBatch;
	public CameraInputController camController;
	private CelShader celShader;
	private Mesh fullScreenQuad;
	FrameBuffer buffer1;
	private FrameBuffer src;
	private FrameBuffer dest;
	
	public TestScreen() {
		create();
	}
	
	public void create () {
		environment = new Environment();
		// Ambient light at 0.4 keeps faces turned away from the directional light visible; the
		// directional light points along (-1, -0.8, -0.2).
		environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.4f, 0.4f, 0.4f, 1f));
		environment.add(new DirectionalLight().set(0.8f, 0.8f, 0.8f, -1f, -0.8f, -0.2f));

		modelBatch = new ModelBatch();
		spriteBatch = new SpriteBatch();
		
		// The camera has a 67 degree field of view and sits at (10, 10, 10) looking at the origin.
		// Depth is limited to the range 0.1 to 300.
		cam = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		cam.position.set(10f, 10f, 10f);
		cam.lookAt(0,0,0);
		cam.near = 0.1f;
		cam.far = 300f;
		cam.update();
		
		/*3D Models*/
		instances = new ArrayList<ModelInstance>();
		com.badlogic.gdx.graphics.g3d.utils.ModelBuilder modelBuilder = new ModelBuilder();
		// Each pass builds its own 5-unit box model, so the model field ends up holding only the
		// last one. Box i is moved by -15i on x and i on z: box 3 sits at (-45, 0, 3), and the row
		// stretches to x = -75.
		for(int i=0; i<6; i++) {
			model = modelBuilder.createBox(5f, 5f, 5f, new Material(ColorAttribute.createDiffuse(Color.GREEN)), Usage.Position | Usage.Normal | Usage.TextureCoordinates);
			instances.add(new ModelInstance(model));
			instances.get(instances.size()-1).transform.translate(-i*15, 0, i);
		}
	
		celShader = new CelShader(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		camController = new CameraInputController(cam);
		// This replaces whatever input processor was set before, so the camera controller receives
		// all input while this screen exists.
		Gdx.input.setInputProcessor(camController);
	}
	
	@Override
	public void dispose () {
		modelBatch.dispose();
		model.dispose();
		celShader.dispose();
	}

	@Override
	public void resize(int width, int height) { }

	@Override
	public void pause() { }

	@Override
	public void resume() { }

	@Override
	public void render(float delta) {
		// The controller update is applied before drawing, so camera motion from held keys shows
		// in the same frame.
		camController.update();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT); //clear
		
		celShader.capture();
		modelBatch.begin(cam);
		modelBatch.render(instances, environment);
		modelBatch.end();
		celShader.render();
	}

	@Override
	public void show() { }

	@Override
	public void hide() { }
}
