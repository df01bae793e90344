package com.evvarel.game.sylvass.items;

/*
 * Observes model item slots, modifies
 * slot actor accordingly
 */

public interface SlotListener {
	
	/**
	 * Called after the slot's contents change, so implementations can refresh what they show.
	 */
	public abstract void hasChanged(InventorySlot slot);
		
}
