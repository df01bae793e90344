/*
 * Shows a character's inventory as a grid of drag-and-drop slots in a window on its own stage.
 * init builds the hidden window and queues an inventory request for the current user and
 * character. populateInventory rebuilds the slot list and every slot actor from an 'id:amount'
 * string. store and add change only the slot list, and store also rewrites the info label with a
 * dump of every slot. Pressing B hides the window and hands input back to the game world screen.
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
import com.evvarel.game.sylvass.screen.GameWorldScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;

public class InventoryWindow extends InGameWindow 
{		
	private Array<InventorySlot> slots = new Array<InventorySlot>();
	
	private Label info;
	private TextButton closeButton;
	public boolean show;
	public int size;
	private DragAndDrop dragAndDrop;		
	private SylvassGame game;
		
	public InventoryWindow(Screen parent) 
	{
		// parent must be a GameWorldScreen, or the cast throws ClassCastException. Passing null to
		// super makes init always create a separate Stage.
		super(parent, null);	
		show = false;
		size = 10;
		dragAndDrop = new DragAndDrop();
		this.game = ((GameWorldScreen)parent).game;
	}
	
	@Override
	public  void init(boolean modal, String title, Rectangle r, String skinFile)
	{
		super.init(modal, title, r, skinFile);
		createContainer("Inventory");
		window.setVisible(false);
		
		requestInventory();
	}	
	
	
	private void createContainer(String title) 
	{
		window.getTitleLabel().setText(title);
				
		TextButton closeButton = new TextButton("x", skin);		
		closeButton.addListener(new HidingClickListener(game, window));	
		// The x button sits in the title bar, as tall as the window's top padding.
		window.getTitleTable().add(closeButton).height(window.getPadTop());
	
		TextButton button = new TextButton(title, skin);
		info = new Label("", skin);

		window.row();
		window.add(info);
		window.row();
		
		// The listener sits on the whole stage, so B works wherever focus is. keyDown returns true
		// for every key, so every key press is reported as handled.
		stage.addListener(new InputListener() {
	        @Override
	        public boolean keyDown(InputEvent event, int keycode) {
	            if (keycode == Input.Keys.B) {
	                window.setVisible(false);
	                game.gameWorldScreen.resetInputProcessor();
	            }
	            return true;
	        }
	    });
	
		button.addListener((new ChangeListener() 
		{
			@Override
			public void changed(ChangeEvent event, Actor actor) 
			{				
				window.setVisible(false);				
				game.gameWorldScreen.resetInputProcessor();
			}
		}));		
	}	
	
	/**
	 * Adds one SlotActor per slot, three per row, so 10 slots give rows of 3, 3, 3 and 1. Every
	 * actor is both a drag source and a drop target, and a click calls onUse on the slot's current
	 * item.
	 */
	private void addContent() 
	{					
		int i = 0;
		for (final InventorySlot slot : slots)
		{
			final SlotActor slotActor = new SlotActor(skin, slot);		
			
			slotActor.addListener(new ChangeListener() 
			{				
				@Override
				public void changed(ChangeEvent event, Actor actor) 
				{
					slot.getItem().onUse();
				}
			});		
	
			dragAndDrop.addSource(new SlotSource(slotActor));
			dragAndDrop.addTarget(new SlotTarget(slotActor));
				
			window.add(slotActor);	
		    
			i++;
		    if (i%3==0) window.row();			
		}

	}
	
	/**
	 * inventory is "id:amount" entries joined by ";". A single entry needs no ";" (for example
	 * "5:2"), and an empty string adds no filled slots. A non-numeric part throws
	 * NumberFormatException. Remaining slots up to size are padded with item id 0 and amount 0.
	 * For example, size 10 with "3:1;7:5;" gives 2 filled and 8 empty slots.
	 */
	public void populateInventory(int size, String inventory)
	{
		slots.clear();
		dragAndDrop.clear();
		// Clearing the window also removes its title table, which is re-added as a plain child so
		// it keeps its own placement. dragAndDrop is cleared so the sources and targets of removed
		// actors are dropped.
		window.clearChildren();
		window.addActor(window.getTitleTable());
		window.row();
		window.add(info);
		window.row();
		int filled = 0;
		Gdx.app.log("DBG", "inv str ='"+inventory+"'");
		if (inventory.length()>0) 
		{
			String[] tmp = inventory.split(";");
			Gdx.app.log("DBG", " tmp len="+tmp.length);
			for (int i =0; i<tmp.length;i++)
			{
				String[] parts = tmp[i].split(":");								
				InventorySlot invSlot = new InventorySlot(
					new Item(Integer.parseInt(parts[0])),
					Integer.parseInt(parts[1]));
				slots.add(invSlot);
				filled++;
			}			
		}
		
		
		Gdx.app.log("DBG", "nr ="+filled+" size="+size);
		// If the string holds more entries than size, size - filled is negative, no padding is
		// added and all entries are kept.
		for (int i = 0; i<(size-filled);i++)
		{			
			InventorySlot invSlot = new InventorySlot(
					new Item(0),				
					0);
			slots.add(invSlot);
		}
		
		
		addContent();		
	}
	
	public void requestInventory()
	{
		// Puts the request on the data client's TCP queue and returns at once. The slots stay
		// unchanged until populateInventory runs.
		DataNetwork.RequestInventory inventoryReq = new DataNetwork.RequestInventory();
		inventoryReq.userName = game.userName;
		inventoryReq.characterId = game.characterDbId;
		((GameWorldScreen)parent).game.dataClient.getTcpQueue().add(inventoryReq);
	}
	
	public void add(int id, int amount)
	{
		// Appends to the slot list without creating a SlotActor, so the window's grid is
		// unchanged.
		InventorySlot slot = new InventorySlot(new Item(id), amount);
		slots.add(slot);		
	}
	
	/**
	 * Stacks onto the first slot holding the same item id. Otherwise it uses the first slot whose
	 * item id is 0. Returns false and changes nothing when neither is found.
	 */
	public boolean store(int itemId, int amount)
	{
		InventorySlot itemSlot = firstSlotWithItem(itemId);
		// test if this item is already in the inventory
		if (itemSlot != null)
		{
			itemSlot.add(new Item(itemId), amount);
			String text = "";
			for (int i =0; i<slots.size;i++)
			{
				text+="#"+i+"="+slots.get(i).getItem().id+" ("+slots.get(i).getAmount()+"); ";
				// setText runs on each pass, but the label ends on the full list, e.g. '#0=3 (1);
				// #1=7 (5); ' for two slots.
				info.setText(text);
			}			
			return true;
		}
		else
		{
			InventorySlot emptySlot = firstSlotWithItem(0);
			if (emptySlot != null)
			{
				emptySlot.add(new Item(itemId), amount);
				String text = "";
				for (int i =0; i<slots.size;i++)
				{
					text+="#"+i+"="+slots.get(i).getItem().id+" ("+slots.get(i).getAmount()+"); ";
					info.setText(text);
				}				
				return true;
			}			
		}		
		return false;
	}
	
	public void remove()	
	{
		// The RemoveItem is sent with no fields set, on netClient's TCP queue rather than
		// dataClient's.
		DataNetwork.RemoveItem removeItem = new DataNetwork.RemoveItem();		
		((GameWorldScreen)parent).game.netClient.getTcpQueue().add(removeItem);
	}
	
	/**
	 * Linear scan in slot order that returns the first match, or null when none matches. Padding
	 * slots have id 0, so store(0, ...) stacks onto the first empty slot.
	 */
	private InventorySlot firstSlotWithItem(int itemId) {
		InventorySlot returnSlot = null;
		for (InventorySlot slot : slots)
		{
			if (slot.getItem().id == itemId) 
			{
				returnSlot = slot;
				break;			
			}
		}
		
		return returnSlot;
	}
}
