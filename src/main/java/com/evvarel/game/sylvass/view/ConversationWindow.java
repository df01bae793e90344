/*
 * A modal quest dialog for the game world: replaceContent swaps in new text and decides whether
 * Accept and Decline are shown or the window closes itself after two seconds, counted down in
 * update. Every way of closing hides the window and asks the GameWorldScreen parent to reset
 * input, so the parent must be of that screen type.
 */
package com.evvarel.game.sylvass.view;

import com.evvarel.game.sylvass.screen.GameWorldScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class ConversationWindow extends InGameWindow {


    private TextButton acceptButton, declineButton;
    private boolean autoClose = false;
    private String conversationText = "";
    private Label info;
    private int questId = -1;
    /**
     * Seconds left before an auto-close; it only counts down while autoClose is true.
     */
    private float timer = 2f;

    public ConversationWindow(Screen screen) {
        super(screen, null);
        // Centres a 240 by 240 window horizontally near the top; on a 1280 by 720 screen it is
        // placed at x 520, y 488, and integer division drops the half pixel on odd widths.
        init(true, "", new Rectangle(Gdx.graphics.getWidth() / 2 - 120, Gdx.graphics.getHeight() * 0.9f - 160, 240, 240), "data/uiskin.json");
    }

    @Override
    public void init(boolean modal, String title, Rectangle rect, String skinFile) {
        super.init(modal, title, rect, skinFile);
        // The label starts from conversationText, which is still empty at this point;
        // replaceContent fills it later.
        addContent("");
        window.setVisible(false);
    }

    public void replaceContent(int questId, String text) {
        this.questId = questId;
        // A quest id of 0 or more shows the buttons and waits for a choice; a negative id hides
        // them and closes the window after two seconds. The timer is reset on every call.
        if (questId >= 0) {
            autoClose = false;
            acceptButton.setVisible(true);
            declineButton.setVisible(true);
        } else {
            acceptButton.setVisible(false);
            declineButton.setVisible(false);
            autoClose = true;
        }
        this.conversationText = text;
        info.setText(text);
        timer = 2.0f;
    }

    public void addContent(String text) {
        acceptButton = new TextButton("Accept", skin);
        declineButton = new TextButton("Decline", skin);
        info = new Label(conversationText, skin);

        window.row();
        window.add(info).colspan(4);
        window.row();

        window.add(acceptButton).colspan(2);
        window.add(declineButton).colspan(2);

        acceptButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                acceptQuest();
            }
        });
        declineButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                declineQuest();
            }
        });

    }

    protected void acceptQuest() {
        this.setVisible(false);
        ((GameWorldScreen) parent).resetInputProcessor();
    }

    protected void declineQuest() {
        this.setVisible(false);
        ((GameWorldScreen) parent).resetInputProcessor();
    }

    @Override
    public boolean update(float delta) {
        // With a delta of 0.5, four updates take the timer from 2 to 0 and the fourth hides the
        // window and returns false; later updates keep returning false until replaceContent resets
        // the timer.
        if (autoClose)
            timer -= delta;
        if (timer <= 0) {
            this.setVisible(false);
            Gdx.app.log("DBG", "Auto close conv window");
            ((GameWorldScreen) parent).resetInputProcessor();
            return false;
        }
        return true;
    }

}
