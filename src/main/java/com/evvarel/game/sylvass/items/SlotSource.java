/*
 * dragStart moves all of a slot's contents into a payload slot and leaves the source empty for the
 * whole drag, so until dragStop places the payload the contents exist only there.
 */
package com.evvarel.game.sylvass.items;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

/*
 * Drags the whole contents of a slot. On a SlotTarget they are
 * merged or swapped with its slot, elsewhere they go back.
 */

public class SlotSource extends DragAndDrop.Source {

	private InventorySlot sourceSlot;

	public SlotSource(SlotActor actor) {
		super(actor);
		this.sourceSlot = actor.getSlot();
	}

	@Override
	public DragAndDrop.Payload dragStart(InputEvent event, float x, float y, int pointer) {
		// An empty slot starts no drag.
		if (sourceSlot.isEmpty()) return null;

		DragAndDrop.Payload payload = new DragAndDrop.Payload();
		// Copied before take, which replaces the item with id 0 once the slot is emptied.
		InventorySlot payloadSlot = new InventorySlot(sourceSlot.getItem(), sourceSlot.getAmount());
		sourceSlot.take(sourceSlot.getAmount());
		payload.setObject(payloadSlot);

		ImageButton.ImageButtonStyle style = ((SlotActor) getActor()).getStyle();
		payload.setDragActor(new ImageButton(style));
		payload.setValidDragActor(new ImageButton(style));
		payload.setInvalidDragActor(new ImageButton(style));
		return payload;
	}

	@Override
	public void dragStop(InputEvent event, float x, float y, int pointer, DragAndDrop.Payload payload, DragAndDrop.Target target) {
		InventorySlot payloadSlot = (InventorySlot) payload.getObject();
		if (target != null) {
			InventorySlot targetSlot = ((SlotActor) target.getActor()).getSlot();
			if (!targetSlot.add(payloadSlot.getItem(), payloadSlot.getAmount())) {
				// swap the contents of both slots
				Item targetItem = targetSlot.getItem();
				int targetAmount = targetSlot.getAmount();
				// Example: payload item 5 x3 dropped on target item 7 x2; emptying the target lets
				// it take 5 x3, and the emptied source then takes 7 x2.
				targetSlot.take(targetAmount);
				targetSlot.add(payloadSlot.getItem(), payloadSlot.getAmount());
				sourceSlot.add(targetItem, targetAmount);
			}
		} else {
			// Dropped off any target: the contents go back to the source slot emptied at drag
			// start.
			sourceSlot.add(payloadSlot.getItem(), payloadSlot.getAmount());
		}
	}
}
