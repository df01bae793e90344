package com.evvarel.game.sylvass.items;

import com.badlogic.gdx.utils.Array;

/*
 * Model of one inventory slot: an item and how many of it.
 * Listeners are told after every change.
 */

public class InventorySlot {

	private Item item;
	private int amount;
	private Array<SlotListener> slotListeners = new Array<SlotListener>();

	public InventorySlot(Item item, int amount) {
		this.item = item;
		this.amount = amount;
	}

	public boolean isEmpty() {
		return amount <= 0;
	}

	/**
	 * Stacks onto the same item id or fills an empty slot. Returns false and changes nothing
	 * when the slot holds another item.
	 */
	public boolean add(Item item, int amount) {
		if (isEmpty() || this.item.id == item.id) {
			this.item = item;
			this.amount += amount;
			notifyListeners();
			return true;
		}
		return false;
	}

	/**
	 * Taking the last one leaves an empty slot holding item id 0.
	 */
	public boolean take(int amount) {
		if (this.amount >= amount) {
			this.amount -= amount;
			if (this.amount == 0) item = new Item(0);
			notifyListeners();
			return true;
		}
		return false;
	}

	public void addListener(SlotListener slotListener) {
		slotListeners.add(slotListener);
	}

	private void notifyListeners() {
		for (SlotListener slotListener : slotListeners) {
			slotListener.hasChanged(this);
		}
	}

	public Item getItem() {
		return item;
	}

	public int getAmount() {
		return amount;
	}
}
