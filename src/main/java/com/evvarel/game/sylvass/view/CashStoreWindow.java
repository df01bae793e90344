/*
 * Builds a hidden store window on a stage supplied by the caller, listing five gem bundles, each
 * with an icon, title, description, price and Buy button. init creates the window with its own
 * style and then calls createGUI to fill it, so init must run before anything uses window. A Buy
 * press opens a confirmation dialog and, only on Yes, asks the platform resolver to start a
 * purchase for the matching entry of Globals.STORE_ITEMS. purchaseResult reports the outcome
 * carried by a DataNetwork.MakePurchase message, and toggleVisible, also wired to Close, shows or
 * hides the window.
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
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class CashStoreWindow {

    /**
     * Padding in pixels, applied to every side of each store cell and around the store table.
     */
    private static final int PAD = 5;

    private Table storeTable;

    private SylvassGame game;

    /**
     * Public so callers can reach the window; it stays null until init runs.
     */
    public Window window;
    public Stage stage;
    public Skin skin;

    public CashStoreWindow(Stage parentStage, Skin parentSkin, SylvassGame game) {
        this.stage = parentStage;
        this.skin = parentSkin;
        this.game = game;
    }

    public void init(String title, Rectangle rect) {
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        // The background is looked up by name in the skin given to the constructor, so that skin
        // must contain a window-round drawable.
        windowStyle.background = skin.getDrawable("window-round");
        windowStyle.titleFont = Assets.titleFont;
        window = new Window(title, windowStyle);
        window.layout();
        window.setSize(rect.width, rect.height);
        window.setPosition(rect.x, rect.y);
        // The window is added hidden, so the store stays invisible until toggleVisible is called.
        stage.addActor(window);
        window.setVisible(false);
        createGUI(title);
    }

    public void createGUI(String title) {

        // Repeats the title already given to the Window in init; each call of createGUI also
        // appends another store table and Close button to window.
        window.getTitleLabel().setText(title);
        // create the table
        storeTable = new Table(skin);
        storeTable.align(Align.topLeft);

        // Two label styles are shared by all rows: the skin's default font for descriptions and
        // prices, Assets.titleFont for bundle names.
        LabelStyle textLabelStyle = new LabelStyle();
        textLabelStyle.font = skin.getFont("default-font");
        LabelStyle titleLabelStyle = new LabelStyle();
        titleLabelStyle.font = Assets.titleFont;

        // gem item
        Image buy100Gem = new Image(Assets.guiAtlas.findRegion("gem"));
        // Each bundle gets a small two-row table, title over wrapped description, which is nested
        // into its store row below.
        Table buy100Table = new Table(skin);
        buy100Table.align(Align.topLeft);
        TextButton buy100Button = new TextButton(" Buy ", skin);
        Label buy100TitleLabel = new Label("100 Gems", titleLabelStyle);
        // The price text is a dollar sign followed by Globals.COST_CASH_STORE_ITEMS at index 1 for
        // this first bundle; the later rows read indices 2 to 5.
        Label buy100CostLabel = new Label("$" + Globals.COST_CASH_STORE_ITEMS[1], textLabelStyle);
        buy100CostLabel.setColor(Color.YELLOW);
        Label buy100Label = new Label("Purchase 100 Gems.", textLabelStyle);
        // Wrapping takes effect because the cell below fixes the width at 580 pixels; a wrapped
        // label does not size its own width.
        buy100Label.setWrap(true);

        buy100Table.row();
        buy100Table.add(buy100TitleLabel).align(Align.left);
        buy100Table.row();
        buy100Table.add(buy100Label).align(Align.left).width(580);

        // Each row gets its own Image that shares the drawable. A scene2d actor can have only one
        // parent, so reusing buy100Gem would move it out of the first row.
        Image buy250Gem = new Image(buy100Gem.getDrawable());
        Table buy250Table = new Table(skin);
        buy250Table.align(Align.topLeft);
        TextButton buy250Button = new TextButton(" Buy ", skin);
        Label buy250TitleLabel = new Label("250 Gems", titleLabelStyle);
        Label buy250CostLabel = new Label("$" + Globals.COST_CASH_STORE_ITEMS[2], textLabelStyle);
        buy250CostLabel.setColor(Color.YELLOW);
        Label buy250Label = new Label("Purchase 250 Gems. (50 bonus Gems)", textLabelStyle);
        buy250Label.setWrap(true);

        buy250Table.row();
        buy250Table.add(buy250TitleLabel).align(Align.left);
        buy250Table.row();
        buy250Table.add(buy250Label).align(Align.left).width(580);

        Image buy400Gem = new Image(buy100Gem.getDrawable());
        Table buy400Table = new Table(skin);
        buy400Table.align(Align.topLeft);
        TextButton buy400Button = new TextButton(" Buy ", skin);
        Label buy400TitleLabel = new Label("400 Gems", titleLabelStyle);
        Label buy400CostLabel = new Label("$" + Globals.COST_CASH_STORE_ITEMS[3], textLabelStyle);
        buy400CostLabel.setColor(Color.YELLOW);
        Label buy400Label = new Label("Purchase 400 Gems. (100 bonus Gems)", textLabelStyle);
        buy400Label.setWrap(true);

        buy400Table.row();
        buy400Table.add(buy400TitleLabel).align(Align.left);
        buy400Table.row();
        buy400Table.add(buy400Label).align(Align.left).width(580);

        Image buy800Gem = new Image(buy100Gem.getDrawable());
        Table buy800Table = new Table(skin);
        buy800Table.align(Align.topLeft);
        TextButton buy800Button = new TextButton(" Buy ", skin);
        Label buy800TitleLabel = new Label("800 Gems", titleLabelStyle);
        Label buy800CostLabel = new Label("$" + Globals.COST_CASH_STORE_ITEMS[4], textLabelStyle);
        buy800CostLabel.setColor(Color.YELLOW);
        Label buy800Label = new Label("Purchase 800 Gems. (200 bonus Gems)", textLabelStyle);
        buy800Label.setWrap(true);

        buy800Table.row();
        buy800Table.add(buy800TitleLabel).align(Align.left);
        buy800Table.row();
        buy800Table.add(buy800Label).align(Align.left).width(580);

        Image buy2000Gem = new Image(buy100Gem.getDrawable());
        Table buy2000Table = new Table(skin);
        buy2000Table.align(Align.topLeft);
        TextButton buy2000Button = new TextButton(" Buy ", skin);
        Label buy2000TitleLabel = new Label("2000 Gems", titleLabelStyle);
        Label buy2000CostLabel = new Label("$" + Globals.COST_CASH_STORE_ITEMS[5], textLabelStyle);
        buy2000CostLabel.setColor(Color.YELLOW);
        Label buy2000Label = new Label("Purchase 2000 Gems. (500 bonus Gems)", textLabelStyle);
        buy2000Label.setWrap(true);

        buy2000Table.row();
        buy2000Table.add(buy2000TitleLabel).align(Align.left);
        buy2000Table.row();
        buy2000Table.add(buy2000Label).align(Align.left).width(580);


        // Each row spans 12 columns: icon 1, text block 8, price 1 and button 2, with fixed widths
        // of 40, 580, 50 and 100 pixels and PAD on every side of each cell.
        storeTable.row();
        storeTable.add(buy100Gem).width(40).height(40).colspan(1).pad(PAD);
        storeTable.add(buy100Table).align(Align.topLeft).width(580).height(72).colspan(8).pad(PAD);
        storeTable.add(buy100CostLabel).width(50).colspan(1).pad(PAD);
        storeTable.add(buy100Button).height(64).width(100).colspan(2).pad(PAD);
        storeTable.row();
        storeTable.add(buy250Gem).width(40).height(40).colspan(1).pad(PAD);
        storeTable.add(buy250Table).align(Align.topLeft).width(580).height(72).colspan(8).pad(PAD);
        storeTable.add(buy250CostLabel).width(50).colspan(1).pad(PAD);
        storeTable.add(buy250Button).height(64).width(100).colspan(2).pad(PAD);
        storeTable.row();
        storeTable.add(buy400Gem).width(40).height(40).colspan(1).pad(PAD);
        storeTable.add(buy400Table).align(Align.topLeft).width(580).height(72).colspan(8).pad(PAD);
        storeTable.add(buy400CostLabel).width(50).colspan(1).pad(PAD);
        storeTable.add(buy400Button).height(64).width(100).colspan(2).pad(PAD);
        storeTable.row();
        storeTable.add(buy800Gem).width(40).height(40).colspan(1).pad(PAD);
        storeTable.add(buy800Table).align(Align.topLeft).width(580).height(72).colspan(8).pad(PAD);
        storeTable.add(buy800CostLabel).width(50).colspan(1).pad(PAD);
        storeTable.add(buy800Button).height(64).width(100).colspan(2).pad(PAD);
        storeTable.row();
        storeTable.add(buy2000Gem).width(40).height(40).colspan(1).pad(PAD);
        storeTable.add(buy2000Table).align(Align.topLeft).width(580).height(72).colspan(8).pad(PAD);
        storeTable.add(buy2000CostLabel).width(50).colspan(1).pad(PAD);
        storeTable.add(buy2000Button).height(64).width(100).colspan(2).pad(PAD);

        // close button
        TextButton closeButton = new TextButton("Close", skin);
        window.row();
        // The store table spans two columns of the window, and the Close button sits in the first
        // column of the row below it.
        window.add(storeTable).pad(PAD).align(Align.topLeft).width(800).height(460).colspan(2);
        window.row();
        window.add(closeButton.align(Align.left)).align(Align.left).width(160).height(48).padRight(PAD);

        // Each Buy button passes a zero-based index into Globals.STORE_ITEMS, 0 for the 100-gem
        // row up to 4 for the 2000-gem row, plus the gem count, which only appears in the
        // confirmation text.
        buy100Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                makePurchase(0,100);
            }
        });
        buy250Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                makePurchase(1,250);
            }
        });
        buy400Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                makePurchase(2,400);
            }
        });
        buy800Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                makePurchase(3,800);
            }
        });
        buy2000Button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                makePurchase(4,2000);
            }
        });

        // Close reuses toggleVisible; since the button can only be pressed while the window is
        // showing, the call hides it.
        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                toggleVisible();
            }
        });
    }

    /**
     * itemId is final because the anonymous dialog captures it; amount is only formatted into the
     * message. For example, makePurchase(2, 400) asks about 400 Gems and, on Yes, requests
     * Globals.STORE_ITEMS[2].
     */
    public void makePurchase(final int itemId, int amount){
        Dialog dialog = new Dialog("Confirm Purchase", Assets.skin, "dialog") {
            public void result(Object obj) {
                // Yes is registered with true and No with false, so only Yes reaches the platform
                // purchase request; the cast unboxes the Boolean each button carries.
                if ((boolean) obj==true) {
                    SylvassGame.getPlatformResolver().requestPurchase(Globals.STORE_ITEMS[itemId]);
                }
            }
        };

        dialog.text(" Are you sure that you want to purchase "+amount+" Gems? \n You will be re-directed to the Google Play Store \n\n");

        dialog.button("  Yes  ", true);
        dialog.button("  No  ", false);
        dialog.show(stage);
    }

    /**
     * Logs the item id and success flag, then reports success or failure in a one-button dialog on
     * this window's stage.
     */
    public void purchaseResult(DataNetwork.MakePurchase msg){
        Gdx.app.log("INF", "Purchase result, item id:"+msg.itemId+" = "+msg.success);

        Dialog dialog = new Dialog("Transaction Result", Assets.skin, "dialog") {
            // Nothing extra happens on OK; the dialog simply closes.
            public void result(Object obj) {

            }
        };
        if(msg.success){
            dialog.text(" Transaction completed Successfully! \n\n");
        }else{
            dialog.text(" Transaction Failed! \n Please make sure that you have enough Gems! \n\n");
        }

        dialog.button("  OK  ", true);
        dialog.show(stage);
    }

    /**
     * Flips the window's visibility: a visible window becomes hidden, and the next call shows it
     * again.
     */
    public void toggleVisible(){
        if(window.isVisible()){
            window.setVisible(false);
        } else {
            window.setVisible(true);
        }
    }

}
