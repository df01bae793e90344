/*
 * An image button that shows an InventorySlot and registers itself as that slot's listener, so
 * each hasChanged notification replaces its style with a freshly built one.
 */
package com.evvarel.game.sylvass.items;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/*
 * A graphical representation of an InventorySlot
 */

public class SlotActor extends ImageButton implements SlotListener {

	
	private InventorySlot 		slot;
	private Skin				skin;

	public SlotActor(Skin skin, InventorySlot slot){
		// createStyle is static because it has to run before super, when no instance fields are
		// set yet.
		super(createStyle(skin, slot));
		this.slot = slot;
		this.skin = skin;
		
		// add self as slot listener
		slot.addListener(this);
	}
		
	static private ImageButton.ImageButtonStyle createStyle(Skin skin, InventorySlot slot) {
		
		// Copies the skin's default Button style into a new ImageButtonStyle; Skin.get throws if
		// the skin has no default ButtonStyle.
		ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle(skin.get(Button.ButtonStyle.class));
				
		return style;
		
	}

	public InventorySlot getSlot() {
		return slot;
	}

	@Override
	public void hasChanged(InventorySlot slot) {		
		this.setStyle(createStyle(skin, slot));
	}
}
