/*
 * Builds a hidden inventory window and fills it with slot actors, three per row. init creates the
 * window, createGUI adds the close button, the wrapping info label and a B-key listener, and
 * requestInventory queues a request on the data client. populateInventory rebuilds every slot from
 * an "id:amt;id:amt" string and pads it with empty slots up to a size. store puts items into slots
 * and rewrites the info label. A slot whose item id is 0 counts as empty.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.items.HidingClickListener;
import com.evvarel.game.sylvass.items.InventorySlot;
import com.evvarel.game.sylvass.items.Item;
import com.evvarel.game.sylvass.items.SlotActor;
import com.evvarel.game.sylvass.items.SlotSource;
import com.evvarel.game.sylvass.items.SlotTarget;
import com.evvarel.game.sylvass.netcode.DataNetwork;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;

public class UiInventoryWindow {
	
	private TextButton closeButton;
	private Label info;
	/**
	 * List order is the display order and the search order for store.
	 */
	private Array<InventorySlot> slots = new Array<InventorySlot>();
	public Window window;
	public boolean show = false;
	/**
	 * populateInventory takes its own size parameter and does not read this field.
	 */
	public int size = 10;
	private DragAndDrop dragAndDrop;
	public Stage stage;
	public Skin skin;
	private SylvassGame game;
	
	public UiInventoryWindow (Stage stage, Skin skin, SylvassGame game) {
		// A single DragAndDrop holds every slot as both source and target, so items can move
		// between slots. populateInventory clears it before registering the new slots.
		dragAndDrop = new DragAndDrop();
		this.stage = stage;
		this.skin = skin;
		this.game = game;
	}
	
	public void init(String title, Rectangle rect) {
		window = new Window(title, skin);
		window.layout();
		window.setSize(rect.width, rect.height);
		window.setPosition(rect.x, rect.y);
		stage.addActor(window);
		window.setVisible(false);
		createGUI(title);
		requestInventory();
	}
	
	private void createGUI(String text) {
		window.getTitleLabel().setText(text);
		TextButton closeButton = new TextButton("x", skin);
		closeButton.addListener(new HidingClickListener(game, window));
		// Sized to the window's top padding so the button fits in the title bar.
		window.getTitleTable().add(closeButton).height(window.getPadTop());
		TextButton titleButton = new TextButton(text, skin);
		info = new Label("", skin);
		// The slot list grows long; wrapped over the three slot columns it keeps them in the window.
		info.setWrap(true);
		window.row();
		window.add(info).width(300).colspan(3);
		window.row();
		// B closes an open inventory and is then handled; other keys go on to the camera
		// controller, which opens the inventory on B.
		stage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (keycode == Input.Keys.B && window.isVisible()) {
					window.setVisible(false);
					game.gameWorldScreen.resetInputProcessor();
					return true;
				}				
				return false;
			}
		});
		titleButton.addListener(
			new ChangeListener() {
				public void changed (ChangeEvent arg0, Actor arg1) {
					window.setVisible(false);
					game.gameWorldScreen.resetInputProcessor();
				}
			});
	}
	
	/**
	 * Each slot actor uses its item when changed and is registered as a drag source and target. A
	 * row ends after every third slot, so 10 slots give rows of 3, 3, 3 and 1.
	 */
	private void addContent() {
		int i = 0;
		for (final InventorySlot slot: slots) {
			final SlotActor slotActor = new SlotActor(skin, slot);
			slotActor.addListener(
				new ChangeListener() {
					public void changed (ChangeEvent arg0, Actor arg1) {
						slot.getItem().onUse();
					}
				}
			);
			dragAndDrop.addSource(new SlotSource(slotActor));
			dragAndDrop.addTarget(new SlotTarget(slotActor));
			window.add(slotActor);
			i++;
			if (i%3 == 0) {
				window.row();
			}
		}
	}

	/**
	 * Entries are parsed if the string is not empty. A single entry with no ";" gives one
	 * item. "5:2;7:1" with size 10 gives 2 items plus 8 empty slots of id 0 and amount 0. An
	 * entry without ":" or with non-numeric parts throws.
	 */
	public void populateInventory(int size, String inventoryData) {
		// inventoryData string format: "id:amt;id:amt;etc.."
		slots.clear();
		// clearChildren also removes the title table, so it is added back. The info label is then
		// re-added above the slots.
		dragAndDrop.clear();
		window.clearChildren();
		window.addActor(window.getTitleTable());
		window.row();
		window.add(info).width(300).colspan(3);
		window.row();
		int nr = 0;
		Gdx.app.log("DBG", "inv str ='" + inventoryData + "'");
		// Without this check, an empty string would split into one empty entry and parseInt would
		// throw.
		if (inventoryData.length() > 0) {
			String[] tmp = inventoryData.split(";");
			Gdx.app.log("DBG", " tmp len=" + tmp.length);
			for (int i = 0; i < tmp.length; i++) {
				String[] tmp2 = tmp[i].split(":");
				InventorySlot item = new InventorySlot(
					new Item(
						Integer.parseInt(tmp2[0])
					),
					Integer.parseInt(tmp2[1]) );
				slots.add(item);
				nr++;
			}
		}
		Gdx.app.log("DBG", "nr =" + nr + " size=" + size);
		// If the data holds more entries than size, this count is negative and no slot is added.
		// The extra entries are all kept.
		for (int i = 0; i < size - nr; i++) {
			InventorySlot invSlot = new InventorySlot(new Item(0), 0);
			slots.add(invSlot);
		}
		addContent();
	}
	
	public void requestInventory() {
		DataNetwork.RequestInventory requestInventory = new DataNetwork.RequestInventory(); 
		requestInventory.userName = game.userName;
		requestInventory.passWord = game.passWord;
		requestInventory.characterId = game.characterDbId;
		game.dataClient.getTcpQueue().add(requestInventory);
	}
	
	/**
	 * Only appends to the slot list. No actor or drag registration is made for the new slot.
	 */
	public void add(int id, int amount) {
		Item item = new Item(id);
		InventorySlot slot = new InventorySlot(item, amount);
		slots.add(slot);
	}
	
	/**
	 * Stacking onto an existing slot with the same item id comes first. Only then is an empty slot
	 * (id 0) used. Returns false if neither is found.
	 */
	public boolean store(int itemId, int amount) {
		// Takes the first slot in list order with this id. If itemId is 0, this already finds the
		// first empty slot.
		InventorySlot itemSlot = firstSlotWithItem(itemId);
		String infoText;
		if (itemSlot != null) {
			itemSlot.add(new Item(itemId), amount);
			infoText = ""; 
			// Writes each slot as "#index=id (amount); ", giving for example "#0=5 (2); #1=0 (0);
			// " for two slots.
			for (int i = 0; i < slots.size; i++) {
				infoText += "#" + i + "=" + slots.get(i).getItem().id + 
					" (" + slots.get(i).getAmount() + "); ";
				info.setText(infoText);
			}
			return true;
		}
		InventorySlot emptySlot = firstSlotWithItem(0);
		if (emptySlot != null) {
			emptySlot.add(new Item(itemId), amount);
			infoText = ""; 
			for (int i = 0; i < slots.size; i++) {
				infoText += "#" + i + "=" + slots.get(i).getItem().id + 
					" (" + slots.get(i).getAmount() + "); ";
				info.setText(infoText);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Queues a RemoveItem with none of its fields set.
	 */
	public void remove() {
		DataNetwork.RemoveItem removeItem = new DataNetwork.RemoveItem(); 
		game.netClient.getTcpQueue().add(removeItem);
	}

	/**
	 * Returns null when no slot has this id.
	 */
	private InventorySlot firstSlotWithItem(int itemId) {
		for (InventorySlot slot: slots) {
			if (slot.getItem().id == itemId) {
				return slot;
			}
		}
		return null;
	}
	
}
