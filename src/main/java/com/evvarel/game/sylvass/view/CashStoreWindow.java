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

/**
 * Gem store. It builds its own Window on a shared stage and skin rather than extending
 * InGameWindow. Each of the five packs goes through a confirmation dialog before the platform
 * purchase request.
 */
public class CashStoreWindow {

    /**
     * Padding on every side of each store cell and around the store table.
     */
    private static final int PAD = 5;

    private Table storeTable;

    private SylvassGame game;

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
        windowStyle.background = skin.getDrawable("window-round");
        windowStyle.titleFont = Assets.titleFont;
        window = new Window(title, windowStyle);
        window.layout();
        window.setSize(rect.width, rect.height);
        window.setPosition(rect.x, rect.y);
        stage.addActor(window);
        // The window starts hidden; toggleVisible shows it.
        window.setVisible(false);
        createGUI(title);
    }

    public void createGUI(String title) {

        window.getTitleLabel().setText(title);
        // create the table
        storeTable = new Table(skin);
        storeTable.align(Align.topLeft);

        LabelStyle textLabelStyle = new LabelStyle();
        textLabelStyle.font = skin.getFont("default-font");
        LabelStyle titleLabelStyle = new LabelStyle();
        titleLabelStyle.font = Assets.titleFont;

        // gem item
        Image slotGem = new Image(Assets.guiAtlas.findRegion("gem"));
        Table buySlotTable = new Table(skin);
        buySlotTable.align(Align.topLeft);
        TextButton buy100Button = new TextButton(" Buy ", skin);
        Label buySlotTitleLabel = new Label("100 Gems", titleLabelStyle);
        // Price labels read COST_CASH_STORE_ITEMS one slot above the itemId sent to makePurchase.
        // For example, the 100-gem pack has itemId 0 and price index 1. Keep this offset when
        // adding or reordering packs.
        Label buySlotCostLabel = new Label("$" + Globals.COST_CASH_STORE_ITEMS[1], textLabelStyle);
        buySlotCostLabel.setColor(Color.YELLOW);
        Label buySlotLabel = new Label("Purchase 100 Gems.", textLabelStyle);
        buySlotLabel.setWrap(true);

        buySlotTable.row();
        buySlotTable.add(buySlotTitleLabel).align(Align.left);
        buySlotTable.row();
        buySlotTable.add(buySlotLabel).align(Align.left).width(580);

        // Each row gets its own Image that shares the drawable. A scene2d actor can have only one
        // parent, so reusing slotGem would move it out of the first row.
        Image premiumGem = new Image(slotGem.getDrawable());
        Table buyPremiumTable = new Table(skin);
        buyPremiumTable.align(Align.topLeft);
        TextButton buy250Button = new TextButton(" Buy ", skin);
        Label buyPremiumTitleLabel = new Label("250 Gems", titleLabelStyle);
        Label buyPremiumCostLabel = new Label("$" + Globals.COST_CASH_STORE_ITEMS[2], textLabelStyle);
        buyPremiumCostLabel.setColor(Color.YELLOW);
        Label buyPremiumLabel = new Label("Purchase 250 Gems. (50 bonus Gems)", textLabelStyle);
        buyPremiumLabel.setWrap(true);

        buyPremiumTable.row();
        buyPremiumTable.add(buyPremiumTitleLabel).align(Align.left);
        buyPremiumTable.row();
        buyPremiumTable.add(buyPremiumLabel).align(Align.left).width(580);

        Image addsGem = new Image(slotGem.getDrawable());
        Table buyAddsTable = new Table(skin);
        buyAddsTable.align(Align.topLeft);
        TextButton buy400Button = new TextButton(" Buy ", skin);
        Label buyAddsTitleLabel = new Label("400 Gems", titleLabelStyle);
        Label buyAddsCostLabel = new Label("$" + Globals.COST_CASH_STORE_ITEMS[3], textLabelStyle);
        buyAddsCostLabel.setColor(Color.YELLOW);
        Label buyAddsLabel = new Label("Purchase 400 Gems. (100 bonus Gems)", textLabelStyle);
        buyAddsLabel.setWrap(true);

        buyAddsTable.row();
        buyAddsTable.add(buyAddsTitleLabel).align(Align.left);
        buyAddsTable.row();
        buyAddsTable.add(buyAddsLabel).align(Align.left).width(580);

        Image xpGem = new Image(slotGem.getDrawable());
        Table buyXpTable = new Table(skin);
        buyXpTable.align(Align.topLeft);
        TextButton buy800Button = new TextButton(" Buy ", skin);
        Label buyXpTitleLabel = new Label("800 Gems", titleLabelStyle);
        Label buyXpCostLabel = new Label("$" + Globals.COST_CASH_STORE_ITEMS[4], textLabelStyle);
        buyXpCostLabel.setColor(Color.YELLOW);
        Label buyXpLabel = new Label("Purchase 800 Gems. (200 bonus Gems)", textLabelStyle);
        buyXpLabel.setWrap(true);

        buyXpTable.row();
        buyXpTable.add(buyXpTitleLabel).align(Align.left);
        buyXpTable.row();
        buyXpTable.add(buyXpLabel).align(Align.left).width(580);

        Image buy2000Gem = new Image(slotGem.getDrawable());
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


        // Each row spans 12 columns: icon 1, description 8, price 1, button 2. A new row must add
        // up to the same total or the columns shift.
        storeTable.row();
        storeTable.add(slotGem).width(40).height(40).colspan(1).pad(PAD);
        storeTable.add(buySlotTable).align(Align.topLeft).width(580).height(72).colspan(8).pad(PAD);
        storeTable.add(buySlotCostLabel).width(50).colspan(1).pad(PAD);
        storeTable.add(buy100Button).height(64).width(100).colspan(2).pad(PAD);
        storeTable.row();
        storeTable.add(premiumGem).width(40).height(40).colspan(1).pad(PAD);
        storeTable.add(buyPremiumTable).align(Align.topLeft).width(580).height(72).colspan(8).pad(PAD);
        storeTable.add(buyPremiumCostLabel).width(50).colspan(1).pad(PAD);
        storeTable.add(buy250Button).height(64).width(100).colspan(2).pad(PAD);
        storeTable.row();
        storeTable.add(addsGem).width(40).height(40).colspan(1).pad(PAD);
        storeTable.add(buyAddsTable).align(Align.topLeft).width(580).height(72).colspan(8).pad(PAD);
        storeTable.add(buyAddsCostLabel).width(50).colspan(1).pad(PAD);
        storeTable.add(buy400Button).height(64).width(100).colspan(2).pad(PAD);
        storeTable.row();
        storeTable.add(xpGem).width(40).height(40).colspan(1).pad(PAD);
        storeTable.add(buyXpTable).align(Align.topLeft).width(580).height(72).colspan(8).pad(PAD);
        storeTable.add(buyXpCostLabel).width(50).colspan(1).pad(PAD);
        storeTable.add(buy800Button).height(64).width(100).colspan(2).pad(PAD);
        storeTable.row();
        storeTable.add(buy2000Gem).width(40).height(40).colspan(1).pad(PAD);
        storeTable.add(buy2000Table).align(Align.topLeft).width(580).height(72).colspan(8).pad(PAD);
        storeTable.add(buy2000CostLabel).width(50).colspan(1).pad(PAD);
        storeTable.add(buy2000Button).height(64).width(100).colspan(2).pad(PAD);

        // close button
        TextButton closeButton = new TextButton("Close", skin);
        window.row();
        // colspan 2 makes the store span the row, so the close button below sits in the first
        // column.
        window.add(storeTable).pad(PAD).align(Align.topLeft).width(800).height(460).colspan(2);
        window.row();
        window.add(closeButton.align(Align.left)).align(Align.left).width(160).height(48).padRight(PAD);

        // The first argument is the index into Globals.STORE_ITEMS and the second is only shown in
        // the confirmation text. Both must describe the same pack.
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

        closeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                toggleVisible();
            }
        });
    }

    /**
     * itemId is final because the anonymous Dialog captures it. amount is used only in the message
     * text.
     */
    public void makePurchase(final int itemId, int amount){
        Dialog dialog = new Dialog("Confirm Purchase", Assets.skin, "dialog") {
            public void result(Object obj) {
                // "Yes" passes true and "No" passes false. Only true requests the purchase; "No"
                // just closes the dialog.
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
     * Shows the server's verdict for a purchase. The dialog's result handler is empty, so OK only
     * closes it.
     */
    public void purchaseResult(DataNetwork.MakePurchase msg){
        Gdx.app.log("INF", "Purchase result, item id:"+msg.itemId+" = "+msg.success);

        Dialog dialog = new Dialog("Transaction Result", Assets.skin, "dialog") {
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
     * Called by the Close button and, for opening, from outside this class.
     */
    public void toggleVisible(){
        if(window.isVisible()){
            window.setVisible(false);
        } else {
            window.setVisible(true);
        }
    }

}
