package com.evvarel.game.sylvass.view;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Dialog of the skin's "dialog" style that keeps the given size when shown.
 */
public class UiDialog extends Dialog {

	private float width;
	private float height;

	public UiDialog(String title, Skin skin, float width, float height, boolean modal) {
		super(title, skin, "dialog");
		this.width = width;
		this.height = height;
		setModal(modal);
	}

	@Override
	public float getPrefWidth() {
		return width;
	}

	@Override
	public float getPrefHeight() {
		return height;
	}

}
