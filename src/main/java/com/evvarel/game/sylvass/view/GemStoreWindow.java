/*
 * Builds a hidden scene2d store window that lists four gem-priced items, each with a description,
 * gem icon, price and Buy button, and shows or hides it through toggleVisible. init creates the
 * window on the given stage and then calls createGUI, which needs window to exist and wires every
 * button. A Buy click opens a confirmation dialog through makePurchase. Only a Yes answer queues a
 * MakePurchase request, carrying the game's stored user name and password, on the data client's
 * TCP queue. purchaseResult takes a MakePurchase reply and only reports its success or failure in
 * a dialog.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.Assets;
import com.evvarel.game.sylvass.Globals;
import com.evvarel.game.sylvass.SylvassGame;
import com.evvarel.game.sylvass.netcode.DataNetwork;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class GemStoreWindow 
{
	/**
	 * Padding in pixels around the store table and to the right of the bottom buttons.
	 */
	private final static int PAD = 5;
	
	public Window window;
	public Stage stage;
	public Skin skin;
	private SylvassGame game;
	/**
	 * When true, the 'Get More Gems' button is left out of the layout, so the route to the main
	 * menu screen's gem purchase is not offered.
	 */
	private boolean inGame;
	
	private Table storeTable;
	
	/**
	 * This only stores references. window stays null until init runs, so toggleVisible and
	 * createGUI must not be called before it.
	 */
	public GemStoreWindow(Stage stage, Skin skin, SylvassGame game, boolean inGame)
	{
		this.stage = stage;
		this.skin = skin;
		this.game = game;
		this.inGame = inGame;	
	}
	
	public void init(String title, Rectangle r)
	{
		Window.WindowStyle ws = new Window.WindowStyle();
    	ws.background = skin.getDrawable("window-round");
    	ws.titleFont = Assets.titleFont;
		
		window = new Window(title, ws);
		// r gives both size and position in stage coordinates. The window is added to the stage
		// already hidden, and toggleVisible makes it visible.
		window.layout();
		window.setSize(r.width, r.height);
		window.setPosition(r.x, r.y);
		stage.addActor(window);		
		window.setVisible(false);
		
		createGUI(title);		
	}	
	
	/**
	 * Each item row's price label and purchase id use the same index into
	 * Globals.COST_GEM_STORE_ITEMS: 1 character slot, 2 premium, 3 remove ads, 4 experience boost.
	 * The price shown in the row and the price in the confirmation text therefore come from the
	 * same entry.
	 */
	public void createGUI(String title) 
	{	
		window.getTitleLabel().setText(title);
		storeTable = new Table(skin);		
		storeTable.align(Align.topLeft);
				
		Label.LabelStyle textLabelStyle = new Label.LabelStyle();
		textLabelStyle.font = skin.getFont("default-font");	
		Label.LabelStyle titleLabelStyle = new Label.LabelStyle();
		titleLabelStyle.font = Assets.titleFont;		
		
		// This Image goes into the character-slot row. The other rows build new Images from its
		// drawable because a scene2d actor can have only one parent at a time.
		Image slotGem = new Image(Assets.guiAtlas.findRegion("gem"));
		Table buySlotTable = new Table(skin);
		buySlotTable.align(Align.topLeft);
		TextButton buySlotButton = new TextButton(" Buy ", skin);
		Label buySlotTitleLabel = new Label("Character Slot", titleLabelStyle);
		Label buySlotCostLabel = new Label(""+Globals.COST_GEM_STORE_ITEMS[1], textLabelStyle);		
		buySlotCostLabel.setColor(Color.YELLOW);
		Label buySlotLabel = new Label("Add an additional character slot to your" +
				" account.", textLabelStyle);
		buySlotLabel.setWrap(true);		
		buySlotTable.row();
		buySlotTable.add(buySlotTitleLabel).align(Align.left);
		buySlotTable.row();
		// The fixed 580 width lets the wrapped description break into lines, and it matches the
		// 580 width this table gets in storeTable.
		buySlotTable.add(buySlotLabel).align(Align.left).width(580);
		
		
		// Premium status
		Image premiumGem = new Image(slotGem.getDrawable());
		Table buyPremiumTable = new Table(skin);	
		buyPremiumTable.align(Align.topLeft);
		TextButton buyPremiumButton = new TextButton(" Buy ", skin);
		Label buyPremiumTitleLabel = new Label("Premium Subscription", titleLabelStyle);
		Label buyPremiumCostLabel = new Label(""+Globals.COST_GEM_STORE_ITEMS[2], textLabelStyle);		
		buyPremiumCostLabel.setColor(Color.YELLOW);
		Label buyPremiumLabel = new Label("Upgrade your account to premium status for one month.\n" +
				"Premium accounts recieve 25% bonus experience points.\nAll advertisement is" +
				" removed for Premium accounts.", textLabelStyle);
		buyPremiumLabel.setWrap(true);		
		buyPremiumTable.row();
		buyPremiumTable.add(buyPremiumTitleLabel).align(Align.left);
		buyPremiumTable.row();
		buyPremiumTable.add(buyPremiumLabel).align(Align.left).width(580);
		
		// Remove adds
		Image addsGem = new Image(slotGem.getDrawable());
		Table buyAddsTable = new Table(skin);
		buyAddsTable.align(Align.topLeft);
		TextButton buyAddsButton = new TextButton(" Buy ", skin);
		Label buyAddsTitleLabel = new Label("Remove Ads", titleLabelStyle);
		Label buyAddsCostLabel = new Label(""+Globals.COST_GEM_STORE_ITEMS[3], textLabelStyle);		
		buyAddsCostLabel.setColor(Color.YELLOW);
		Label buyAddsLabel = new Label("Permanently remove all advertisement.\n" +
				"This is applied for all your characters.", textLabelStyle);
		buyAddsLabel.setWrap(true);		
		buyAddsTable.row();
		buyAddsTable.add(buyAddsTitleLabel).align(Align.left);
		buyAddsTable.row();
		buyAddsTable.add(buyAddsLabel).align(Align.left).width(580);
		
		// XP bonus
		Image xpGem = new Image(slotGem.getDrawable());
		Table buyXpTable = new Table(skin);
		buyXpTable.align(Align.topLeft);
		TextButton buyXpButton = new TextButton(" Buy ", skin);
		Label buyXpTitleLabel = new Label("Experience Boost", titleLabelStyle);
		Label buyXpCostLabel = new Label(""+Globals.COST_GEM_STORE_ITEMS[4], textLabelStyle);		
		buyXpCostLabel.setColor(Color.YELLOW);
		Label buyXpLabel = new Label("Permanently gain an experience boost of 10%.\n" +
				"Max total experience boost is 50%.\n" +
				"This is applied for all your characters.", textLabelStyle);
		buyXpLabel.setWrap(true);		
		buyXpTable.row();
		buyXpTable.add(buyXpTitleLabel).align(Align.left);
		buyXpTable.row();
		buyXpTable.add(buyXpLabel).align(Align.left).width(580);		
		
		// PREMIUM
		storeTable.row();		
		// Each row spans 12 columns: description 8, gem 1, price 1, button 2. The other three rows
		// are fixed to a height of 97, but this one has no height set, so it sizes to its
		// three-line text.
		storeTable.add(buyPremiumTable).align(Align.topLeft).width(580).colspan(8).pad(5);
		storeTable.add(premiumGem).width(48).height(48).colspan(1).pad(5);
		storeTable.add(buyPremiumCostLabel).width(50).colspan(1).pad(5);
		storeTable.add(buyPremiumButton).width(100).colspan(2).pad(5);
		
		// ADDS
 		storeTable.row();		
		storeTable.add(buyAddsTable).align(Align.topLeft).width(580).height(97).colspan(8).pad(5);
		storeTable.add(addsGem).width(48).height(48).colspan(1).pad(5);
		storeTable.add(buyAddsCostLabel).width(50).colspan(1).pad(5);
		storeTable.add(buyAddsButton).width(100).colspan(2).pad(5);		
		
		// CHARACTER SLOT
		storeTable.row();		
		storeTable.add(buySlotTable).align(Align.topLeft).width(580).height(97).colspan(8).pad(5);
		storeTable.add(slotGem).width(48).height(48).colspan(1).pad(5);
		storeTable.add(buySlotCostLabel).width(50).colspan(1).pad(5);
		storeTable.add(buySlotButton).width(100).colspan(2).pad(5);	
		
		// XP BONUS
		storeTable.row();		
		storeTable.add(buyXpTable).align(Align.topLeft).width(580).height(97).colspan(8).pad(5);
		storeTable.add(xpGem).width(48).height(48).colspan(1).pad(5);
		storeTable.add(buyXpCostLabel).width(50).colspan(1).pad(5);
		storeTable.add(buyXpButton).width(100).colspan(2).pad(5);		

		TextButton closeButton = new TextButton("Close", skin);
		final TextButton moreGemsButton = new TextButton("Get More Gems", skin);
		
		window.row();
		// colspan(2) lets the store table span both bottom cells. When inGame is true, only the
		// Close button fills the bottom row.
		window.add(storeTable).pad(PAD).align(Align.topLeft).width(800).height(460).colspan(2);
		window.row();
		if (!inGame)  window.add(moreGemsButton.align(Align.left)).align(Align.left).width(180).height(48).padRight(PAD);
		window.add(closeButton.align(Align.right)).align(Align.right).width(160).height(48).padRight(PAD);
		
		// The listener is attached even when inGame is true, but then the button is never added to
		// the window and cannot be clicked.
		moreGemsButton.addListener((new ChangeListener() 
		{
			@Override
			public void changed(ChangeEvent event, Actor actor) 
			{								
				getMoreGems();
			}
		}));		
		
		buySlotButton.addListener((new ChangeListener() 
		{
			@Override
			public void changed(ChangeEvent event, Actor actor) 
			{								
				// Each Buy button passes the same index that its cost label was built from.
				makePurchase(1);
			}
		}));
		
		buyPremiumButton.addListener((new ChangeListener() 
		{
			@Override
			public void changed(ChangeEvent event, Actor actor) 
			{								
				makePurchase(2);
			}
		}));
		
		buyAddsButton.addListener((new ChangeListener() 
		{
			@Override
			public void changed(ChangeEvent event, Actor actor) 
			{								
				makePurchase(3);
			}
		}));	
		
		buyXpButton.addListener((new ChangeListener() 
		{
			@Override
			public void changed(ChangeEvent event, Actor actor) 
			{								
				makePurchase(4);
			}
		}));
				
		closeButton.addListener((new ChangeListener() 
		{
			@Override
			public void changed(ChangeEvent event, Actor actor) 
			{								
				toggleVisible();
			}
		}));		
		
	}

	/**
	 * Hides the store before handing over to the main menu screen's gem purchase flow. It is
	 * reachable only outside the game, since its button is laid out only then.
	 */
	protected void getMoreGems() 
	{
		toggleVisible();
		game.mainMenuScreen.buyGems();		
	}	
	
	/**
	 * Nothing is sent until the player answers Yes. itemId must be a valid index of
	 * COST_GEM_STORE_ITEMS, or building the dialog text throws.
	 */
	public void makePurchase(final int itemId)
	{		
		Dialog purchaseDialog = new Dialog("Confirm Purchase", 
				Assets.skin, "dialog") 
		{
			public void result (Object obj) 
			{
				// The two buttons below pass Boolean true for Yes and false for No, so this cast
				// holds for either answer.
				boolean confirm = (Boolean)obj;			
				if (confirm)
				{
					DataNetwork.MakePurchase purchaseMsg = new DataNetwork.MakePurchase();
					purchaseMsg.userName = game.userName;
					purchaseMsg.passWord = game.passWord;
					purchaseMsg.itemId = itemId;
					// success starts as false in the request. purchaseResult later reads success
					// from the reply message to choose its text.
					purchaseMsg.success = false;					
					game.dataClient.getTcpQueue().addLast(purchaseMsg);
				}				
			}
		};				
		purchaseDialog.text(" Are you sure that you want to purchase \n" +
				" this item for "+Globals.COST_GEM_STORE_ITEMS[itemId]+" Gems? \n\n");
		purchaseDialog.button("  Yes  ", Boolean.valueOf(true));
		purchaseDialog.button("  No  ", Boolean.valueOf(false));
		purchaseDialog.show(stage);
	}		
	
	/**
	 * Changes neither the window nor any stored value. It logs the item and outcome, then opens an
	 * OK dialog whose empty result handler means the button only closes it.
	 */
	public void purchaseResult(DataNetwork.MakePurchase purchaseMsg)
	{
		Gdx.app.log("INF", "Purchase result, item id:"+purchaseMsg.itemId+" = "+purchaseMsg.success);
		Dialog purchaseDialog = new Dialog("Transaction Result", Assets.skin, "dialog") 
		{			
			public void result (Object obj) 
			{
			}
		};		
		if (purchaseMsg.success)
		{
			purchaseDialog.text(" Transaction completed Successfully! \n\n");
		}
		else
		{
			purchaseDialog.text(" Transaction Failed! \n Please make sure that " +
					"you have enough Gems! \n\n");	
		}		
		purchaseDialog.button("  OK  ", Boolean.valueOf(true));
		purchaseDialog.show(stage);		
	}
	
	public void toggleVisible()
	{
		// Both Close and 'Get More Gems' go through this flip.
		if (window.isVisible()) window.setVisible(false);
		else window.setVisible(true);		
	}
	
}
