/*
 * Marks every hover as valid and leaves the drop itself to the source.
 */
package com.evvarel.game.sylvass.items;

import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

/*
 * Accepts slot payloads; SlotSource.dragStop moves them into this slot.
 */

public class SlotTarget extends DragAndDrop.Target {

	public SlotTarget(SlotActor actor) {
		super(actor);
	}

	@Override
	public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
		return true;
	}

	/**
	 * Nothing changes here; dragStop receives this target and does the slot update.
	 */
	@Override
	public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
	}
}
