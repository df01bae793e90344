/*
 * Cel post-process built from one frame buffer, one shader and one sprite batch. Each frame,
 * capture must be called before the scene is drawn and render after it: capture binds the buffer
 * and clears it, so that the scene lands off-screen. Render unbinds the buffer and draws its
 * texture as a single full-size quad through the shader. Dispose frees all three GL objects.
 */
package com.evvarel.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Cel post-process: capture() redirects drawing into an off-screen buffer, render() draws that
 * buffer to the screen with the colours cut into four bands and dark outlines where the
 * brightness jumps.
 */
public class CelShader {
	private static final String VERTEX = "attribute vec4 a_position;\n"
		+ "attribute vec2 a_texCoord0;\n"
		+ "uniform mat4 u_projTrans;\n"
		+ "varying vec2 v_texCoords;\n"
		+ "void main() {\n"
		+ "	v_texCoords = a_texCoord0;\n"
		+ "	gl_Position = u_projTrans * a_position;\n"
		+ "}\n";
	/**
	 * Each channel is rounded to the nearest quarter, for example 0.6 gives floor(2.9) / 4 = 0.5.
	 * The edge value adds the luminance differences between the neighbours one texel apart, left
	 * and right plus above and below. Above 0.3 the pixel turns black, keeping its alpha.
	 */
	private static final String FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
		+ "varying vec2 v_texCoords;\n"
		+ "uniform sampler2D u_texture;\n"
		+ "uniform vec2 u_pixel;\n"
		+ "float lum(vec2 uv) { return dot(texture2D(u_texture, uv).rgb, vec3(0.299, 0.587, 0.114)); }\n"
		+ "void main() {\n"
		+ "	vec4 c = texture2D(u_texture, v_texCoords);\n"
		+ "	vec3 cel = floor(c.rgb * 4.0 + 0.5) / 4.0;\n"
		+ "	float edge = abs(lum(v_texCoords + vec2(u_pixel.x, 0.0)) - lum(v_texCoords - vec2(u_pixel.x, 0.0)))\n"
		+ "		+ abs(lum(v_texCoords + vec2(0.0, u_pixel.y)) - lum(v_texCoords - vec2(0.0, u_pixel.y)));\n"
		+ "	gl_FragColor = vec4(cel * (edge > 0.3 ? 0.0 : 1.0), c.a);\n"
		+ "}\n";

	private final FrameBuffer frameBuffer;
	private final TextureRegion region;
	private final ShaderProgram shader;
	private final SpriteBatch batch;
	private final int width, height;

	public CelShader(int width, int height) {
		this.width = width;
		this.height = height;
		// Created with a depth attachment, because capture clears the depth bit and the captured
		// scene needs depth testing.
		frameBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, true);
		region = new TextureRegion(frameBuffer.getColorBufferTexture());
		// Frame buffer textures are stored bottom-up.
		region.flip(false, true);
		shader = new ShaderProgram(VERTEX, FRAGMENT);
		if (!shader.isCompiled())
			throw new IllegalStateException(shader.getLog());
		// A batch of size 1 suffices, since render draws just one quad.
		batch = new SpriteBatch(1, shader);
	}

	public void capture() {
		frameBuffer.begin();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}

	public void render() {
		// The buffer ends before drawing, so the batch draws to the screen and not into the
		// texture it samples.
		frameBuffer.end();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
		batch.begin();
		// Set after batch.begin, which binds the shader. The value is one texel in texture space,
		// for example 0.001 for a width of 1000.
		shader.setUniformf("u_pixel", 1f / width, 1f / height);
		batch.draw(region, 0, 0, width, height);
		batch.end();
	}

	public void dispose() {
		batch.dispose();
		shader.dispose();
		frameBuffer.dispose();
	}
}
